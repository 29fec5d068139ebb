package com.ep.pollutionsource.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 功能描述: 重点环境问题
 */
public class EnvProminentProblem implements Serializable{

	/**
	 * Serialization checks this fixed value, so later compatible field changes still read back;
	 * changing the number makes existing streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 790322570336733015L;

	private String id;//ID

	/**
	 * eppCode, problemType and isDel are boxed Integers and can be null; unboxing them into int
	 * throws NullPointerException.
	 */
	private Integer eppCode;//编号
	private String source;//来源
	private String dateYear;//年份
	private Date dateDay;//日期
	private String matter;//事项
	private String baseSituation;//基本情况
	private String presentSituation;//目前情况
	private String problem;//现存问题
	private String require;//提出要求
	private String renovate;//整改情况
	private Integer problemType;//问题类型
	/**
	 * Primitive doubles cannot be null, so an unset location reads as 0.0 and cannot be told apart
	 * from a real zero coordinate.
	 */
	private double longitude;//经度
	private double latitude;//纬度
	
	/**
	 * @return the eppCode
	 */
	public Integer getEppCode() {
		return eppCode;
	}
	/**
	 * @param eppCode the eppCode to set
	 */
	public void setEppCode(Integer eppCode) {
		this.eppCode = eppCode;
	}
	private String regionCode;//区域编码
	private String regionName;//区域名称
	private String liable;//责任单位
	/**
	 * The Date getters and setters pass the same mutable object through, so changing a returned
	 * Date also changes this model.
	 */
	private Date createTime;//创建时间
	private Date editTime;//修改时间
	private Integer isDel;//是否删除
	/**
	 * Unlike isDel, this is a primitive int, so it defaults to 0 and is never null.
	 */
	private int isSolve;//是否解决
	/**
	 * Java serialization of this model also serializes every element, so EnvProminentProblemEnt
	 * must be serializable for writeObject to succeed.
	 */
	private List<EnvProminentProblemEnt> envProminentProblemEntList;//问题关联的企业列表
	
	/**
	 * @return the envProminentProblemEntList
	 */
	public List<EnvProminentProblemEnt> getEnvProminentProblemEntList() {
		// Returns the stored list itself, so callers that modify it change this model's list.
		return envProminentProblemEntList;
	}
	/**
	 * @param envProminentProblemEntList the envProminentProblemEntList to set
	 */
	public void setEnvProminentProblemEntList(
			List<EnvProminentProblemEnt> envProminentProblemEntList) {
		this.envProminentProblemEntList = envProminentProblemEntList;
	}
	/**
	 * @return the liable
	 */
	public String getLiable() {
		return liable;
	}
	/**
	 * @param liable the liable to set
	 */
	public void setLiable(String liable) {
		this.liable = liable;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}
	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * @return the dateYear
	 */
	public String getDateYear() {
		return dateYear;
	}
	/**
	 * @param dateYear the dateYear to set
	 */
	public void setDateYear(String dateYear) {
		this.dateYear = dateYear;
	}
	/**
	 * @return the dateDay
	 */
	public Date getDateDay() {
		return dateDay;
	}
	/**
	 * @param dateDay the dateDay to set
	 */
	public void setDateDay(Date dateDay) {
		this.dateDay = dateDay;
	}
	/**
	 * @return the matter
	 */
	public String getMatter() {
		return matter;
	}
	/**
	 * @param matter the matter to set
	 */
	public void setMatter(String matter) {
		this.matter = matter;
	}
	/**
	 * @return the baseSituation
	 */
	public String getBaseSituation() {
		return baseSituation;
	}
	/**
	 * @param baseSituation the baseSituation to set
	 */
	public void setBaseSituation(String baseSituation) {
		this.baseSituation = baseSituation;
	}
	/**
	 * @return the presentSituation
	 */
	public String getPresentSituation() {
		return presentSituation;
	}
	/**
	 * @param presentSituation the presentSituation to set
	 */
	public void setPresentSituation(String presentSituation) {
		this.presentSituation = presentSituation;
	}
	/**
	 * @return the problem
	 */
	public String getProblem() {
		return problem;
	}
	/**
	 * @param problem the problem to set
	 */
	public void setProblem(String problem) {
		this.problem = problem;
	}
	/**
	 * @return the require
	 */
	public String getRequire() {
		return require;
	}
	/**
	 * @param require the require to set
	 */
	public void setRequire(String require) {
		this.require = require;
	}
	/**
	 * @return the renovate
	 */
	public String getRenovate() {
		return renovate;
	}
	/**
	 * @param renovate the renovate to set
	 */
	public void setRenovate(String renovate) {
		this.renovate = renovate;
	}
	/**
	 * @return the regionCode
	 */
	public String getRegionCode() {
		return regionCode;
	}
	/**
	 * @param regionCode the regionCode to set
	 */
	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}
	/**
	 * @return the regionName
	 */
	public String getRegionName() {
		return regionName;
	}
	/**
	 * @param regionName the regionName to set
	 */
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	/**
	 * @return the editTime
	 */
	public Date getEditTime() {
		return editTime;
	}
	/**
	 * @param editTime the editTime to set
	 */
	public void setEditTime(Date editTime) {
		this.editTime = editTime;
	}
	
	
	/**
	 * @return the problemType
	 */
	public Integer getProblemType() {
		return problemType;
	}
	/**
	 * @param problemType the problemType to set
	 */
	public void setProblemType(Integer problemType) {
		this.problemType = problemType;
	}
	/**
	 * @return the isDel
	 */
	public Integer getIsDel() {
		return isDel;
	}
	/**
	 * @param isDel the isDel to set
	 */
	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}
	public int getIsSolve() {
		return isSolve;
	}
	public void setIsSolve(int isSolve) {
		this.isSolve = isSolve;
	}
	
	
	
	
}
