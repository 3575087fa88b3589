package cn.brivovia.im.sdk;

/**
 * EventBus event posted by IMClient.setStatusState with each connection or login state name.
 */
public class ImStateBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
