/*
 * Maps a point entry to the xUtils table t_all_point, keyed by id. It carries a point id, name,
 * pinyin and an integer status, beside a public row-kind flag for mixed header and point lists.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_all_point")
public class HasPointsBean {

    // 0 = letter header row, 1 = point row
    public int TAG_TYPE = 1;
    /**
     * The primary key is id, separate from pointId, so nothing here stops one pointId from
     * appearing under several ids.
     */
    @Id
    private String id;
    private String pointId;
    private String pointName;
    private String pinyin;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
