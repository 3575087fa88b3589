/*
 * Stand-in for the Mars sample's MemoryDump: a byte array as hex text.
 */
package com.tencent.mars.sample.utils.print;

public class MemoryDump {

    public static String dumpHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 3);
        for (byte b : buffer) {
            sb.append(String.format("%02x ", b & 0xff));
        }
        return sb.toString().trim();
    }
}
