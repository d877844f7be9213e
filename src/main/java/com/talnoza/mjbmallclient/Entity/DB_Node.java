/*
 * Base for the province, city and area mappings, holding the shared id and name columns. Its
 * helper finds rows in another table whose parentId equals this node's id.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;
import org.xutils.db.annotation.Column;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

/** 省/市/区表的公共列 */
public class DB_Node {
    /**
     * The primary key comes with the data and is not generated, so rows keep the ids they were
     * loaded with and two rows cannot share an id.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "name")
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

    /** 本节点的下级 (parentId = id) */
    protected <T> List<T> children(DbManager db, java.lang.Class<T> table) throws DbException {
        return db.selector(table).where("parentId", "=", id).findAll();
    }
}
