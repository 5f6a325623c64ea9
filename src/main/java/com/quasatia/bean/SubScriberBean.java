package com.quasatia.bean;

/**
 * Plain holder for the reply to a subscribe or unsubscribe request.
 */
public class SubScriberBean {

    /**
     * isStatus() is false unless setStatus(true) ran. message and data stay null until set.
     */
    private boolean status;
    private String message;
    private String data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }
}
