/*
 * Serializable record of an emergency plan, stored by xUtils in table t_emg_plan and keyed by id,
 * with plain getters and setters.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_emg_plan")
public class EmgEmergencyPlan implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is the key column; two plans with the same id stand for the same row.
     */
    @Id
    private String id;
    private String company;
    /**
     * creatorId is kept as a plain string, and nothing here links it to another record.
     */
    private String creatorId;
    private String emergencyName;
    /**
     * planType and recordNumber are free text with no allowed values fixed here.
     */
    private String planType;
    private String recordNumber;
    /**
     * A boxed Double lets a missing coordinate be null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double lat;
    private Double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
