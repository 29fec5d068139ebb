/*
 * Pairs a display label with a value, both strings, through plain getters and setters.
 */
package com.iss.zhhb.pm25.bean;

public class InspectType {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
