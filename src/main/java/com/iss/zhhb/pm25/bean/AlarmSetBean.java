/*
 * Carries one alarm setting as six strings: an id, a factor name, a type, a value, and a country
 * id with its name. Every setter stores its argument unchanged, so null or empty values pass
 * through.
 */
package com.iss.zhhb.pm25.bean;

public class AlarmSetBean {

    private String id;
    private String factorName;
    private String type;
    /**
     * The value is held as text, not as a number, so comparing it with a measured reading needs
     * the caller to parse it first.
     */
    private String value;
    private String countryId;
    private String countryName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFactorName() {
        return factorName;
    }

    public void setFactorName(String factorName) {
        this.factorName = factorName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
