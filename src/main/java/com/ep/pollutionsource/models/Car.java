/*
 * Serializable holder for a vehicle's number, colour, owner, type and name, all stored as nullable
 * strings.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

/**
 * Being Serializable, a Car can be put whole into an Intent extra or Bundle.
 */
public class Car implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No field is checked or normalised; values are stored exactly as set.
     */
    private String carNumber;
    private String carColor;
    private String carOwner;
    private String carType;
    private String carName;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
