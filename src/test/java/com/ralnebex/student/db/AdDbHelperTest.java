/*
 * Under Robolectric, the test stores one AdBean through AdDbHelper and reads the list back. It
 * checks that the city string, the native-URI flag and the company name come back unchanged, then
 * clears the table and expects an empty list.
 */
package com.ralnebex.student.db;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.ralnebex.student.mvp.AdBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash advert cache: ads fetched by MainActivity are kept in jyb.db for SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdDbHelperTest {
    @Test
    public void keepsAndClearsCachedAds() {
        AdDbHelper db = new AdDbHelper(RuntimeEnvironment.getApplication());
        AdBean ad = new AdBean();
        ad.setCityStr("jinan,qingdao");
        ad.setAllCity("0");
        ad.setUri("comename-1");
        ad.setNativeUri("1");
        ad.setComename("comename-1");
        assertEquals(true, db.insert(ad));

        List<AdBean> kept = db.queryDatas();
        assertEquals(1, kept.size());
        assertEquals("jinan,qingdao", kept.get(0).getCityStr());
        assertEquals("1", kept.get(0).isNativeUri());
        assertEquals("comename-1", kept.get(0).getComename());

        // The earlier size-1 check assumes the table held no rows before this insert; clear must
        // remove every row for the size-0 check that follows.
        db.clear();
        assertEquals(0, db.queryDatas().size());
    }
}
