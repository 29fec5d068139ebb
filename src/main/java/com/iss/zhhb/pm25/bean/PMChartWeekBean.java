/*
 * PM2.5 chart point that adds a weekday number to the parent's time, device and average.
 */
package com.iss.zhhb.pm25.bean;

public class PMChartWeekBean extends PMChartBean {
	private static final long serialVersionUID = 1L;
	
	private int weekday;

	public int getWeekDay() {
		return weekday;
	}

	public void setWeekDay(int weekday) {
		this.weekday = weekday;
	}
	
}
