/*
 * Holds one complaint-advice record as plain fields, a single nested MassComplainEvaluation and a
 * list of MassComplainProcess steps. Each getter and setter reads or writes its field directly,
 * with no checks, parsing or copying. Because it implements Serializable, the nested objects must
 * be serializable too, and so must the actual List object handed to setMassComplainProcess.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;
import java.util.List;

public class MassComplainAdvice implements Serializable {

    /**
     * Fixed at 1, so a serialized copy still reads back after fields are added or removed. A field
     * that the stream lacks comes back as null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String adviceCode;
    /**
     * Times are kept as the strings they arrive as. Nothing here parses or orders them, so
     * whatever format the caller sets is returned unchanged.
     */
    private String createTime;
    /**
     * Coordinates are Strings here but doubles in ReportInfoModel and OlWaterRiverSectionInfo.
     * Code that moves values between these models must convert them and handle null.
     */
    private String latitude;
    private String longitude;
    private String pollutionSources;
    private String pollutionReason;
    private String pollutionAdvice;
    private String pollutionAddress;
    private String pollutionType;
    private String processingState;
    private String processingResult;
    private String processingTime;
    private String processingUnit;
    /**
     * A single evaluation object, or null when none has been set.
     */
    private MassComplainEvaluation massComplainEvaluation;
    /**
     * An ordered list of process steps that the caller supplies. Order and contents are not
     * checked.
     */
    private List<MassComplainProcess> massComplainProcess;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdviceCode() {
        return adviceCode;
    }

    public void setAdviceCode(String adviceCode) {
        this.adviceCode = adviceCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPollutionSources() {
        return pollutionSources;
    }

    public void setPollutionSources(String pollutionSources) {
        this.pollutionSources = pollutionSources;
    }

    public String getPollutionReason() {
        return pollutionReason;
    }

    public void setPollutionReason(String pollutionReason) {
        this.pollutionReason = pollutionReason;
    }

    public String getPollutionAdvice() {
        return pollutionAdvice;
    }

    public void setPollutionAdvice(String pollutionAdvice) {
        this.pollutionAdvice = pollutionAdvice;
    }

    public String getPollutionAddress() {
        return pollutionAddress;
    }

    public void setPollutionAddress(String pollutionAddress) {
        this.pollutionAddress = pollutionAddress;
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

    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public String getProcessingUnit() {
        return processingUnit;
    }

    public void setProcessingUnit(String processingUnit) {
        this.processingUnit = processingUnit;
    }

    public MassComplainEvaluation getMassComplainEvaluation() {
        return massComplainEvaluation;
    }

    public void setMassComplainEvaluation(MassComplainEvaluation massComplainEvaluation) {
        this.massComplainEvaluation = massComplainEvaluation;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * record. The result is null until a list is set.
     */
    public List<MassComplainProcess> getMassComplainProcess() {
        return massComplainProcess;
    }

    /**
     * Keeps the reference as given, and null is accepted. Later changes the caller makes to that
     * list show through getMassComplainProcess.
     */
    public void setMassComplainProcess(List<MassComplainProcess> massComplainProcess) {
        this.massComplainProcess = massComplainProcess;
    }
}
