/*
 * Holds a user's id, display name, login name, phone, area name, company name and creation time,
 * all as strings. It is serializable with a fixed serialVersionUID of 1L.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class EomsUserPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String loginName;
    /**
     * Phone numbers are stored as entered; the setter does not normalise them.
     */
    private String phone;
    private String areaName;
    private String companyName;
    /**
     * The creation time is kept as text, so no date format is checked here, and callers that sort
     * or compare by time must parse it themselves.
     */
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
