/*
 * One letter group: the letter and the HasPointsBean entries under it. The list is stored and
 * returned as the same reference, never copied.
 */
package com.iss.zhhb.pm25.bean;

import java.util.List;

/**
 * 点集合数据，按首字母分组
 *
 */
public class AllPointsBean {
	private String letterType;
	private List<HasPointsBean> officeArray;

	public String getLetterType() {
		return letterType;
	}

	public void setLetterType(String letterType) {
		this.letterType = letterType;
	}

	public List<HasPointsBean> getOfficeArray() {
		return officeArray;
	}

	public void setOfficeArray(List<HasPointsBean> officeArray) {
		this.officeArray = officeArray;
	}

}
