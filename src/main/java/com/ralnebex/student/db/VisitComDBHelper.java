/*
 * Keeps a local SQLite history of browsed companies, courses and articles, plus a tb_pk table of
 * company rows that carry a checked flag. Writers probe for a row by id, through isExist or a
 * tb_pk query, and then run either a full insert or an update as a parameterised execSQL
 * statement. A failed SQLException is turned into a false result instead of being thrown. Company
 * rows for both visit_company and tb_pk share one pair of column strings, so both tables must hold
 * those columns. Course and article inserts first call checkTotalCount, which trims visit_company
 * once it reaches twenty rows. Readers rebuild the bean types from cursor rows by column name, and
 * most methods fetch a database from the inherited getters and close it before returning.
 */
package com.ralnebex.student.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.bean.VisitContentHisBean;
import com.ralnebex.student.bean.VisitCourseHisBean;
import com.ralnebex.student.mvp.ComCourseDetailBean;
import com.ralnebex.student.mvp.OnlineCourseDetailBean;
import com.ralnebex.student.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class VisitComDBHelper extends BaseDBHelper {
    /**
     * The ten columns are in the order insert binds its values, and checked comes last so it lines
     * up with getCheckType; the same string serves visit_company and tb_pk.
     */
    String columns = "id,com_name,header,score,visit_num,visit_date,labelItems,ename,time_stamp,checked";
    /**
     * The nine assignments leave out checked, so every update built from this string keeps the
     * stored checked value; the where id=? adds a tenth bind argument.
     */
    String updateColumns = "id=?,com_name=?,header=?,score=?,visit_num=?,visit_date=?,labelItems=?,ename=?,time_stamp=?";

    /**
     * There are eleven course columns for insertCourse with no checked column, so rows written
     * from ComCourseDetailBean get no value there.
     */
    String columns_course = "id,company_id,service_id,class_name,cp_name,img,class_mc,banxing_mc,price,ename,visit_date";
    /**
     * This is the same list plus checked, which insertOnlineCourse fills from the online course
     * type; queryHistoryCourseDatas reads it back as onlineCourseType.
     */
    String online_columns_course = "id,company_id,service_id,class_name,cp_name,img,class_mc,banxing_mc,price,ename,visit_date,checked";
    String updateColumns_course = "id=?,company_id=?,service_id=?,class_name=?,cp_name=?,img=?,class_mc=?,banxing_mc=?,price=?,ename=?,visit_date=?";
    /**
     * Updates to an existing online course refresh only lesson count, price and visit date, and
     * leave names, image and type as first stored.
     */
    String update_online_course = "banxing_mc=?,price=?,visit_date=?";

    String columns_content = "id,comid,title,articleimage,com_name,com_ename,cityid,cityename,visit_date";
    String updateColumns_content = "id=?,comid=?,title=?,articleimage=?,com_name=?,com_ename=?,cityid=?,cityename=?,visit_date=?";

    /**
     * This field is read here but never assigned, so update, updateSingleCheckd and updatePK parse
     * "0" and add one, writing visit_num "1" each time.
     */
    String mVistNum = "0";
    /**
     * checkTotalCount trims once visit_company reaches twice this value, which is 20 rows.
     */
    private final int LIMIT_TEN = 10;

    public VisitComDBHelper(Context context) {
        super(context);
    }


    /**
     * The probe and the write each open and close their own handle, so they do not run as one
     * atomic step. An existing id gets every column rewritten except checked, and a new id gets a
     * full row with visit_num "1".
     */
    public boolean insertOrUpdate(VisitComHisBean bean, String table) {
        if (isExist(bean.getId(), table)) {
            return update(bean, table);
        } else {
            return insert(bean, table);
        }
    }

    /**
     * The table argument only steers the existence probe; both branches always write
     * tb_visit_course. The id is turned into text with + "" so it matches the string probe.
     */
    public boolean insertOrUpdateCourse(ComCourseDetailBean bean, String table) {
        if (isExist(bean.getId() + "", table)) {
            return updateTbCourse(bean);
        } else {
            return insertCourse(bean);
        }
    }

    /**
     * company_name is used only on first insert, where it is stored as cp_name; an existing row
     * keeps its original company name.
     */
    public boolean insertOrUpdateOnlineCourse(OnlineCourseDetailBean bean, String table, String company_name) {
        if (isExist(bean.getId() + "", table)) {
            return updateOnlineTbCourse(bean);
        } else {
            return insertOnlineCourse(bean, company_name);
        }
    }

    /**
     * As with courses, the table argument only feeds the probe, and both the insert and the update
     * target tb_visit_article.
     */
    public boolean insertOrUpdateContent(VisitContentHisBean bean, String table) {
        if (isExist(bean.getId() + "", table)) {
            return updateTbContent(bean);
        } else {
            return insertContent(bean);
        }
    }

    /**
     * The table name is joined into the SQL text and only the id is bound, so callers must pass a
     * fixed table name. Returns true when at least one row has that id.
     */
    public boolean isExist(String o, String tbname) {
        Cursor cursor;
        String sql = "select * from " + tbname + " where id=?";
        SQLiteDatabase db = getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{"" + o});
        if (cursor!= null){
            int i = cursor.getCount();
        }
        boolean isExist = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return isExist;
    }

    /**
     * Returns the checked value of the first row matching the bean's id, or 0 when no row matches,
     * so a missing row and a stored 0 look alike to callers.
     */
    public int isExistFindCheckType(VisitComHisBean visitComHisBean, String tbname) {
        int checkType = 0;
        Cursor cursor;
        String sql = "select * from " + tbname + " where id=?";
        SQLiteDatabase db = getWritableDatabase();
        cursor = db.rawQuery(sql, new String[]{"" + visitComHisBean.getId()});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            checkType = cursor.getInt(cursor.getColumnIndex("checked"));
            cursor.close();
            db.close();
            return checkType;
        }
        cursor.close();
        db.close();
        return checkType;
    }

    /**
     * The String overload of queryOneFromTbPK returns -1 only when tb_pk has no row for the id.
     * That case inserts a full row including checked, and any other result updates the other
     * columns but leaves checked as stored. After that, visit_company gets the bean's date, time
     * stamp and checked only when its stored checked reads as 0; if no such row exists, that
     * update matches nothing.
     */
    public void updateOrInsertTBcheckType(VisitComHisBean visitComHisBean){
        if (queryOneFromTbPK(visitComHisBean.getId()) == -1){
            insert(visitComHisBean, "tb_pk");
        } else {
            update(visitComHisBean, "tb_pk");
        }

        if (isExistFindCheckType(visitComHisBean, "visit_company") == 0){
            updateTBVcChecked(visitComHisBean, "visit_company");
        }
    }

    /**
     * The tb_pk insert runs without a probe, and its boolean result is ignored. visit_company then
     * gets its checked flag and date refreshed, or a new row inserted. The final insertOrUpdate
     * always finds the row by then, so it rewrites every column but checked and stamps time_stamp
     * a second time.
     */
    public void updateTwoTBcheckType(VisitComHisBean visitComHisBean){
        insert(visitComHisBean, "tb_pk");

        //如果在vc中存在了，
        if (isExist(visitComHisBean.getId(), "visit_company")){
            updateTBVcChecked(visitComHisBean, "visit_company");
        }else {
            insert(visitComHisBean, "visit_company");
        }
        insertOrUpdate(visitComHisBean, "visit_company");
    }

    /**
     * The company goes into tb_pk, and its checkType is copied to visit_company only when that
     * table already has the id. No visit_company row is created here.
     */
    public void insertPKAndUpdateVisit(VisitComHisBean visitComHisBean) {
        insert(visitComHisBean, "tb_pk");
        if (isExist(visitComHisBean.getId(), "visit_company")) {
            updateTBVisit(visitComHisBean);
        }
    }

    /**
     * The bind array follows columns exactly: visit_num starts at "1", and time_stamp is the
     * current millisecond time that queryLimitDatas and queryAddedDatas sort on.
     */
    public boolean insert(VisitComHisBean visitComHisBean, String tbname) {
        boolean isSuccess = true;
        String sql = "insert into " + tbname + " (" + columns + ") values (?,?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                visitComHisBean.getId(),
                visitComHisBean.getName(),
                visitComHisBean.getHeader(),
                visitComHisBean.getScore(),
                "1",
                visitComHisBean.getVisit_date(),
                visitComHisBean.getLabelItems(),
                visitComHisBean.getEname(),
                System.currentTimeMillis(),
                visitComHisBean.getCheckType()
        };
        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * checkTotalCount runs before the insert and counts and trims visit_company, not
     * tb_visit_course. visit_date comes from Utility.getDay() rather than from the bean, and
     * cp_ename fills the ename column.
     */
    public boolean insertCourse(ComCourseDetailBean bean) {
        boolean isSuccess = true;
        checkTotalCount();
        String sql = "insert into tb_visit_course (" + columns_course + ") values (?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                bean.getId(),
                bean.getCompany_id(),
                bean.getService_id(),
                bean.getClass_name(),
                bean.getCp_name(),
                bean.getImg(),
                bean.getClass_mc(),
                bean.getBanxing_mc(),
                bean.getPrice(),
                bean.getCp_ename(),
                Utility.getDay()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * Fields are mapped onto the course columns: shopId goes to company_id, albumId to service_id,
     * selling points to class_mc, and lesson count as text to banxing_mc. The discounted price
     * goes to price, the literal "zxke" to ename, and the type to checked, making twelve bind
     * values for twelve placeholders.
     */
    public boolean insertOnlineCourse(OnlineCourseDetailBean bean, String company_name) {
        boolean isSuccess = true;
        checkTotalCount();
        String sql = "insert into tb_visit_course (" + online_columns_course + ") values (?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                bean.getId(),
                bean.getShopId(),
                bean.getAlbumId(),
                bean.getName(),
                company_name,
                bean.getImg(),
                bean.getSellingPoints(),
                bean.getLessonNum() + "",
                bean.getDiscountPrice(),
                "zxke",
                Utility.getDay(),
                bean.getType()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * The nine values follow columns_content, and visit_date is always today's value from
     * Utility.getDay() rather than anything on the bean.
     */
    public boolean insertContent(VisitContentHisBean bean) {
        boolean isSuccess = true;
        checkTotalCount();
        String sql = "insert into tb_visit_article (" + columns_content + ") values (?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                bean.getId(),
                bean.getComid(),
                bean.getTitle(),
                bean.getArticleimage(),
                bean.getCom_name(),
                bean.getCom_ename(),
                bean.getCityid(),
                bean.getCityename(),
                Utility.getDay()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }


    //更新vc的checked
    public boolean updateTBVisit(VisitComHisBean visitComHisBean) {
        // Only checked changes here. When no row has the id, execSQL matches nothing and the
        // method still returns true.
        boolean isSuccess = true;
        String sql = "update visit_company set checked=?" + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                visitComHisBean.getCheckType(),
                visitComHisBean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    //更新vc的数据
    public boolean update(VisitComHisBean visitComHisBean, String tbname) {
        // The id is bound twice, first as the new value of the id column and last for the where
        // clause. visit_num is always mVistNum plus one, and checked is not touched.
        boolean isSuccess = true;
        String sql = "update " + tbname + " set " + updateColumns + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();

        Object[] bindArgs = new Object[]{
                visitComHisBean.getId(),
                visitComHisBean.getName(),
                visitComHisBean.getHeader(),
                visitComHisBean.getScore(),
                (String.valueOf(Integer.parseInt(mVistNum) + 1)),
                visitComHisBean.getVisit_date(),
                visitComHisBean.getLabelItems(),
                visitComHisBean.getEname(),
                System.currentTimeMillis(),
                visitComHisBean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * This works like update with the table fixed to tb_pk; checked is not among the assigned
     * columns, so the stored flag is kept.
     */
    public boolean updateSingleCheckd(VisitComHisBean visitComHisBean) {
        boolean isSuccess = true;
        String sql = "update tb_pk set " + updateColumns + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();

        Object[] bindArgs = new Object[]{
                visitComHisBean.getId(),
                visitComHisBean.getName(),
                visitComHisBean.getHeader(),
                visitComHisBean.getScore(),
                (String.valueOf(Integer.parseInt(mVistNum) + 1)),
                visitComHisBean.getVisit_date(),
                visitComHisBean.getLabelItems(),
                visitComHisBean.getEname(),
                System.currentTimeMillis(),
                visitComHisBean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * The four bind values follow update_online_course and then the id for the where clause.
     * Lesson count is stored as text to match how insertOnlineCourse wrote banxing_mc.
     */
    public boolean updateOnlineTbCourse(OnlineCourseDetailBean bean) {
        boolean isSuccess = true;
        String sql = "update tb_visit_course set " + update_online_course + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                bean.getLessonNum() + "",
                bean.getDiscountPrice(),
                Utility.getDay(),
                bean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * This rewrites all eleven course columns and binds the id again for the where clause,
     * refreshing visit_date to today. The checked and distance columns are left as stored.
     */
    public boolean updateTbCourse(ComCourseDetailBean bean) {
        boolean isSuccess = true;
        String sql = "update tb_visit_course set " + updateColumns_course + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                bean.getId(),
                bean.getCompany_id(),
                bean.getService_id(),
                bean.getClass_name(),
                bean.getCp_name(),
                bean.getImg(),
                bean.getClass_mc(),
                bean.getBanxing_mc(),
                bean.getPrice(),
                bean.getCp_ename(),
                Utility.getDay(),
                bean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * distance is in none of the course column strings, so this is the only writer of it here;
     * queryHistoryCourseDatas reads it back with getFloat.
     */
    public boolean updateTbCourseDistance(String bean_id, float distance) {
        boolean isSuccess = true;
        String sql = "update tb_visit_course set distance=?" + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                distance,
                bean_id
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * As with courses, the id is both the first assigned value and the last where argument, and
     * visit_date is refreshed to today.
     */
    public boolean updateTbContent(VisitContentHisBean bean) {
        boolean isSuccess = true;
        String sql = "update tb_visit_article set " + updateColumns_content + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                bean.getId(),
                bean.getComid(),
                bean.getTitle(),
                bean.getArticleimage(),
                bean.getCom_name(),
                bean.getCom_ename(),
                bean.getCityid(),
                bean.getCityename(),
                Utility.getDay(),
                bean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }


    /*
    * 更新表中的时间和checked状态
    * */
    public boolean updateTBVcChecked(VisitComHisBean visitComHisBean, String tbname) {
        boolean isSuccess = true;
        // The table name is concatenated into the SQL, and only date, time stamp and checked are
        // written. Updating time_stamp moves the row to the top of lists ordered by time_stamp
        // desc.
        String sql = "update " + tbname + " set visit_date=?,time_stamp=?,checked=?" + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                visitComHisBean.getVisit_date(),
                System.currentTimeMillis(),
                visitComHisBean.getCheckType(),
                visitComHisBean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * This forces checked to 1 in tb_pk and stamps today's date and the current time, whatever the
     * row held before.
     */
    public boolean updateTBVcCheckedYes(String id) {
        boolean isSuccess = true;
        String sql = "update tb_pk set visit_date=?,time_stamp=?,checked=?" + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();

        Object[] bindArgs = new Object[]{
                Utility.getDay(),
                System.currentTimeMillis(),
                1,
                id
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * This builds the same statement and bind values as update(bean, tbname), so the two can be
     * swapped for the same table.
     */
    public boolean updatePK(VisitComHisBean visitComHisBean, String tbname) {
        boolean isSuccess = true;
        String sql = "update " + tbname + " set " + updateColumns + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                visitComHisBean.getId(),
                visitComHisBean.getName(),
                visitComHisBean.getHeader(),
                visitComHisBean.getScore(),
                (String.valueOf(Integer.parseInt(mVistNum) + 1)),
                visitComHisBean.getVisit_date(),
                visitComHisBean.getLabelItems(),
                visitComHisBean.getEname(),
                System.currentTimeMillis(),
                visitComHisBean.getId()
        };

        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * Any int can be written into checked for the given id. The table name is concatenated into
     * the SQL, and if no row matches the result is still true.
     */
    public boolean updateIfAdd(String id, int ifAdd, String tableName) {
        boolean isSuccess = true;
        String sql = "update " + tableName + " set checked=?" + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                ifAdd,
                id
        };
        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * This is the same statement as updateIfAdd with the table fixed to tb_pk.
     */
    public boolean updateIfAddAndCheck(String id, int ifAdd) {
        boolean isSuccess = true;
        String sql = "update tb_pk set checked=?" + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                ifAdd,
                id
        };
        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * This is identical to updateIfAddAndCheck and writes the given value into tb_pk's checked for
     * the id.
     */
    public boolean updateChecked(String id, int ifAdd) {
        boolean isSuccess = true;
        String sql = "update tb_pk set checked=?" + " where id=?";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Object[] bindArgs = new Object[]{
                ifAdd,
                id
        };
        try {
            writableDatabase.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            isSuccess = false;
        }
        writableDatabase.close();
        return isSuccess;
    }

    /**
     * Reads checked from visit_company for the id and returns 0 when no row is found, so absence
     * and an unchecked row give the same answer.
     */
    public int queryOneChecked(String id) {
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from visit_company where id=?", new String[]{"" + id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    int ifAdd = cursor.getInt(cursor.getColumnIndex("checked"));
                    cursor.close();
                    writableDatabase.close();
                    return ifAdd;
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        writableDatabase.close();
        return 0;
    }

    /**
     * There are three results. A found row returns its checked value, a counted cursor that cannot
     * move returns 0, and no matching row returns -1. For example, a row stored with checked 1
     * yields 1, and an unknown id yields -1, which updateOrInsertTBcheckType treats as "insert".
     */
    public int queryOneFromTbPK(String id) {
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_pk where id=?", new String[]{"" + id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    int ifAdd = cursor.getInt(cursor.getColumnIndex("checked"));
                    cursor.close();
                    writableDatabase.close();
                    return ifAdd;
                } else {
                    cursor.close();
                    writableDatabase.close();
                    return 0;
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        writableDatabase.close();
        return -1;
    }

    /**
     * All deletes run in one transaction, so any exception skips setTransactionSuccessful, rolls
     * every delete back and is rethrown as a RuntimeException. An empty list commits nothing, and
     * a null list fails on size() inside the try and takes the same rethrow path.
     */
    public void deleteBatchAdded(List<VisitComHisBean> visitCompanyDatas) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < visitCompanyDatas.size(); i++) {
                db.execSQL("delete from tb_pk where id=?", new Object[]{visitCompanyDatas.get(i).getId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("更新失败");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void deleteOneAdded(String id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // No try block here, so an SQLException from execSQL reaches the caller.
        writableDatabase.execSQL("delete from tb_pk where id=?", new Object[]{id});
        writableDatabase.close();
    }

    public void deleteAll(String table) {
        // Every row of the named table is removed, and the table name is concatenated into the SQL
        // text.
        String sql = "delete from " + table;
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.execSQL(sql, new Object[]{});
        writableDatabase.close();
    }

    /**
     * The count comes from loading every visit_company row and taking the cursor's row count,
     * rather than from a count query.
     */
    public int queryComDataCount() {
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from visit_company", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                writableDatabase.close();
                return cursor.getCount();
            } else {
                cursor.close();
                writableDatabase.close();
                return 0;
            }
        } else {
            writableDatabase.close();
            return 0;
        }
    }

    /**
     * This returns 0 for an empty table, otherwise the number of tb_visit_course rows found by a
     * full select.
     */
    public int queryCourseDataCount() {
        int count = 0;
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_visit_course", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                count = cursor.getCount();
                cursor.close();
            }
        }
        writableDatabase.close();
        return count;
    }

    /**
     * This counts tb_visit_article rows the same way as queryComDataCount does for companies.
     */
    public int queryContentDataCount() {
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_visit_article", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                writableDatabase.close();
                return cursor.getCount();
            } else {
                cursor.close();
                writableDatabase.close();
                return 0;
            }
        } else {
            writableDatabase.close();
            return 0;
        }
    }


    /*
    * 查所有机构的浏览记录
    * */
    public List<VisitComHisBean> queryDatas() {
        // Every visit_company row is copied in the order the select returns them. checked and
        // time_stamp are not copied onto the beans, and an empty table yields an empty list rather
        // than null.
        List<VisitComHisBean> datas = new ArrayList<>();
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from visit_company", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VisitComHisBean data = new VisitComHisBean();
                    data.setId(cursor.getString(cursor.getColumnIndex("id")));
                    data.setName(cursor.getString(cursor.getColumnIndex("com_name")));
                    data.setHeader(cursor.getString(cursor.getColumnIndex("header")));
                    data.setScore(cursor.getString(cursor.getColumnIndex("score")));
                    data.setVisit_num(cursor.getString(cursor.getColumnIndex("visit_num")));
                    data.setVisit_date(cursor.getString(cursor.getColumnIndex("visit_date")));
                    data.setLabelItems(cursor.getString(cursor.getColumnIndex("labelItems")));
                    data.setEname(cursor.getString(cursor.getColumnIndex("ename")));
                    datas.add(data);
                }
                cursor.close();
            }
        }
        writableDatabase.close();
        return datas;
    }

    /*
    * 查文章的
    * */
    public List<VisitContentHisBean> queryFromArticle() {
        // Each tb_visit_article row becomes one bean with all nine stored fields, and an empty
        // table gives an empty list.
        List<VisitContentHisBean> datas = new ArrayList<>();
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_visit_article", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VisitContentHisBean data = new VisitContentHisBean();
                    data.setId(cursor.getString(cursor.getColumnIndex("id")));
                    data.setComid(cursor.getString(cursor.getColumnIndex("comid")));
                    data.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    data.setArticleimage(cursor.getString(cursor.getColumnIndex("articleimage")));
                    data.setCom_name(cursor.getString(cursor.getColumnIndex("com_name")));
                    data.setCom_ename(cursor.getString(cursor.getColumnIndex("com_ename")));
                    data.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
                    data.setCityename(cursor.getString(cursor.getColumnIndex("cityename")));
                    data.setVisit_date(cursor.getString(cursor.getColumnIndex("visit_date")));
                    datas.add(data);
                }
                cursor.close();
            }
        }
        writableDatabase.close();
        return datas;
    }


    /*
    * 查课程
    * */
    public List<VisitCourseHisBean> queryHistoryCourseDatas() {
        // Beyond the eleven course columns, this also reads distance, written only by
        // updateTbCourseDistance, and checked, which becomes onlineCourseType; these must exist as
        // columns or getColumnIndex will not find them.
        List<VisitCourseHisBean> datas = new ArrayList<>();

        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_visit_course", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VisitCourseHisBean data = new VisitCourseHisBean();
                    data.setId(cursor.getString(cursor.getColumnIndex("id")));
                    data.setCompany_id(cursor.getString(cursor.getColumnIndex("company_id")));
                    data.setService_id(cursor.getString(cursor.getColumnIndex("service_id")));
                    data.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
                    data.setCp_name(cursor.getString(cursor.getColumnIndex("cp_name")));
                    data.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    data.setClass_mc(cursor.getString(cursor.getColumnIndex("class_mc")));
                    data.setBanxing_mc(cursor.getString(cursor.getColumnIndex("banxing_mc")));
                    data.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    data.setEname(cursor.getString(cursor.getColumnIndex("ename")));
                    data.setVisit_date(cursor.getString(cursor.getColumnIndex("visit_date")));
                    data.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                    data.setOnlineCourseType(cursor.getInt(cursor.getColumnIndex("checked")));
                    datas.add(data);
                }
                cursor.close();
            }
        }
        writableDatabase.close();
        return datas;
    }

    public List<VisitComHisBean> queryLimitDatas() {
        // Rows whose visit_date equals 0 are skipped, and the newest ten by time_stamp are
        // returned. The 10 is written into the SQL and not taken from LIMIT_TEN.
        String mSql = "select * from visit_company where visit_date !=" + 0 + " order by time_stamp desc limit 10";
        List<VisitComHisBean> datas = new ArrayList<>();
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery(mSql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VisitComHisBean data = new VisitComHisBean();
                    data.setId(cursor.getString(cursor.getColumnIndex("id")));
                    data.setName(cursor.getString(cursor.getColumnIndex("com_name")));
                    data.setHeader(cursor.getString(cursor.getColumnIndex("header")));
                    data.setScore(cursor.getString(cursor.getColumnIndex("score")));
                    data.setVisit_num(cursor.getString(cursor.getColumnIndex("visit_num")));
                    data.setVisit_date(cursor.getString(cursor.getColumnIndex("visit_date")));
                    data.setLabelItems(cursor.getString(cursor.getColumnIndex("labelItems")));
                    data.setEname(cursor.getString(cursor.getColumnIndex("ename")));
                    // checkType is set to 0 on every bean instead of being read from the row.
                    data.setCheckType(0);
                    datas.add(data);
                }
                cursor.close();
            }
        }
        writableDatabase.close();
        return datas;
    }

    /**
     * All tb_pk rows are returned newest first by time_stamp, and unlike queryLimitDatas the
     * stored checked value is copied onto each bean.
     */
    public List<VisitComHisBean> queryAddedDatas() {
        List<VisitComHisBean> datas = new ArrayList<>();
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_pk order by time_stamp desc", new String[]{});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VisitComHisBean data = new VisitComHisBean();
                    data.setId(cursor.getString(cursor.getColumnIndex("id")));
                    data.setName(cursor.getString(cursor.getColumnIndex("com_name")));
                    data.setHeader(cursor.getString(cursor.getColumnIndex("header")));
                    data.setScore(cursor.getString(cursor.getColumnIndex("score")));
                    data.setVisit_num(cursor.getString(cursor.getColumnIndex("visit_num")));
                    data.setVisit_date(cursor.getString(cursor.getColumnIndex("visit_date")));
                    data.setLabelItems(cursor.getString(cursor.getColumnIndex("labelItems")));
                    data.setEname(cursor.getString(cursor.getColumnIndex("ename")));
                    data.setCheckType(cursor.getInt(cursor.getColumnIndex("checked")));
                    datas.add(data);
                }
                cursor.close();
            }
        }
        writableDatabase.close();
        return datas;
    }

    /**
     * The order by does not change the number, so this returns the total tb_pk row count, or 0
     * when empty.
     */
    public int queryCountFromTbPk() {
        List<VisitComHisBean> datas = new ArrayList<>();
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_pk order by time_stamp desc", new String[]{});
        int count = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                writableDatabase.close();
                return cursor.getCount();
            }
            cursor.close();
        }
        writableDatabase.close();
        return count;
    }

    /**
     * One bean is reused for every matching row, so when several of the up to twenty rows match,
     * the last row read wins. setChecked(true) is applied unconditionally, and no match returns
     * null.
     */
    public VisitComHisBean querySingleAddedBean(int id) {
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from visit_company where id=? and add_flag=1 order by time_stamp desc limit 20", new String[]{id + ""});
        if (cursor != null && cursor.getCount() > 0) {
            VisitComHisBean data = new VisitComHisBean();
            while (cursor.moveToNext()) {
                data.setId(cursor.getString(cursor.getColumnIndex("id")));
                data.setName(cursor.getString(cursor.getColumnIndex("com_name")));
                data.setHeader(cursor.getString(cursor.getColumnIndex("header")));
                data.setScore(cursor.getString(cursor.getColumnIndex("score")));
                data.setVisit_num(cursor.getString(cursor.getColumnIndex("visit_num")));
                data.setVisit_date(cursor.getString(cursor.getColumnIndex("visit_date")));
                data.setLabelItems(cursor.getString(cursor.getColumnIndex("labelItems")));
                data.setEname(cursor.getString(cursor.getColumnIndex("ename")));
                data.setChecked(true);
            }
            cursor.close();
            writableDatabase.close();
            return data;
        } else {
            writableDatabase.close();
            return null;
        }
    }

    /**
     * Returns true when visit_company has a row with this id and add_flag 1; the list declared
     * here is not filled.
     */
    public boolean querySingleAddedDatas(String id) {
        List<VisitComHisBean> datas = new ArrayList<>();
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from visit_company where id=? and add_flag=1 order by time_stamp desc limit 20", new String[]{id + ""});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                writableDatabase.close();
                return true;
            } else {
                writableDatabase.close();
                return false;
            }
        } else {
            writableDatabase.close();
            return false;
        }
    }

    /**
     * The company goes into visit_company only when tb_pk has no row for its id. When tb_pk
     * already holds it, nothing is written.
     */
    public void existOrUpdateCheck(VisitComHisBean bean) {
        if (queryIfCheckedFromPK(bean.getId()) == -1) {
            insert(bean, "visit_company");
        }
    }

    /**
     * The result is -1 when tb_pk has no row for the id, otherwise the checked value of the first
     * matching row.
     */
    public int queryIfCheckedFromPK(String id) {
        int ifAdd = -1;
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_pk where id=?", new String[]{id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ifAdd = cursor.getInt(cursor.getColumnIndex("checked"));
                cursor.close();
                writableDatabase.close();
                return ifAdd;
            }
        }
        writableDatabase.close();
        return ifAdd;
    }

    /**
     * This overload takes an int and only reports presence in tb_pk, while the String overload
     * returns the checked value or -1. Which one runs depends on the argument's type.
     */
    public boolean queryOneFromTbPK(int id) {
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_pk where id=?", new String[]{id + ""});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                writableDatabase.close();
                return true;
            } else {
                writableDatabase.close();
                return false;
            }
        } else {
            writableDatabase.close();
            return false;
        }
    }

    /**
     * The limit caps the result at 20. The loop sets count to the cursor's total on each row, so
     * 25 stored rows give 20 and an empty table gives 0.
     */
    public int queryAddedDataCount() {
        SQLiteDatabase writableDatabase = getReadableDatabase();
        Cursor cursor = writableDatabase.rawQuery("select * from tb_pk order by time_stamp desc limit 20", new String[]{});
        int count = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                count = cursor.getCount();
            }
        }
        cursor.close();
        writableDatabase.close();
        return count;
    }

    /**
     * The visit_company row with this id is deleted inside a transaction. The method returns true
     * whenever no exception occurred, even if no row matched.
     */
    public boolean delete(String id) {
        SQLiteDatabase db = getWritableDatabase();
        boolean isSuccess = false;
        try {
            db.beginTransaction();// 开始事务
            db.delete("visit_company", "id = ?", new String[]{id});
            db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
            isSuccess = true;
        } catch (Exception e) {
            // Error in between database transaction
        } finally {
            db.endTransaction();// 处理完成
            db.close();
        }
        return isSuccess;
    }

    /**
     * When visit_company holds twenty or more rows, only the first row the unordered select
     * returns is deleted. Each call removes at most one row, so 25 rows drop to 24. Without an
     * order by, which row comes first is left to SQLite.
     */
    public void checkTotalCount() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "select * from visit_company";
        Cursor cursor_pk = db.rawQuery(sql, null);
        if (cursor_pk != null) {
            if (cursor_pk.moveToFirst()) {
                if (cursor_pk.getCount() >= LIMIT_TEN * 2) {
                    // The id is read as a long and turned back into text because delete binds it
                    // as a string argument.
                    long id = cursor_pk.getLong(cursor_pk.getColumnIndex("id"));
                    delete(String.valueOf(id));
                }
            }
        }
        cursor_pk.close();
    }

    /**
     * This has the same effect as deleteAll("visit_company"), with no transaction and no error
     * handling.
     */
    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "delete from visit_company";
        db.execSQL(sql);
        db.close();
    }
}
