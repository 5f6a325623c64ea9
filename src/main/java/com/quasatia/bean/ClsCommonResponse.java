package com.quasatia.bean;

/**
 * Reply of the redeemloyaltycard call, filled by Gson, so the field names are the JSON keys
 * {"status": boolean, "message": String}.
 */
public class ClsCommonResponse {

    /**
     * There are no setters. Gson fills these fields by reflection, and a missing key leaves false
     * or null.
     */
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
