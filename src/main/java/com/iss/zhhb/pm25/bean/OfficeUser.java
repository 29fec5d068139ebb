/*
 * Holds a user's id, name and login name as strings, and is serializable with a fixed
 * serialVersionUID of 1L. The accessors store and return values unchanged.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class OfficeUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String loginName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
