/*
 * Serializable holder for a project's name, paper number and trial production date, all as
 * strings.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class EntProjectComModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectName;
    private String pcPaperNo;
    /**
     * The date stays text with no parsing or format check here, so any comparison would be by
     * string.
     */
    private String trialProductDate;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPcPaperNo() {
        return pcPaperNo;
    }

    public void setPcPaperNo(String pcPaperNo) {
        this.pcPaperNo = pcPaperNo;
    }

    public String getTrialProductDate() {
        return trialProductDate;
    }

    public void setTrialProductDate(String trialProductDate) {
        this.trialProductDate = trialProductDate;
    }
}
