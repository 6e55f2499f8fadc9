/*
 * Opens the SQLite file jyb.db at schema version 6 and creates five tables the first time it runs:
 * visit_company, tb_pk (same columns), tb_visit_course, tb_visit_article and ad. Subclasses such
 * as AdDbHelper inherit the AD table name. When the stored version is lower, onUpgrade drops only
 * ad and visit_company and then runs onCreate again. The other three tables use "if not exists",
 * so they and their rows survive.
 */
package com.ralnebex.student.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBHelper extends SQLiteOpenHelper {
    protected final static String AD = "ad";
    private final static String DBNAME = "jyb.db";
    public BaseDBHelper(Context context){
        // Raising this version makes SQLiteOpenHelper call onUpgrade on databases created at a
        // lower version.
        super(context, DBNAME, null, 6);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No "if not exists" here, so running onCreate again from onUpgrade works only because
        // visit_company is dropped first.
        db.execSQL("create table visit_company (" +
                "id text," +
                "com_name text," +
                "header text," +
                "score text," +
                "visit_num text," +
                "visit_date text," +
                "labelItems text," +
                "ename text," +
                "time_stamp timestamp," +
                "checked int default 0 " +
                ")");
        db.execSQL("create table if not exists tb_pk (" +
                "id text," +
                "com_name text," +
                "header text," +
                "score text," +
                "visit_num text," +
                "visit_date text," +
                "labelItems text," +
                "ename text," +
                "time_stamp timestamp," +
                "checked int default 0 " +
                ")");

        db.execSQL("create table if not exists tb_visit_course (" +
                "id text," +
                "company_id text," +
                "service_id text," +
                "class_name text, " +
                "cp_name text," +
                "img text," +
                "class_mc text," +
                "banxing_mc text," +
                "price text," +
                "ename text," +
                "visit_date text," +
                "distance float default 0," +
                "checked int default 0 " +
                ")");

        // visit_date has no declared type, so SQLite gives that column no type affinity and stores
        // values in whatever type they are bound with.
        db.execSQL("create table if not exists tb_visit_article ("+
                "id text,"+
                "comid text,"+
                "title text,"+
                "articleimage text,"+
                "com_name text,"+
                "com_ename text,"+
                "cityid text,"+
                "cityename text,"+
                "visit_date"+
                ")");

        // Also created without "if not exists", relying on onUpgrade dropping it first; all
        // columns are text, including the flags and duration.
        db.execSQL("create table "+AD+" (" +
                "city text," +
                "isAllCity text," +
                "startDateTime text," +
                "endDateTime text," +
                "pathAndroid text," +
                "pathLocalAndroid text," +
                "videoCoverImg text," +
                "uri text," +
                "duration text," +
                "isFullScreen text," +
                "uriTitle text," +
                "isNativeUri text," +
                "comename text" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // The drops must come before onCreate, or its plain "create table" statements would fail
        // because the tables already exist; rows in ad and visit_company are lost on every
        // upgrade.
        db.execSQL("drop table if exists "+AD);
        db.execSQL("drop table if exists visit_company");
         onCreate(db);
    }
}
