/*
 * Carries a discharge outlet's id and name as two nullable Strings, serializable at fixed version
 * 1, with plain getters and setters and no validation.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

/**
 * 排污口
 * 
 */
public class EntOutPortModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String outportId;
	private String outportName;
	
	public String getOutportId() {
		return outportId;
	}
	public void setOutportId(String outportId) {
		this.outportId = outportId;
	}
	public String getOutportName() {
		return outportName;
	}
	public void setOutportName(String outportName) {
		this.outportName = outportName;
	}
}
