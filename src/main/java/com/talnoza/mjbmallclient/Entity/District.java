/*
 * Bean holding only the id and name of the chosen region, with no parent link or child list.
 */
package com.talnoza.mjbmallclient.Entity;

/** 当前选定的区域 */
public class District {
    private String id;
    private String name;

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
}
