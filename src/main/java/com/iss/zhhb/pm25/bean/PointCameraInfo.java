/*
 * Camera attached to a monitoring point, linked by point_id. It holds three c_hdn identifiers plus
 * the supplier type, user, name and code, all as strings with no checks.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class PointCameraInfo implements Serializable{
    
	/**
	 * Kept fixed so serialized camera entries, including those inside a FactorPointBean's list,
	 * stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = -4071804858518738174L;
	private String c_hdnChannelID;
    
    private String c_hdnDid;
    
    private String c_hdnSid;
    
    /**
     * Links the camera to a point; nothing here checks that it matches the pointId of the bean
     * whose list holds it.
     */
    private String point_id;
    
    //摄像头类型
    private String supplier_type ;
    
    private String supplier_user;
    
    private String supplier_name;
    
    //设备编码
    private String supplier_code;

	public String getC_hdnChannelID() {
		return c_hdnChannelID;
	}

	public void setC_hdnChannelID(String c_hdnChannelID) {
		this.c_hdnChannelID = c_hdnChannelID;
	}

	public String getC_hdnDid() {
		return c_hdnDid;
	}

	public void setC_hdnDid(String c_hdnDid) {
		this.c_hdnDid = c_hdnDid;
	}

	public String getC_hdnSid() {
		return c_hdnSid;
	}

	public void setC_hdnSid(String c_hdnSid) {
		this.c_hdnSid = c_hdnSid;
	}

	public String getPoint_id() {
		return point_id;
	}

	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}

	public String getSupplier_type() {
		return supplier_type;
	}

	public void setSupplier_type(String supplier_type) {
		this.supplier_type = supplier_type;
	}

	public String getSupplier_user() {
		return supplier_user;
	}

	public void setSupplier_user(String supplier_user) {
		this.supplier_user = supplier_user;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getSupplier_code() {
		return supplier_code;
	}

	public void setSupplier_code(String supplier_code) {
		this.supplier_code = supplier_code;
	}
    
    
}
