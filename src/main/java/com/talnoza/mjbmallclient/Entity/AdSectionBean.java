/*
 * Generic holder for one ad section: an id, a name, a layout-code string and a list of column
 * entries. Each subclass fixes the column type C, so HomeBean, CategoryBean and ADBoardBean share
 * these fields but use different column types.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;
import java.util.List;

/** 首页/分类的一个广告区块；posFormworkId 为逗号分隔的版式编号 (ADBoard 的 B1…B14)。 */
public class AdSectionBean<C> implements Serializable {
    private String id;
    private String name;
    /**
     * Stored unsplit, e.g. "B1,B3"; nothing in this class parses it.
     */
    private String posFormworkId;
    /**
     * Null until set.
     */
    private List<C> columnList;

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

    public String getPosFormworkId() {
        return posFormworkId;
    }

    public void setPosFormworkId(String posFormworkId) {
        this.posFormworkId = posFormworkId;
    }

    public List<C> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<C> columnList) {
        this.columnList = columnList;
    }
}
