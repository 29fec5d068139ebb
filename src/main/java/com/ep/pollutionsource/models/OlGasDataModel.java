/*
 * Bean of eleven String fields with plain getters and setters and no logic; unlike most sibling
 * models, it does not implement Serializable. Measured quantities such as avgValue, revisedValue
 * and the three flow fields are text, so a caller must parse them and decide how to treat null or
 * blank values.
 */
package com.ep.pollutionsource.models;

public class OlGasDataModel {

	private String id;
	private String entId;
	private String outportId;
	private String polCode;
	private String polName;
	private String monitorTime;
	/**
	 * The average and revised values sit side by side, and the class never computes one from the
	 * other, so each must be set on its own.
	 */
	private String avgValue;
	private String revisedValue;
	private String avgFlow;
	private String revisedFlow;
	private String countFlow;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEntId() {
		return entId;
	}
	public void setEntId(String entId) {
		this.entId = entId;
	}
	public String getOutportId() {
		return outportId;
	}
	public void setOutportId(String outportId) {
		this.outportId = outportId;
	}
	public String getPolCode() {
		return polCode;
	}
	public void setPolCode(String polCode) {
		this.polCode = polCode;
	}
	public String getPolName() {
		return polName;
	}
	public void setPolName(String polName) {
		this.polName = polName;
	}
	public String getMonitorTime() {
		return monitorTime;
	}
	public void setMonitorTime(String monitorTime) {
		this.monitorTime = monitorTime;
	}
	public String getAvgValue() {
		return avgValue;
	}
	public void setAvgValue(String avgValue) {
		this.avgValue = avgValue;
	}
	public String getRevisedValue() {
		return revisedValue;
	}
	public void setRevisedValue(String revisedValue) {
		this.revisedValue = revisedValue;
	}
	public String getAvgFlow() {
		return avgFlow;
	}
	public void setAvgFlow(String avgFlow) {
		this.avgFlow = avgFlow;
	}
	public String getRevisedFlow() {
		return revisedFlow;
	}
	public void setRevisedFlow(String revisedFlow) {
		this.revisedFlow = revisedFlow;
	}
	public String getCountFlow() {
		return countFlow;
	}
	public void setCountFlow(String countFlow) {
		this.countFlow = countFlow;
	}
	
	
	
	
}
