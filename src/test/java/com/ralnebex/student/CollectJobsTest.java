/*
 * Drives the app's collection, browsing-history and PK-compare screens through Robolectric,
 * reaching each one the way a user does: from a company page or from the 我的 tab after an SMS
 * login. Screens are opened and closed through ContentJobsTest's helpers, and each test starts
 * from the state AppRun's reset leaves. pkOfTwo builds the two-company PK list that both PK tests
 * start from. visible, visibleView and tick find the one shown copy of a view when several tab
 * fragments reuse the same ids.
 */
package com.ralnebex.student;

import static com.ralnebex.student.CompanyJobsTest.shown;
import static com.ralnebex.student.ContentJobsTest.company;
import static com.ralnebex.student.ContentJobsTest.loginBySms;
import static com.ralnebex.student.ContentJobsTest.mine;
import static com.ralnebex.student.ContentJobsTest.next;
import static com.ralnebex.student.ContentJobsTest.tapRow;
import static com.ralnebex.student.ContentJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralnebex.student.ui.AddReadyCompanyActivity;
import com.ralnebex.student.ui.CollectRecordActivity;
import com.ralnebex.student.ui.CompanyPkActivity;
import com.ralnebex.student.ui.HistoryRecordActivity;
import com.ralnebex.student.ui.PkDetailActivity;
import com.ralnebex.student.ui.company.ComCourseDetailActivity;
import com.ralnebex.student.ui.company.ComNewsDetailActivity;
import com.ralnebex.student.ui.company.CompanyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collections, history and the PK compare, from the 我的 tab or the company page as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // Screens opened through ContentJobsTest's helpers are closed here, before AppRun's state
        // is reset for the next test.
        ContentJobsTest.closeAll();
        AppRun.reset();
    }

    /** The PK list opened from kaiwen's page (which it adds), with a second company added by a search for its name. */
    static CompanyPkActivity pkOfTwo() {
        CompanyActivity page = company("kaiwen");
        // The company page gives the PK list its first entry, kaiwen, which the wait for exactly
        // one row confirms.
        page.findViewById(R.id.tv_company_pk).performClick();
        CompanyPkActivity pk = next(page, CompanyPkActivity.class);
        RecyclerView added = pk.findViewById(R.id.rv_add_company);
        assertTrue(AppRun.idleUntil(() -> added.getAdapter().getItemCount() == 1, 5000));
        pk.findViewById(R.id.btn_start_pk).performClick();
        // With only one company in the list, the start button shows this toast instead of opening
        // the table.
        assertEquals("至少对比两家机构", toast());
        pk.findViewById(R.id.linear_add_company).performClick();
        // The add screen is brought up from this intent, and the same intent is passed to
        // receiveResult below so the PK screen can match the answer to its request.
        Intent add = AppRun.nextStarted(pk);
        AddReadyCompanyActivity search = ContentJobsTest.open(AddReadyCompanyActivity.class, add);
        // The screen's own list first: answered after a search, it would be taken as the company picked.
        assertTrue(AppRun.idleUntil(() -> AppRun.dialog("加载中") == null, 10000));
        ((TextView) search.findViewById(R.id.tv_jump_search)).setText("琴韵");
        RecyclerView found = search.findViewById(R.id.rv_search_added);
        // The holder check matters: the item count can reach 1 before the row is laid out, and the
        // click below needs the row's view.
        assertTrue(AppRun.idleUntil(() -> found.getAdapter().getItemCount() == 1 && found.findViewHolderForAdapterPosition(0) != null, 10000));
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add_search_pk).performClick();
        // Picking a result finishes the search screen; Robolectric does not hand the result back
        // by itself, so the next line delivers its code and intent to the PK screen.
        assertTrue(search.isFinishing());
        shadowOf(pk).receiveResult(add, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Two rows now: kaiwen and the company the 琴韵 search found.
        assertTrue(AppRun.idleUntil(() -> added.getAdapter().getItemCount() == 2, 5000));
        return pk;
    }

    /** What the user collects shows in 我的收藏 under its date, and a batch removal clears it. */
    @Test
    public void collectionsListAndRemoveWhatTheUserCollected() {
        // A phone used by no other test in this file, so the collections show only what this test
        // adds.
        loginBySms("13955503001");
        CompanyActivity page = company("kaiwen");
        View collectCompany = page.findViewById(R.id.img_com_collect);
        // A null tag means the page has not yet loaded the collect state; a click before that
        // would act on an unknown state.
        assertTrue(AppRun.idleUntil(() -> collectCompany.getTag() != null, 10000));
        collectCompany.performClick();
        // The tag holds the icon's drawable id, so icon_collectc means the company is now
        // collected.
        assertTrue(AppRun.idleUntil(() -> Integer.valueOf(R.drawable.icon_collectc).equals(collectCompany.getTag()), 10000));
        tapRow(page, R.id.rv_news, 0);
        ComNewsDetailActivity news = next(page, ComNewsDetailActivity.class);
        View collectNews = news.findViewById(R.id.img_collect);
        assertTrue(AppRun.idleUntil(() -> collectNews.getTag() != null, 10000));
        collectNews.performClick();
        assertTrue(AppRun.idleUntil(() -> Integer.valueOf(R.drawable.icon_collectc).equals(collectNews.getTag()), 10000));

        MainActivity main = mine();
        main.findViewById(R.id.layout_mine_collect).performClick();
        CollectRecordActivity collections = next(main, CollectRecordActivity.class);
        assertTrue(AppRun.idleUntil(() -> shown(collections).contains("济南凯文英语学校"), 10000));
        // The collections open on companies; rt_history_content switches to the articles, where
        // the collected news shows.
        collections.findViewById(R.id.rt_history_content).performClick();
        assertTrue(AppRun.idleUntil(() -> shown(collections).contains("凯文英语春季班开始报名"), 10000));
        collections.findViewById(R.id.title_right).performClick();
        View content = collections.findViewById(R.id.fr_history_container);
        // visible rather than findViewById, because the tabs' fragments share ids and only the
        // shown copy is wanted.
        android.widget.ExpandableListView groups = visible(content, R.id.elv_collect);
        ((android.widget.CheckBox) groups.getChildAt(0).findViewById(R.id.cb_father)).setChecked(true);
        visibleView(content, R.id.tvDel_collect).performClick();
        // The empty-state layout showing means the ticked group and everything under it were
        // removed.
        assertTrue(AppRun.idleUntil(() -> visibleView(content, R.id.layout_collect_datanull) != null, 10000));
    }

    /** 浏览记录 lists the article and the course that were read; 清空 on 内容 clears only the articles. */
    @Test
    public void historyClearsTheArticlesTab() {
        loginBySms("13955503002");
        CompanyActivity page = company("kaiwen");
        tapRow(page, R.id.rv_news, 0);
        ComNewsDetailActivity news = next(page, ComNewsDetailActivity.class);
        // Each detail screen is waited on until its content shows, so both visits have been made
        // before the history is read.
        assertTrue(AppRun.idleUntil(() -> CompanyJobsTest.text(news, R.id.tv_title).length() > 0, 10000));
        tapRow(page, R.id.rv_course, 0);
        ComCourseDetailActivity course = next(page, ComCourseDetailActivity.class);
        assertTrue(AppRun.idleUntil(() -> CompanyJobsTest.text(course, R.id.tv_price).length() > 0, 10000));

        MainActivity main = mine();
        main.findViewById(R.id.layout_mine_history).performClick();
        HistoryRecordActivity history = next(main, HistoryRecordActivity.class);
        history.findViewById(R.id.rt_history_content).performClick();
        assertTrue(AppRun.idleUntil(() -> shown(history).contains("凯文英语春季班开始报名"), 5000));
        history.findViewById(R.id.title_right).performClick();
        // Here title_right asks for confirmation in a dialog, and btnConfirm_exit accepts the
        // clear.
        AppRun.dialog().findViewById(R.id.btnConfirm_exit).performClick();
        assertTrue(AppRun.idleUntil(() -> !shown(history).contains("凯文英语春季班开始报名"), 5000));
        history.findViewById(R.id.rt_history_course).performClick();
        // The course tab still lists the course, so the clear on 内容 touched only the articles.
        assertTrue(AppRun.idleUntil(() -> shown(history).contains("少儿英语启蒙班"), 5000));
    }

    /** The company page's PK adds it to the list, a search adds another; one company alone can't be compared. */
    @Test
    public void pkListTakesTheCompanyAndASearchedOne() {
        CompanyPkActivity pk = pkOfTwo();
        String shown = shown(pk);
        assertTrue(shown, shown.contains("济南凯文英语学校") && shown.contains("济南琴韵钢琴艺术中心"));
    }

    /** The two companies ticked in the PK list are compared side by side, with their offers counted. */
    @Test
    public void compareTableListsTheTickedCompanies() {
        CompanyPkActivity pk = pkOfTwo();
        RecyclerView added = pk.findViewById(R.id.rv_add_company);
        // Both rows are ticked; each holder is waited for because a row may not be bound yet.
        for (int i = 0; i < 2; i++) {
            // A copy per pass, since the lambda needs an effectively final index.
            int row = i;
            assertTrue(AppRun.idleUntil(() -> added.findViewHolderForAdapterPosition(row) != null, 5000));
            ((android.widget.CheckBox) added.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cb_check_add)).setChecked(true);
        }
        // The system parcels the intent when the screen starts it (the app clears its list right after).
        Intent[] sent = new Intent[1];
        // The monitor sees the intent at the moment the app starts the table; the parcel round
        // trip gives a copy that the app's later clearing of its list cannot change, and returning
        // null lets the start go on as normal.
        Instrumentation.ActivityMonitor system = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                sent[0] = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                return null;
            }
        };
        InstrumentationRegistry.getInstrumentation().addMonitor(system);
        try {
            pk.findViewById(R.id.btn_start_pk).performClick();
        } finally {
            // Removed in finally, so later starts are not captured even if the click throws.
            InstrumentationRegistry.getInstrumentation().removeMonitor(system);
        }
        assertNotNull("no screen started", sent[0]);
        PkDetailActivity table = ContentJobsTest.open(PkDetailActivity.class, sent[0]);
        // The latest toast is added to the failure message, so an error the app showed instead of
        // the table can be seen.
        assertTrue(shown(table) + " / " + toast(), AppRun.idleUntil(() -> shown(table).contains("个活动待参加"), 10000));
        String shown = shown(table);
        assertTrue(shown, shown.contains("济南凯文英语学校") && shown.contains("济南琴韵钢琴艺术中心"));
    }

    /** The shown tick box of the history row that names this company. */
    static android.widget.CheckBox tick(View content, String name) {
        // Only the history list that is shown counts, and only its laid-out children are scanned;
        // null comes back when no list is shown or no shown tick box sits in a row naming the
        // company.
        android.widget.ExpandableListView list = visible(content, R.id.elv_history);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.CheckBox box = row.findViewById(R.id.cb_son);
            if (box != null && box.isShown() && AppRun.texts(row).contains(name)) return box;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T visible(View root, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) visibleView(root, id);
    }

    /** The shown view with this id under root (the tabs' fragments share ids). */
    static View visibleView(View root, int id) {
        // Depth-first, root before its children in order; the first match that is shown wins, and
        // isShown also needs every ancestor to be visible.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = visibleView(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
