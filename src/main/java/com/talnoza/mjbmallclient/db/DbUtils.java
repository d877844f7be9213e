/*
 * Keeps local shopping data (goods, recently viewed items, and province/city/area rows) through
 * one shared xUtils DbManager. getDaoConfig builds the database settings once, and getDbManager
 * creates the manager from them on first use. Every save, query and delete helper goes through
 * getDbManager and catches the library's exception, printing it instead of passing it on, so
 * callers never see a failure. saveAreaList turns a three-level region tree into rows of three
 * tables, and clearAreaTable drops those same tables.
 */
package com.talnoza.mjbmallclient.db;

import android.os.Environment;

import com.talnoza.mjbmallclient.Entity.AreaForOpen;
import com.talnoza.mjbmallclient.Entity.CityForOpen;
import com.talnoza.mjbmallclient.Entity.CountyForOpen;
import com.talnoza.mjbmallclient.Entity.DB_Area;
import com.talnoza.mjbmallclient.Entity.DB_City;
import com.talnoza.mjbmallclient.Entity.DB_Province;
import com.talnoza.mjbmallclient.Entity.Goods;
import com.talnoza.mjbmallclient.Entity.RecentlyLookBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtils {
    /**
     * Shared by every caller in the process and built lazily; db stays null until getDbManager
     * sees daoConfig still null.
     */
    static DbManager.DaoConfig daoConfig;
    static DbManager db;

    /**
     * Builds the config only once: database file "database.db", version 1, transactions allowed,
     * and an upgrade listener that does nothing, so a version change alters no tables.
     */
    public static DbManager.DaoConfig getDaoConfig() {
        File dbDir = new File(Environment.getExternalStorageDirectory()
                .getPath());
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("database.db")
                    .setDbVersion(1)
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion,
                                              int newVersion) {

                        }
                    });
        }
        return daoConfig;
    }

    public static DbManager getDbManager() {
        // On the first call daoConfig is null, so the manager is created and getDaoConfig fills
        // daoConfig as a side effect; after that the cached db is returned.
        if (daoConfig == null) {
            db = x.getDb(getDaoConfig());
        }
        return db;
    }

    /**
     * replace writes the row and overwrites any stored row with the same key, so saving an item
     * twice keeps one copy.
     */
    public static void saveGoodsData(Goods mGoods) {
        try {
            getDbManager().replace(mGoods);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the caller gets the empty list made above; on success findAll's result is
     * returned as it comes.
     */
    public static List<Goods> queryGoodsData() {
        List<Goods> goodsList = new ArrayList<>();

        try {
            //TODO 每次清空Bean  最好不要直接new
            goodsList = getDbManager().selector(Goods.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return goodsList;
        }


        return goodsList;
    }

    public static void deleteGoodsData(Goods mGoods) {
        try {
            getDbManager().delete(mGoods);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void saveRecentData(RecentlyLookBean mGoods) {
        try {
            getDbManager().replace(mGoods);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<RecentlyLookBean> queryRecentData() {
        List<RecentlyLookBean> goodsList = new ArrayList<>();

        try {
            //TODO 每次清空Bean  最好不要直接new
            goodsList = getDbManager().selector(RecentlyLookBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return goodsList;
        }


        return goodsList;
    }

    public static void deleteRecentData(RecentlyLookBean mGoods) {
        try {
            getDbManager().delete(mGoods);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads every stored recent item and deletes them one at a time; an exception partway stops
     * the loop, and the rows not yet reached stay stored.
     */
    public static void deleteAllRecentData() {

        List<RecentlyLookBean> goodsList=new ArrayList<>();
        try {
            goodsList = getDbManager().selector(RecentlyLookBean.class).findAll();
            for (RecentlyLookBean i:goodsList) {
                getDbManager().delete(i);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /***********地区数据库********************/


    /**
     * 获取省份列表
     */
    public static List<DB_Province> getProvinceList() {
        // Unlike the goods and recent queries, this returns null rather than an empty list when
        // the query throws.
        List<DB_Province> list = null;
        try {
            list = getDbManager().selector(DB_Province.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除地区表
     */
    public static void clearAreaTable() {
        // Drops province, city and area tables in that order; if one drop throws, the tables after
        // it are kept.
        try {
            getDbManager().dropTable(DB_Province.class);
            getDbManager().dropTable(DB_City.class);
            getDbManager().dropTable(DB_Area.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //更新 省 市 区 数据库数据
    public static void saveAreaList(List<CityForOpen> list) {
        try {
            // Walks the list as province, then city, then area, with one replace per node. For
            // example, one province with 2 cities of 3 areas each makes 1 + 2 + 6 = 9 replace
            // calls.
            for (CityForOpen provinceForOpen : list) {
                DB_Province db_province = new DB_Province();
                db_province.setId(provinceForOpen.getId());
                db_province.setName(provinceForOpen.getName());
                // Province rows get only id and name; city and area rows also copy parentId, which
                // links them to the level above.
                getDbManager().replace(db_province);
                for (CountyForOpen cityForOpen : provinceForOpen.getList()) {
                    DB_City db_city = new DB_City();
                    db_city.setId(cityForOpen.getId());
                    db_city.setName(cityForOpen.getName());
                    db_city.setParentId(cityForOpen.getParentId());
                    getDbManager().replace(db_city);
                    for (AreaForOpen areaForOpen : cityForOpen.getList()) {
                        DB_Area area = new DB_Area();
                        area.setId(areaForOpen.getId());
                        area.setName(areaForOpen.getName());
                        area.setParentId(areaForOpen.getParentId());
                        getDbManager().replace(area);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null child list, ends the import at that point, and rows
            // already replaced stay in the tables.
            e.printStackTrace();
        }
    }


}
