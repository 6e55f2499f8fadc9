/*
 * The test writes a tb_pk row through BaseDBHelper and stamps the file as version 5. It then opens
 * the same database through VisitComDBHelper and expects queryAddedDataCount to still find that
 * one row.
 */
package com.ralnebex.student.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** jyb.db across an app update (the compare list): an older version's database opens and keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class BaseDBHelperTest {
    @Test
    public void anUpdateKeepsTheCompareList() {
        BaseDBHelper older = new BaseDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = older.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("id", "101");
        row.put("com_name", "济南凯文英语学校");
        db.insert("tb_pk", null, row);
        // On the next open, SQLiteOpenHelper compares this stored 5 with the opening helper's own
        // version and runs its onUpgrade if that version is higher.
        db.setVersion(5);
        // Closing first makes VisitComDBHelper open the file afresh and read the version set
        // above.
        older.close();

        assertEquals(1, new VisitComDBHelper(RuntimeEnvironment.getApplication()).queryAddedDataCount());
    }
}
