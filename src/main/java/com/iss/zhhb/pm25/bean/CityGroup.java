/*
 * Holds four strings: id, parent_id, name and factor_name. The accessors keep the underscored
 * field names, as in getParent_id, so renaming a field means renaming its getter and setter
 * together.
 */
package com.iss.zhhb.pm25.bean;

public class CityGroup {

    private String id;
    private String parent_id;
    private String name;
    private String factor_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFactor_name() {
        return factor_name;
    }

    public void setFactor_name(String factor_name) {
        this.factor_name = factor_name;
    }
}
