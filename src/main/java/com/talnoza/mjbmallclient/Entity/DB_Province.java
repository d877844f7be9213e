/*
 * xUtils mapping for the "province" table, the top level, which has no parentId. getChildren loads
 * its cities by matching their parentId against this id.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;
import org.xutils.db.annotation.Table;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

@Table(name = "province")
public class DB_Province extends DB_Node {
    public List<DB_City> getChildren(DbManager db) throws DbException {
        return children(db, DB_City.class);
    }
}
