/*
 * Reads and writes the channel table through its own SQLHelper. listCache turns query rows into
 * column-name maps in orderId order, addCache inserts or replaces one channel, and clearFeedTable
 * deletes every row.
 */
package com.talnoza.mjbmallclient.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnoza.mjbmallclient.Entity.ChannelItem;
import com.talnoza.mjbmallclient.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * channel 表的读写
 */
public class ChannelDao {
    private final SQLHelper helper;

    public ChannelDao(Context context) {
        // This is a separate helper from the one AppApplication shares. Both open the same
        // channel.db file.
        helper = new SQLHelper(context);
    }

    /** 按 orderId 排序返回符合条件的行，每行为 列名 -> 值 */
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // A null column list selects every column. selection and selectionArgs go straight to
        // SQLite, and a null selection returns all rows.
        Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs,
                null, null, SQLHelper.ORDERID);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every value is read as a string, so imageId, orderId and selected come back
                    // as text such as "1".
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    /** 保存一个频道，id 相同时覆盖 */
    public void addCache(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(SQLHelper.ID, item.getId());
        values.put(SQLHelper.NAME, item.getName());
        values.put(SQLHelper.IMAGEID, item.getImageId());
        values.put(SQLHelper.ORDERID, item.getOrderId());
        values.put(SQLHelper.SELECTED, item.getSelected());
        // CONFLICT_REPLACE removes the existing row with the same id before inserting, so a
        // repeated id overwrites the row instead of failing.
        helper.getWritableDatabase().insertWithOnConflict(SQLHelper.TABLE_CHANNEL, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearFeedTable() {
        helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }
}
