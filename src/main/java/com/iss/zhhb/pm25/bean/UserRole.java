/*
 * Plain holder for one role assignment of a user: display name, login name, mobile, company name,
 * role name and photo URL. SysUserHelper.UserRoleByUserId fills a list of these from the result
 * array of its response. A field is set only when a JSON key matches its setter; any other field
 * stays null.
 */
package com.iss.zhhb.pm25.bean;

public class UserRole {

    private String userName;
    private String loginName;
    private String mobile;
    private String companyName;
    private String roleName;
    private String photoUrl;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
