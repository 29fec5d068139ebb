/*
 * Holds one set of water-quality results for a section, identified by section code, section name
 * and a yearMonth string, as a Serializable bean with plain accessors. Each measured item is a
 * boxed Double, so an item that was never set reads as null rather than 0.0. A caller that unboxes
 * it into a double gets a NullPointerException.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class OlWaterRiverSectionData implements Serializable{
    /**
     * The fixed serialVersionUID keeps serialized instances readable across compatible changes to
     * the class. Change it only when old serialized data should be rejected.
     */
    private static final long serialVersionUID = -635185997903591506L;
//*ID*/
	private String id;
//*断面编码*/
	private String sectionCode;
//*质量*/
	private String qualityLevel;
//*温度*/
	private Double t;
//*PH*/
	private Double ph;
//*溶解氧*/
	private Double mydo;
//*高锰酸钾指数*/
	private Double codmn;
//*5日生化需氧量*/
	private Double bod5;
//*氨氮*/
	private Double nh3N;
//*石油类*/
	private Double oil;
//*紫外吸收值*/
	private Double uvcod;
//*汞*/
	private Double hg;
//*铅*/
	private Double pb;
//*化学需氧量*/
	private Double cod;
//*总磷*/
	private Double tp;
//*铜*/
	private Double cu;
//*锌*/
	private Double zn;
//*氟*/
	private Double f;
//*硒*/
	private Double se;
//*砷*/
	private Double as;
//*镉*/
	private Double cd;
//*六价铬*/
	private Double cr6;
//*氰化物*/
	private Double cn;
//*LAS*/
	private Double las;
//*硫*/
	private Double s;
//*年月*/
	private String yearMonth;
	/**
	 * sectionName is stored independently of sectionCode, so the two can disagree if they are set
	 * from different sources.
	 */
	private String sectionName;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSectionCode() {
		return sectionCode;
	}
	public void setSectionCode(String sectionCode) {
		this.sectionCode = sectionCode;
	}
	/**
	 * qualityLevel is free text, unlike the numeric items.
	 */
	public String getQualityLevel() {
		return qualityLevel;
	}
	public void setQualityLevel(String qualityLevel) {
		this.qualityLevel = qualityLevel;
	}
	/**
	 * By JavaBeans naming, getT and setT expose a property named t; likewise f and s, and the
	 * other short names, map to properties of the same spelling.
	 */
	public Double getT() {
		return t;
	}
	public void setT(Double t) {
		this.t = t;
	}
	/**
	 * No range check is made here, so any value is stored, NaN included.
	 */
	public Double getPh() {
		return ph;
	}
	public void setPh(Double ph) {
		this.ph = ph;
	}
	public Double getMydo() {
		return mydo;
	}
	public void setMydo(Double mydo) {
		this.mydo = mydo;
	}
	public Double getCodmn() {
		return codmn;
	}
	public void setCodmn(Double codmn) {
		this.codmn = codmn;
	}
	public Double getBod5() {
		return bod5;
	}
	public void setBod5(Double bod5) {
		this.bod5 = bod5;
	}
	public Double getNh3N() {
		return nh3N;
	}
	/**
	 * The parameter is spelled nh3n while the field is nh3N, so the names differ and the plain
	 * assignment reaches the field without needing this.
	 */
	public void setNh3N(Double nh3n) {
		nh3N = nh3n;
	}
	public Double getOil() {
		return oil;
	}
	public void setOil(Double oil) {
		this.oil = oil;
	}
	public Double getUvcod() {
		return uvcod;
	}
	public void setUvcod(Double uvcod) {
		this.uvcod = uvcod;
	}
	public Double getHg() {
		return hg;
	}
	public void setHg(Double hg) {
		this.hg = hg;
	}
	public Double getPb() {
		return pb;
	}
	public void setPb(Double pb) {
		this.pb = pb;
	}
	public Double getCod() {
		return cod;
	}
	public void setCod(Double cod) {
		this.cod = cod;
	}
	public Double getTp() {
		return tp;
	}
	public void setTp(Double tp) {
		this.tp = tp;
	}
	public Double getCu() {
		return cu;
	}
	public void setCu(Double cu) {
		this.cu = cu;
	}
	public Double getZn() {
		return zn;
	}
	public void setZn(Double zn) {
		this.zn = zn;
	}
	public Double getF() {
		return f;
	}
	public void setF(Double f) {
		this.f = f;
	}
	public Double getSe() {
		return se;
	}
	public void setSe(Double se) {
		this.se = se;
	}
	public Double getAs() {
		return as;
	}
	public void setAs(Double as) {
		this.as = as;
	}
	public Double getCd() {
		return cd;
	}
	public void setCd(Double cd) {
		this.cd = cd;
	}
	public Double getCr6() {
		return cr6;
	}
	public void setCr6(Double cr6) {
		this.cr6 = cr6;
	}
	public Double getCn() {
		return cn;
	}
	public void setCn(Double cn) {
		this.cn = cn;
	}
	public Double getLas() {
		return las;
	}
	public void setLas(Double las) {
		this.las = las;
	}
	public Double getS() {
		return s;
	}
	public void setS(Double s) {
		this.s = s;
	}
	public String getYearMonth() {
		return yearMonth;
	}
	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	

}
