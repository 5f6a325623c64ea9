/*
 * Stores an int id and two strings, title and content, with one getter and setter each and no
 * checks, so a setter accepts null or empty text and its getter returns it as given.
 */
package com.quasatia.bean;

/**
 * Plain holder for one CMS page (about, terms, contact, privacy policy).
 */
public class CMSBean {

    private int id;
    private String cms_title;
    private String cms_content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCms_title() {
        return cms_title;
    }

    public void setCms_title(String cms_title) {
        this.cms_title = cms_title;
    }

    public String getCms_content() {
        return cms_content;
    }

    public void setCms_content(String cms_content) {
        this.cms_content = cms_content;
    }
}
