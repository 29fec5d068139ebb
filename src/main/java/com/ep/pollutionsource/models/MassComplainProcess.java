/*
 * Holds one process step: a participant unit, a state, a name and a creation time, all as
 * unchecked strings. MassComplainAdvice and ReportInfoModel keep lists of these.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class MassComplainProcess implements Serializable {

    private static final long serialVersionUID = 1L;

    private String participantUnit;
    private String state;
    private String name;
    /**
     * A raw time string. Any ordering of steps depends on the list order the caller provides, not
     * on this value.
     */
    private String createTime;

    public String getParticipantUnit() {
        return participantUnit;
    }

    public void setParticipantUnit(String participantUnit) {
        this.participantUnit = participantUnit;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
