/*
 * Holds a mutable digit string and date string with no parsing or validation.
 */
package com.dortazo.mmluck.model;

public class Model3D {

    private String digit;
    private String date;

    public Model3D(String digit, String date) {
        this.digit = digit;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getDigit() {
        return digit;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }
}
