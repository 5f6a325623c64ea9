/*
 * Holds seven fields of one category, the id as an int and the other six as strings, none checked
 * or converted when set.
 */
package com.quasatia.bean;

/**
 * Plain holder for one category of the home grid.
 */
public class CategoryBean {

    /**
     * id is an int and reads 0 until setId is called.
     */
    private int id;
    private String name;
    private String description;
    private String imageUrl;
    /**
     * colorString stays text; nothing in this class parses it into a color value.
     */
    private String colorString;
    private String status;
    /**
     * updated_at is kept as the string given, with no date parsing or format check.
     */
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
