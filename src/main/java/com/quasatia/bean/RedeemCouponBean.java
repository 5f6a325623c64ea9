package com.quasatia.bean;

/**
 * Plain holder for the reply to a coupon redeem request.
 */
public class RedeemCouponBean {

    /**
     * status is false until setStatus runs, and message and data stay null.
     */
    private boolean status;
    private String message;
    private String data;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }
}
