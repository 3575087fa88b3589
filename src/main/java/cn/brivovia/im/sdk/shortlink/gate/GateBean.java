/*
 * Gson target for the gate lookup reply, holding a result code, a message and an ip:port string
 * that getIp and getPort split on first use.
 */
package cn.brivovia.im.sdk.shortlink.gate;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class GateBean {

    /**
     * 响应错误码
     */
    private int result;
    /**
     * 错误提示
     */
    private String msg;
    /**
     * Ip host 格式为 ip:port
     */
    private String data;

    /**
     * Cached split of data, filled once by parseData and reused by every later getIp or getPort
     * call.
     */
    private String[] ipAndPort;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns false only when data is null; otherwise splits it on colons, so "h:8080" gives index
     * 0 "h" and index 1 "8080".
     */
    private boolean parseData() {
        if (data == null) {
            return false;
        }
        if (ipAndPort == null) {
            ipAndPort = data.split(":");
        }
        return true;
    }

    public String getIp() {
        if (parseData()) {
            return ipAndPort[0];
        }
        return null;
    }

    public String getPort() {
        if (parseData()) {
            return ipAndPort[1];
        }
        return null;
    }

    @Override
    public String toString() {
        return "GateBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", ipAndPort=" + Arrays.toString(ipAndPort) +
                '}';
    }
}
