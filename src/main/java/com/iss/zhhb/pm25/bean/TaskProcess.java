/*
 * Holds one step record: node name, handle time, handler, region, role name and content as
 * strings, plus a list of AttachModel attachments. It is serializable with a fixed
 * serialVersionUID of 1L.
 */
package com.iss.zhhb.pm25.bean;

import com.android.common.baseui.webviewtookit.AttachModel;

import java.io.Serializable;
import java.util.List;

public class TaskProcess implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nodeName;
    /**
     * handleTime is text, with no format checked here.
     */
    private String handleTime;
    private String handlePerson;
    private String regionName;
    private String roleName;
    private String content;
    /**
     * The attachment list is stored and returned as the same reference, so changes made through
     * the getter's result show up in this object. A null list means none was set.
     */
    private List<AttachModel> attachList;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getHandlePerson() {
        return handlePerson;
    }

    public void setHandlePerson(String handlePerson) {
        this.handlePerson = handlePerson;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AttachModel> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<AttachModel> attachList) {
        this.attachList = attachList;
    }
}
