/*
 * Pairs a row id and a product id, both ints reading 0 until set, with the product name and e-mail
 * text, and keeps a checked flag beside them.
 */
package com.quasatia.bean;

/**
 * Plain holder for one opted-out e-mail subscription row; checked is the list's selection state.
 */
public class OptOutEmailBean {

    private int id;
    private int product_id;
    private String product_name;
    private String emailId;
    /**
     * checked starts false and this class has no setter for it, so isChecked returns false unless
     * the field is written from inside the class.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public boolean isChecked() {
        return checked;
    }
}
