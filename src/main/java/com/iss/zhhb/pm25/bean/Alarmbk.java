/*
 * Mutable alarm record with public string fields and no accessors or checks.
 */
package com.iss.zhhb.pm25.bean;

public class Alarmbk {
	public String type;
	public String device_name;
	public String channel_name;
	public String event;
	public String time;
	public String number;
}
