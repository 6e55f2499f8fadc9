/*
 * Stores and reads ad records in the "ad" table that BaseDBHelper creates. insert binds 13 AdBean
 * values to positional placeholders in the order of the columns string. queryDatas reads every row
 * back into new AdBean objects by column name, and clear deletes all rows. Each method opens its
 * own database handle and closes it before returning, so nothing stays open between calls.
 */
package com.ralnebex.student.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ralnebex.student.mvp.AdBean;

import java.util.ArrayList;
import java.util.List;

public class AdDbHelper extends BaseDBHelper {
	String tableName = AD;
	/**
	 * Order and count matter: insert fills objects[0..12] in this exact column order, so adding,
	 * removing or reordering a column means changing that array to match.
	 */
	String columns = "city,isAllCity,startDateTime,endDateTime,pathAndroid,pathLocalAndroid,videoCoverImg,uri,duration,isFullScreen,uriTitle,isNativeUri,comename";

	public AdDbHelper(Context context) {
		super(context);
	}


    public boolean insert(AdBean adBean) {

        // The 13 placeholders must equal both the column count and the objects array length; a
        // mismatch makes execSQL fail, which ends up as a false return.
        String sql = "insert into " + tableName + " (" + columns + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object[] objects = new Object[13];
        objects[0] = adBean.getCityStr();//一定先set表字段对应的位置
        objects[1] = adBean.isAllCity();//一定先set表字段对应的位置
        objects[2] = adBean.getStartDateTime();
        objects[3] = adBean.getEndDateTime();
        objects[4] = adBean.getPathAndroid();
        objects[5] = adBean.getPathLocalAndroid();
        objects[6] = adBean.getVideoCoverImg();
        objects[7] = adBean.getUri();
        objects[8] = adBean.getDuration();
        objects[9] = adBean.isFullScreen();
        objects[10] = adBean.getUriTitle();
        objects[11] = adBean.isNativeUri();
        objects[12] = adBean.getComename();
        // Stays false when execSQL throws SQLException; the catch does not rethrow, so the
        // database is still closed and the caller sees false.
        boolean b = false;


        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql, objects);
            b = true;
        } catch (SQLException e) {
        }
        db.close();
        return b;
    }

    public List<AdBean> queryDatas() {

        List<AdBean> adBeans = new ArrayList<>();


        SQLiteDatabase db = getReadableDatabase();
        // Reads every column of every row, with no ORDER BY, so the list order is whatever SQLite
        // returns.
        Cursor cursor = db.rawQuery("select * from " + AD, null);
        // With an empty table, or no cursor, the loop is skipped and an empty list is returned,
        // never null.
        if(null != cursor && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AdBean adBean = new AdBean();
                adBean.setCityStr(cursor.getString(cursor.getColumnIndex("city")));
                // Flag and duration columns are read back as strings, because every ad column is
                // declared as text.
                adBean.setAllCity(cursor.getString(cursor.getColumnIndex("isAllCity")));
                adBean.setStartDateTime(cursor.getString(cursor.getColumnIndex("startDateTime")));
                adBean.setEndDateTime(cursor.getString(cursor.getColumnIndex("endDateTime")));
                adBean.setPathAndroid(cursor.getString(cursor.getColumnIndex("pathAndroid")));
                adBean.setPathLocalAndroid(cursor.getString(cursor.getColumnIndex("pathLocalAndroid")));
                adBean.setVideoCoverImg(cursor.getString(cursor.getColumnIndex("videoCoverImg")));
                adBean.setUri(cursor.getString(cursor.getColumnIndex("uri")));
                adBean.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                adBean.setFullScreen(cursor.getString(cursor.getColumnIndex("isFullScreen")));
                adBean.setUriTitle(cursor.getString(cursor.getColumnIndex("uriTitle")));
                adBean.setNativeUri(cursor.getString(cursor.getColumnIndex("isNativeUri")));
                adBean.setComename(cursor.getString(cursor.getColumnIndex("comename")));
                adBeans.add(adBean);
            }
        }
        // The cursor is closed before the database that produced it.
        if (null != cursor) {
            cursor.close();
        }
        db.close();

        return adBeans;
    }


	public void clear() {
		SQLiteDatabase writableDatabase = getWritableDatabase();
		// Removes every row but keeps the table, so later insert calls still work.
		writableDatabase.execSQL("delete from " +tableName);
		writableDatabase.close();
	}

}
