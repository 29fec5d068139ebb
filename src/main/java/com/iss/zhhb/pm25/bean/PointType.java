/*
 * Maps a type entry to the xUtils table t_point_type, keyed by id, with a parent string and a
 * name.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_point_type")
public class PointType {

    @Id
    private String id;
    private String parent;
    private String name;

    /**
     * The empty constructor leaves every field null. The two-argument constructor sets id and
     * parent but leaves name null until setName is called.
     */
    public PointType() {
    }

    public PointType(String id, String parent) {
        this.id = id;
        this.parent = parent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
