/*
 * Maps an office record to the xUtils table t_office1, keyed by id, and is serializable with a
 * fixed serialVersionUID of 1L. It holds a parent id, name, pinyin, code, address, contact fields
 * and an area id, all as strings whose setters store values unchanged.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_office1")
public class Office implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only id is the primary key. Code is a plain column, so nothing here stops two offices from
     * sharing a code.
     */
    @Id
    private String id;
    /**
     * Unlike OfficeBean, which nests a child list, this class keeps only a parentId string. Any
     * tree must therefore be built by grouping records on that value.
     */
    private String parentId;
    private String name;
    private String pinyin;
    private String code;
    private String address;
    private String master;
    private String phone;
    private String fax;
    private String email;
    private String areaId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
