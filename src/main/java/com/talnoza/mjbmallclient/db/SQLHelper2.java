/*
 * Reads first-level and second-level category lists from the SQLite file "mjb.db". onCreate and
 * onUpgrade do nothing, so the primaryCategory and secondaryCategory tables must already exist in
 * that file. Each getter first calls openDatabase, which opens one writable handle and keeps it
 * for later calls. The getters then map every cursor row into a Class object, copying code, name
 * and, for second-level rows, the parent code.
 */
package com.talnoza.mjbmallclient.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnoza.mjbmallclient.Entity.Class;

import java.util.ArrayList;

public class SQLHelper2 extends SQLiteOpenHelper {
    public static final String DB_NAME = "mjb.db";
    public static final int VERSION = 1;
    /**
     * Opened once by openDatabase and reused by every query on this helper.
     */
    private SQLiteDatabase db;
    public static final String TABLE_PRIMARY_CATEGORY = "primaryCategory";
    public static final String TABLE_SECONDARY_CATEGORY = "secondaryCategory";
    public static final String ID = "id";
    public static final String CODE = "code";
    /**
     * Column that holds the category's display name; it is read into setName.
     */
    public static final String CLASS = "class";
    public static final String PRIMARYCODE = "primarycode";

    public SQLHelper2(Context context) {

        // Uses the fixed file name and version and no cursor factory.
        this(context, DB_NAME, null, VERSION);
    }

    public SQLHelper2(Context context,
                      String name, SQLiteDatabase.CursorFactory factory,
                      int version) {

        super(context, name, factory, version);
    }

    /**
     * Both getters call this first, because db starts as null and is set only here.
     */
    private void openDatabase() {
        // 为程序打开一个可读写的数据库。
        if (db == null) {
            db = getWritableDatabase();
        }
    }

    public SQLHelper2(Context context, String name,
                      SQLiteDatabase.CursorFactory factory, int version,
                      DatabaseErrorHandler errorHandler) {

        super(context, name, factory, version, errorHandler);
    }

    /**
     * Creates no tables, so a database file made here has no category tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    // 获取一级菜单列表
    public ArrayList<Class> getPrimaryList() {
        openDatabase();
        ArrayList<Class> list = new ArrayList<Class>();
        // All columns and all rows, with no filter or ordering, so the list follows the table's
        // own row order.
        Cursor cursor = db.query(TABLE_PRIMARY_CATEGORY, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            Class clazz = new Class();
            clazz.setCode(cursor.getString(cursor.getColumnIndex(CODE)));
            clazz.setName(cursor.getString(cursor.getColumnIndex(CLASS)));
            list.add(clazz);
        }
        // Closed after the loop so the cursor is not held once the list is built.
        cursor.close();

        return list;

    }

    // 获取二级菜单列表
    public ArrayList<Class> getSecondaryList(String primaryCode) {
        openDatabase();
        // primaryCode goes into the selection exactly as given, with no quotes: passing "12" gives
        // the filter primarycode=12.
        Cursor cursor = db.query(TABLE_SECONDARY_CATEGORY, null, PRIMARYCODE + "=" + primaryCode, null, null, null, null);
        ArrayList<Class> list = new ArrayList<Class>();

        while (cursor.moveToNext()) {
            Class clazz = new Class();
            clazz.setCode(cursor.getString(cursor.getColumnIndex(CODE)));
            clazz.setName(cursor.getString(cursor.getColumnIndex(CLASS)));
            clazz.setPrimaryCode(cursor.getString(cursor.getColumnIndex(PRIMARYCODE)));
            list.add(clazz);
        }
        cursor.close();

        return list;
    }
}
