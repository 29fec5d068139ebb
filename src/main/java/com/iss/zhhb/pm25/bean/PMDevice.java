/*
 * PM2.5 monitoring record for one device, stored by xUtils in table t_control_monitordata and
 * serializable. It holds the device id and name, monitoring and creation times, an integer PM2.5
 * reading, X and Y coordinates, region and parent codes and a control level.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_control_monitordata")
public class PMDevice implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This key field is read and written through getGuid and setGuid, not getId; DeviceId is a
	 * separate value.
	 */
	@Id
	private String  id;// > PM2.5监测信息表;
	private String  DeviceId;
	private String  DeviceName;
	private String  MonitorTime;
	/**
	 * Integer reading, 0 until set.
	 */
	private int     pm25;
	/**
	 * X and Y default to 0.0 when never set.
	 */
	private double  X;
	private double  Y;
	private String  CreateTime;
	private String  RegionCode;// > 区域代码;
	private String  ParentCode;// > 父级城市代码;
	/**
	 * A String here, while PointBean keeps its control level as an int.
	 */
	private String  controllevel;// > 管控级别;
	public String getGuid() {
		return id;
	}
	public void setGuid(String id) {
		this.id = id;
	}
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	public String getMonitorTime() {
		return MonitorTime;
	}
	public void setMonitorTime(String monitorTime) {
		MonitorTime = monitorTime;
	}
	public int getPm25() {
		return pm25;
	}
	public void setPm25(int pm25) {
		this.pm25 = pm25;
	}
	public double getX() {
		return X;
	}
	public void setX(double x) {
		X = x;
	}
	public double getY() {
		return Y;
	}
	public void setY(double y) {
		Y = y;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getRegionCode() {
		return RegionCode;
	}
	public void setRegionCode(String regionCode) {
		RegionCode = regionCode;
	}
	public String getParentCode() {
		return ParentCode;
	}
	public void setParentCode(String parentCode) {
		ParentCode = parentCode;
	}
	public String getControllevel() {
		return controllevel;
	}
	public void setControllevel(String controllevel) {
		this.controllevel = controllevel;
	}
	
	
}
