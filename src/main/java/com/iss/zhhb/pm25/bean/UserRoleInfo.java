/*
 * Plain holder for one role record: fourteen String fields, each with a getter and setter, and no
 * validation or other logic. Field names mix snake_case with camelCase, as in officeName beside
 * office_id.
 */
package com.iss.zhhb.pm25.bean;

/**
 * @Description 角色
 */
public class UserRoleInfo {
	/**
	 * del_flag, useable and is_sys are Strings rather than booleans, so no value set is enforced
	 * and each is null until set.
	 */
	private String del_flag;
	private String officeName;
	private String role_type;
	/**
	 * Dates are plain text with no format check, so ordering them compares strings rather than
	 * instants.
	 */
	private String update_date;
	private String enname;
	private String office_id;
	private String create_by;
	private String useable;
	private String is_sys;
	private String name;
	private String id;
	private String create_date;
	private String update_by;
	/**
	 * Stored as free text; nothing here limits which scope values are accepted.
	 */
	private String data_scope;

	/**
	 * The getters and setters have no checks, so null and any text pass through unchanged; the
	 * accessor names keep each field's own spelling, for example getDel_flag and getOfficeName.
	 */
	public String getDel_flag() {
		return del_flag;
	}

	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getRole_type() {
		return role_type;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getOffice_id() {
		return office_id;
	}

	public void setOffice_id(String office_id) {
		this.office_id = office_id;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public String getUseable() {
		return useable;
	}

	public void setUseable(String useable) {
		this.useable = useable;
	}

	public String getIs_sys() {
		return is_sys;
	}

	public void setIs_sys(String is_sys) {
		this.is_sys = is_sys;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpdate_by() {
		return update_by;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public String getData_scope() {
		return data_scope;
	}

	public void setData_scope(String data_scope) {
		this.data_scope = data_scope;
	}

}
