/*
 * xUtils mapping for the "city" table. parentId points to a province row, and getChildren loads
 * the city's districts from the area table.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

@Table(name = "city")
public class DB_City extends DB_Node {
    @Column(name = "parentId")
    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Needs a DbManager for the database that holds these tables, and passes on any DbException
     * from the query.
     */
    public List<DB_Area> getChildren(DbManager db) throws DbException {
        return children(db, DB_Area.class);
    }
}
