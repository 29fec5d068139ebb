/*
 * Maps a pollution type to the xUtils table t_pollute_type, keyed by id. It holds a name, code,
 * parent id and remarks, all strings stored unchanged by their setters.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_pollute_type")
public class PollutionType {

    @Id
    private String id;
    private String polluteName;
    /**
     * polluteCode is not the key, so two rows may share a code; only id must differ between rows.
     */
    private String polluteCode;
    private String polluteParentId;
    private String remarks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPolluteName() {
        return polluteName;
    }

    public void setPolluteName(String polluteName) {
        this.polluteName = polluteName;
    }

    public String getPolluteCode() {
        return polluteCode;
    }

    public void setPolluteCode(String polluteCode) {
        this.polluteCode = polluteCode;
    }

    public String getPolluteParentId() {
        return polluteParentId;
    }

    public void setPolluteParentId(String polluteParentId) {
        this.polluteParentId = polluteParentId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
