/*
 * Holds one point of a pollutant chart for an enterprise outlet: the enterprise, outlet and
 * pollutant it belongs to, the monitoring time, average and revised concentration values, average
 * and revised flow, and the total. Every field, counts and numbers included, is a String, so code
 * drawing a chart from it must parse each value and handle empty or malformed text.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

/**
 * 
* 项目：  PollutionSource
* 描述：   因子图表
 */

public class ChartModel implements Serializable {
	/**
	 * Fixed version id; changing it stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;//id
	private String entId;//（企业编码）
	private String outportId;//（排口ID）
	private String polCode;//（污染物）
	private String polName;//（污染物）
	/**
	 * The factor count is kept as text, so it must be parsed before use as a number.
	 */
	private String polCunt;//(因子个数)
	private String monitorTime;//（监测时间）
	private String avgValue;//（平均值）
	/**
	 * revisedValue and revisedFlow sit beside avgValue and avgFlow as separately supplied Strings;
	 * nothing here computes one from the other.
	 */
	private String revisedValue;//（修约值）
	private String avgFlow;//（平均流量）
	private String revisedFlow;//（修约流量）
	private String countFlow;//（总量）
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
	public String getPolCunt() {
		return polCunt;
	}
	public void setPolCunt(String polCunt) {
		this.polCunt = polCunt;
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
