/*
 * Serializable record of an emergency risk source, stored by xUtils in table t_emg_risksources and
 * keyed by id.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_emg_risksources")
public class EmgRiskSources implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key column for the table.
     */
    @Id
    private String id;
    private String unitName;
    /**
     * unitName, vtName and adminName are stored as given and may be null.
     */
    private String vtName;
    private String adminName;
    /**
     * The boxed coordinates may be null, so check them before unboxing to double.
     */
    private Double lat;
    private Double lng;
    /**
     * entRiskLevel is a boxed Integer, so null means no level is set; no range of values is
     * enforced here.
     */
    private Integer entRiskLevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getVtName() {
        return vtName;
    }

    public void setVtName(String vtName) {
        this.vtName = vtName;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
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

    public Integer getEntRiskLevel() {
        return entRiskLevel;
    }

    public void setEntRiskLevel(Integer entRiskLevel) {
        this.entRiskLevel = entRiskLevel;
    }
}
