/*
 * Plain holder for an app key and access token, with direct getters and setters and no checks.
 * Unlike the model classes, it is not Serializable.
 */
package com.iss.zhhb.pm25.EZcamera;

/**
 * 萤石开放平台的访问凭证（由服务器按设备账号下发）
 */
public class AccessInfo {
    private String appKey;
    private String accessToken;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
