/*
 * Holds an id, a name and a list of child OfficeBean objects, which together form a tree. The list
 * is stored and returned as given, so a null list means no children were set.
 */
package com.iss.zhhb.pm25.bean;

import java.util.List;

public class OfficeBean {

    private String id;
    private String name;
    private List<OfficeBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OfficeBean> getChildren() {
        return children;
    }

    public void setChildren(List<OfficeBean> children) {
        this.children = children;
    }
}
