/*
 * SQLite helper for channel.db, holding the channel table and the column-name constants ChannelDao
 * uses. onCreate builds the table, and any version upgrade drops and recreates it, which loses the
 * saved channels.
 */
package com.talnoza.mjbmallclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库：channel 表保存首页频道（selected 1 为我的频道，0 为其他频道）
 */
public class SQLHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "channel.db";
    /**
     * Raising this number runs onUpgrade on existing databases, which discards every row in the
     * channel table.
     */
    public static final int VERSION = 1;
    public static final String TABLE_CHANNEL = "channel";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String IMAGEID = "imageId";
    public static final String ORDERID = "orderId";
    public static final String SELECTED = "selected";

    private final Context context;

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so it is the row id and the column that ChannelDao's
        // replace conflicts on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (" + ID + " INTEGER PRIMARY KEY, "
                + NAME + " TEXT, " + IMAGEID + " INTEGER, " + ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        onCreate(db);
    }
}
