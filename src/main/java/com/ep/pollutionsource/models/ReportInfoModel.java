/*
 * Holds one complaint report: its text, enterprise, pollution type, processing state and result,
 * contact phone, user id, double coordinates, evaluation, process steps, attachments and a
 * lookReply flag. Each accessor reads or writes its field directly, with no validation or copying.
 * It implements Serializable, so serializing it works only when the nested evaluation, every
 * process step, every AttachModel and the List objects themselves are all serializable.
 */
package com.ep.pollutionsource.models;

import com.android.common.baseui.webviewtookit.AttachModel;

import java.io.Serializable;
import java.util.List;

public class ReportInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String complainCode;
    private String complainContent;
    private String createTime;
    private String entAddress;
    private String entName;
    private String pollutionType;
    private String processingState;
    private String processingResult;
    /**
     * A contact phone number stored as free text. It is not checked or formatted here.
     */
    private String personPhone;
    private String userId;
    /**
     * Primitive doubles default to 0.0. A report without coordinates therefore looks like one
     * located at 0.0, 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until set, so callers must check it before reading the comment or score.
     */
    private MassComplainEvaluation massComplainEvaluation;
    /**
     * The same step type that MassComplainAdvice uses. The order of steps is the caller's.
     */
    private List<MassComplainProcess> massComplainProcess;
    /**
     * Attachments use AttachModel from the common library, not MassComplainAttach, so lists cannot
     * be moved between the two models without converting them.
     */
    private List<AttachModel> attachList;
    /**
     * Defaults to false. Its accessor follows the boolean isX naming, so property-based tools see
     * it as lookReply.
     */
    private boolean lookReply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComplainCode() {
        return complainCode;
    }

    public void setComplainCode(String complainCode) {
        this.complainCode = complainCode;
    }

    public String getComplainContent() {
        return complainContent;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEntAddress() {
        return entAddress;
    }

    public void setEntAddress(String entAddress) {
        this.entAddress = entAddress;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getPollutionType() {
        return pollutionType;
    }

    public void setPollutionType(String pollutionType) {
        this.pollutionType = pollutionType;
    }

    public String getProcessingState() {
        return processingState;
    }

    public void setProcessingState(String processingState) {
        this.processingState = processingState;
    }

    public String getProcessingResult() {
        return processingResult;
    }

    public void setProcessingResult(String processingResult) {
        this.processingResult = processingResult;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public MassComplainEvaluation getMassComplainEvaluation() {
        return massComplainEvaluation;
    }

    public void setMassComplainEvaluation(MassComplainEvaluation massComplainEvaluation) {
        this.massComplainEvaluation = massComplainEvaluation;
    }

    /**
     * Returns the live list, not a copy. Changing it changes this report.
     */
    public List<MassComplainProcess> getMassComplainProcess() {
        return massComplainProcess;
    }

    public void setMassComplainProcess(List<MassComplainProcess> massComplainProcess) {
        this.massComplainProcess = massComplainProcess;
    }

    /**
     * Returns the live attachment list, or null when none has been set. Changes made through it
     * show up in this report.
     */
    public List<AttachModel> getAttachList() {
        return attachList;
    }

    /**
     * Keeps the caller's list reference as is, including null.
     */
    public void setAttachList(List<AttachModel> attachList) {
        this.attachList = attachList;
    }

    public boolean isLookReply() {
        return lookReply;
    }

    public void setLookReply(boolean lookReply) {
        this.lookReply = lookReply;
    }
}
