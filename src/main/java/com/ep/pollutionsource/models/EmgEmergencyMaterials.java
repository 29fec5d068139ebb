/*
 * Serializable record of one emergency material store, mapped by xUtils to table t_emg_materials,
 * with plain accessors for its unit, location and contact fields.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Changing this name points reads and writes at a different table.
 */
@Table(name = "t_emg_materials")
public class EmgEmergencyMaterials implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is the key column, so two records with the same id stand for the same row.
     */
    @Id
    private String id;
    private String unit;
    private String province;
    private String contactPerson;
    private String materialName;
    private String address;
    /**
     * lat and lng are text here, unlike the Double coordinates of EmgEmergencyPlan, and must be
     * parsed before any numeric use.
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
