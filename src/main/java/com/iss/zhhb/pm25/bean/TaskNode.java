/*
 * Holds a task node's name, an isNeedPerson flag and a role id, all as strings. It is serializable
 * with a fixed serialVersionUID of 1L.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class TaskNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * isNeedPerson is a string, not a boolean, so callers must compare its text to read the flag.
     */
    private String isNeedPerson;
    private String roleId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsNeedPerson() {
        return isNeedPerson;
    }

    public void setIsNeedPerson(String isNeedPerson) {
        this.isNeedPerson = isNeedPerson;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
