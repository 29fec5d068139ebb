/*
 * Alarm record stored by the xUtils database layer in table t_alarm_v3 and serializable for
 * passing between components. Every field is a String with a plain getter and setter. Numeric
 * values such as the monitor value, the excess rate and the coordinates are stored and returned
 * unparsed. xUtils takes column names from field names unless told otherwise, so renaming a field
 * here changes the stored column.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * The id string is both the key and a unique column, so two alarms with the same id cannot exist
 * as separate rows.
 */
@Table(name = "t_alarm_v3")
public class AlarmBean implements Serializable {
	/**
	 * Kept fixed so serialized alarms stay readable as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 4138199698096980744L;
	
	@Unique
	@Id
	private String id;
	private String point_id;
	private String point_name;
	private String alarm_name;
	private String alarm_type;
	private String alarm_content;
	/**
	 * alarm_time and alarmTime further down are separate fields with separate accessors; setting
	 * one leaves the other null.
	 */
	private String alarm_time;
	/**
	 * Kept as text; nothing in this class gives meaning to its values.
	 */
	private String is_closed;
	private String factor_name;
	private String monitor_value;
	private String excessive_rate;
	private String alarmTime;
	private String pointRegionCode;
	/**
	 * Latitude and longitude are strings, so parsing them, and handling text that is not a number,
	 * is left to whoever reads them.
	 */
	private String pointLatitude;
	private String pointLongitude;
	private String pointRegionName;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPoint_id() {
		return point_id;
	}
	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}
	public String getAlarm_content() {
		return alarm_content;
	}
	public void setAlarm_content(String alarm_content) {
		this.alarm_content = alarm_content;
	}
	public String getAlarm_name() {
		return alarm_name;
	}
	public void setAlarm_name(String alarm_name) {
		this.alarm_name = alarm_name;
	}
	public String getAlarm_type() {
		return alarm_type;
	}
	public void setAlarm_type(String alarm_type) {
		this.alarm_type = alarm_type;
	}
	public String getIs_closed() {return is_closed;}
	public void setIs_closed(String is_closed) {
		this.is_closed = is_closed;
	}
	public String getMonitor_value() {
		return monitor_value;
	}
	public void setMonitor_value(String monitor_value) {
		this.monitor_value = monitor_value;
	}
	public String getExcessive_rate() {
		return excessive_rate;
	}
	public void setExcessive_rate(String excessive_rate) {
		this.excessive_rate = excessive_rate;
	}
	public String getAlarm_time() {
		return alarm_time;
	}
	public void setAlarm_time(String alarm_time) {
		this.alarm_time = alarm_time;
	}
	public String getPoint_name() {
		return point_name;
	}
	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}
	public String getFactor_name() {
		return factor_name;
	}
	public void setFactor_name(String factor_name) {
		this.factor_name = factor_name;
	}
	/**
	 * Reads alarmTime, not alarm_time; the two getters can return different values for the same
	 * alarm.
	 */
	public String getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	public String getPointRegionCode() {
		return pointRegionCode;
	}
	public void setPointRegionCode(String pointRegionCode) {
		this.pointRegionCode = pointRegionCode;
	}
	public String getPointLatitude() {
		return pointLatitude;
	}
	public void setPointLatitude(String pointLatitude) {
		this.pointLatitude = pointLatitude;
	}
	public String getPointLongitude() {
		return pointLongitude;
	}
	public void setPointLongitude(String pointLongitude) {
		this.pointLongitude = pointLongitude;
	}
	public String getPointRegionName() {
		return pointRegionName;
	}
	public void setPointRegionName(String pointRegionName) {
		this.pointRegionName = pointRegionName;
	}
}
