/*
 * Groups a list of ChartModel entries under a polCode, polCunt and tabName, as a Serializable bean
 * with plain accessors and no logic.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;
import java.util.List;

public class PollutionChartModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String polCode;
	private String polCunt;
	private List<ChartModel> chartData;
	private String tabName;

	public String getPolCode() {
		return polCode;
	}

	public void setPolCode(String polCode) {
		this.polCode = polCode;
	}

	public String getPolCunt() {
		return polCunt;
	}

	public void setPolCunt(String polCunt) {
		this.polCunt = polCunt;
	}

	public List<ChartModel> getChartData() {
		return chartData;
	}

	/**
	 * Stores the list reference as given, so later changes the caller makes to that list show
	 * through getChartData.
	 */
	public void setChartData(List<ChartModel> chartData) {
		this.chartData = chartData;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

}
