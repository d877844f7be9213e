/*
 * xUtils mapping for the "area" table. It adds a parentId column to the id and name columns
 * inherited from DB_Node.
 */
package com.talnoza.mjbmallclient.Entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "area")
public class DB_Area extends DB_Node {
    /**
     * Holds the id of the owning city row, which is the value DB_City.getChildren matches against.
     */
    @Column(name = "parentId")
    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
