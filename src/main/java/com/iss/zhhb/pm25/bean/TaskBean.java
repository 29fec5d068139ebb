/*
 * Holds one task as nine strings: task, case and process ids, a task state, content, a case type
 * id and name, an inspect type id and a start time. It is serializable with a fixed
 * serialVersionUID of 1L.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskId;
    private String caseId;
    private String processId;
    /**
     * The task state is free text, not an enum, so the set of valid states is decided outside this
     * class.
     */
    private String taskState;
    private String content;
    private String caseTypeId;
    /**
     * caseTypeName is set separately from caseTypeId, and nothing here keeps the two in step.
     */
    private String caseTypeName;
    private String inspectTypeId;
    /**
     * The start time is a string with no format checked here, so sorting tasks by it compares text
     * rather than time.
     */
    private String startTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCaseTypeId() {
        return caseTypeId;
    }

    public void setCaseTypeId(String caseTypeId) {
        this.caseTypeId = caseTypeId;
    }

    public String getCaseTypeName() {
        return caseTypeName;
    }

    public void setCaseTypeName(String caseTypeName) {
        this.caseTypeName = caseTypeName;
    }

    public String getInspectTypeId() {
        return inspectTypeId;
    }

    public void setInspectTypeId(String inspectTypeId) {
        this.inspectTypeId = inspectTypeId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
