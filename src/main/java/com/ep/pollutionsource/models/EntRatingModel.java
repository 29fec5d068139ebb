/*
 * Serializable pair of a rating year and a credit rating code.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class EntRatingModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both are strings, so the year is not checked as a number and the code has no fixed set of
     * values here.
     */
    private String ratingYear;
    private String creditRatingCode;

    public String getRatingYear() {
        return ratingYear;
    }

    public void setRatingYear(String ratingYear) {
        this.ratingYear = ratingYear;
    }

    public String getCreditRatingCode() {
        return creditRatingCode;
    }

    public void setCreditRatingCode(String creditRatingCode) {
        this.creditRatingCode = creditRatingCode;
    }
}
