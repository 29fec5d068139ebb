/*
 * Maps one crash record to the xUtils table t_crash_info. A record holds a user id, app version
 * name, crash file and crash time as strings, plus three fields that start with fixed defaults.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

@Table(name = "t_crash_info")
public class MyCrashInfo {

    /**
     * _id is both the primary key and unique, and this class has no getter or setter for it.
     */
    @Id
    @Unique
    private int _id;
    private String userId;
    private String appVersionName;
    private String crashFile;
    /**
     * The crash time is stored as text, with no format checked here.
     */
    private String crashTime;
    /**
     * appCode, appKey and appClientType are filled at construction, so every new record carries
     * these values unless a setter replaces them.
     */
    private String appCode = "APP_PM";
    private String appKey = "YOUR_APP_KEY";
    private String appClientType = "Android";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getCrashFile() {
        return crashFile;
    }

    public void setCrashFile(String crashFile) {
        this.crashFile = crashFile;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppClientType() {
        return appClientType;
    }

    public void setAppClientType(String appClientType) {
        this.appClientType = appClientType;
    }
}
