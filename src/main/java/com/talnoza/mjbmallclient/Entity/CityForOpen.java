/*
 * Bean for one opened province that holds its cities as CountyForOpen entries. Each of those lists
 * its AreaForOpen districts, giving a three-level province, city and district tree.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 已开通的省及其下的市 */
public class CityForOpen {
    private String id;
    private String name;
    /**
     * The element type is CountyForOpen, which carries the city level and its own child list.
     */
    private List<CountyForOpen> list;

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

    public List<CountyForOpen> getList() {
        return list;
    }

    public void setList(List<CountyForOpen> list) {
        this.list = list;
    }
}
