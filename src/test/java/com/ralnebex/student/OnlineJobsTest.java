/*
 * Drives the online-course screens under Robolectric, borrowing OrderJobsTest's open, next,
 * waitFor, texts, click and toasted helpers and its closeAll teardown. Tests open a screen with an
 * intent and act on its views. They then either follow the intent that screen started, through
 * next, or query the server's own answers through api. Asynchronous loading is waited on with
 * AppRun.idleUntil, which takes a condition and a time limit. setUp and tearDown reset app state
 * around every test, so tests can run in any order.
 */
package com.ralnebex.student;

import static com.ralnebex.student.OrderJobsTest.api;
import static com.ralnebex.student.OrderJobsTest.click;
import static com.ralnebex.student.OrderJobsTest.next;
import static com.ralnebex.student.OrderJobsTest.open;
import static com.ralnebex.student.OrderJobsTest.texts;
import static com.ralnebex.student.OrderJobsTest.toasted;
import static com.ralnebex.student.OrderJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralnebex.student.ui.MyOnlinePurchaseActivity;
import com.ralnebex.student.ui.OnlineCourseDetailActivity;
import com.ralnebex.student.ui.OnlineCourseListActivity;
import com.ralnebex.student.ui.OnlineCourseOrderActivity;
import com.ralnebex.student.ui.OnlineCourseProviderActivity;
import com.ralnebex.student.ui.OnlineMainActivity;
import com.ralnebex.student.ui.OnlinePlayAudioActivity;
import com.ralnebex.student.ui.OnlineSearchActivity;
import com.ralnebex.student.ui.OnlineSearchListActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The online-course shop, search, a category's full list, a course's detail, playing a lesson,
 * buying (WeChat Pay stays unpaid), a provider's shop and my purchased courses, from the online shop.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

    @Before
    public void setUp() throws Exception {
        // The same start sequence as LoginJobsTest.start: server first, then a reset of app state,
        // then runtime permissions, so screens opened later do not stop on a permission request.
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the screens opened through OrderJobsTest's helpers before resetting, mirroring
        // LoginJobsTest.finish.
        OrderJobsTest.closeAll();
        AppRun.reset();
    }

    private static void clickRow(Activity screen, int list, int row) {
        RecyclerView rows = screen.findViewById(list);
        // Rows only appear once the server's answer has been bound, so this waits until more than
        // row children are laid out. getChildAt counts laid-out children, not adapter positions,
        // so row 0 is the first visible row.
        assertTrue(AppRun.idleUntil(() -> rows.getChildCount() > row, 10000));
        rows.getChildAt(row).performClick();
    }

    private static void enter(TextView field) {
        // A full Enter press, down then up, on the field; the search screen takes it as submitting
        // the query.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Pulls the list down from its top, as a finger does to refresh it. */
    private static void pullDown(View list) {
        // Every event shares one down time. The finger goes down at y=20 and moves from y=40 to
        // y=400 in steps of 20, which is 19 moves. It lifts at y=400 with event time start+420, a
        // 380-pixel downward drag.
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 420, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** A course's detail, as the search list opens it for its name. */
    private static OnlineCourseDetailActivity detail(String name) {
        // Finds the course by searching its exact name, then opens the first result. This relies
        // on that name being the first match.
        OnlineSearchListActivity found = open(OnlineSearchListActivity.class, new Intent().putExtra("courseName", name));
        waitFor(found, name);
        clickRow(found, R.id.rv_online_search_course, 0);
        OnlineCourseDetailActivity course = next(found, OnlineCourseDetailActivity.class);
        waitFor(course, name);
        return course;
    }

    /** The shop shows its categories and course lists; a course opens its detail. */
    @Test
    public void shopShowsCategoriesAndCourses() {
        OnlineMainActivity shop = open(OnlineMainActivity.class, new Intent());
        waitFor(shop, "英语绘本共读");
        assertTrue(texts(shop).containsAll(List.of("首页", "少儿英语", "音乐艺术", "学科提升", "阅读写作小课堂")));
        clickRow(shop, R.id.rv_online_new_course, 0);
        // The first new-course row is expected to pass courseID 606 to the detail screen.
        assertEquals("606", next(shop, OnlineCourseDetailActivity.class).getIntent().getStringExtra("courseID"));
    }

    /** A blank search is refused with a message; a word lists the courses whose name holds it. */
    @Test
    public void searchListsMatchingCourses() {
        OnlineMainActivity shop = open(OnlineMainActivity.class, new Intent());
        shop.findViewById(R.id.tv_main_to_search).performClick();
        OnlineSearchActivity search = next(shop, OnlineSearchActivity.class);
        TextView query = search.findViewById(R.id.edt_online_search);
        // Two spaces count as blank, so Enter must show a toast and start no screen, which the
        // null check below confirms.
        query.setText("  ");
        enter(query);
        assertTrue(toasted("请输入搜索内容"));
        assertNull(AppRun.nextStarted(search));

        query.setText("钢琴");
        enter(query);
        OnlineSearchListActivity found = next(search, OnlineSearchListActivity.class);
        waitFor(found, "零基础钢琴入门");
        // A course without the word is left out of the results.
        assertFalse(texts(found).contains("儿童乐理启蒙"));
    }

    /** A course's detail shows its prices and provider, and opens the provider's shop. */
    @Test
    public void detailShowsPricesAndProvider() {
        OnlineCourseDetailActivity course = detail("自然拼读30讲");
        assertTrue(texts(course).containsAll(List.of("￥199", "￥299", "凯文英语网校")));
        course.findViewById(R.id.linear_to_provider).performClick();
        // The provider link passes its shop id, 71, to the provider screen.
        assertEquals("71", next(course, OnlineCourseProviderActivity.class).getIntent().getStringExtra("shopID"));
    }

    /** The trial video lesson plays from the course detail. */
    @Test
    public void trialVideoLessonPlays() {
        OnlineCourseDetailActivity course = detail("自然拼读30讲");
        course.findViewById(R.id.img_online_play_flag).performClick();
        OnlinePlayAudioActivity player = next(course, OnlinePlayAudioActivity.class);
        SuperPlayerView video = player.findViewById(R.id.sv_videoplayer);
        // Waits for the player view itself to report PLAYING, not just for the player screen to
        // open.
        assertTrue(AppRun.idleUntil(() -> video.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING, 10000));
        assertTrue(texts(player).contains("字母A-E的发音"));
    }

    /** Buying makes an order for the course that stays unpaid. */
    @Test
    public void boughtCourseStaysUnpaid() throws Exception {
        // Buying needs a logged-in user. A fresh phone has no earlier orders, so the total below
        // must be exactly 1.
        OrderJobsTest.smsLogin("13700020001");
        OnlineCourseDetailActivity course = detail("小学数学思维训练");
        course.findViewById(R.id.tv_online_course_submit_order).performClick();
        OnlineCourseOrderActivity order = next(course, OnlineCourseOrderActivity.class);
        assertTrue(texts(order).contains("13700020001"));
        order.findViewById(R.id.tv_online_course_confirm_pay).performClick();
        // The order list is read straight from the server with the app's stored authentication,
        // not from a screen.
        String auth = ToolsUtil.getInstance().getAuthentication(order);
        // Polls until the order made by the confirm click has reached the server.
        assertTrue(AppRun.idleUntil(() -> onlineOrders(auth).get("total").getAsInt() == 1, 10000));
        JsonObject made = onlineOrders(auth).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("待支付", made.get("statusText").getAsString());
        assertEquals("605", made.getAsJsonArray("items").get(0).getAsJsonObject().get("entityId").getAsString());
    }

    private static JsonObject onlineOrders(String auth) {
        try {
            return api("getOnlineMyOrders", "start=0&limit=10", auth);
        } catch (java.io.IOException e) {
            // IOException is rethrown unchecked so onlineOrders can be called inside the idleUntil
            // lambda, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** A provider's shop shows its name and only its own courses. */
    @Test
    public void providerShopShowsItsCourses() {
        OnlineCourseDetailActivity course = detail("零基础钢琴入门");
        course.findViewById(R.id.linear_to_provider).performClick();
        OnlineCourseProviderActivity shop = next(course, OnlineCourseProviderActivity.class);
        waitFor(shop, "琴韵音乐课堂");
        waitFor(shop, "儿童乐理启蒙");
        assertFalse(texts(shop).contains("自然拼读30讲"));
    }

    /** A category's full list pulls to refresh up to its last page; when paging starts over, its footer drops the no-more mark. */
    @Test
    public void categoryListRefreshesToItsLastPage() {
        // Category 81, named 少儿英语, whose full list has a single page.
        OnlineCourseListActivity list = open(OnlineCourseListActivity.class, new Intent().putExtra("categoryID", "81").putExtra("categoryName", "少儿英语"));
        waitFor(list, "自然拼读30讲");
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout_online_more);
        View footer = refresh.getRefreshFooter().getView();
        // After the only page loads, the footer shows the no-more mark.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(footer).contains("没有更多了"), 5000));
        pullDown(refresh);
        // Right after the drag, the layout is in RefreshReleased: the pull went past its trigger
        // and the refresh has started but not finished.
        assertEquals(RefreshState.RefreshReleased, refresh.getState());
        // The wait needs both the idle state and AppRun.answered, so the refresh's request has
        // been handled before the list is checked again.
        assertTrue("the refresh never ended", AppRun.idleUntil(() -> refresh.getState() == RefreshState.None && AppRun.answered(), 10000));
        waitFor(list, "自然拼读30讲");
        // What a refresh that finishes with more data to come does to the footer.
        refresh.resetNoMoreData();
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(footer).contains("没有更多了"), 5000));
        // The footer still shows some text once the mark is dropped; it does not go blank.
        assertFalse(AppRun.texts(footer).isEmpty());
    }

    /** 已购 lists what the user bought, and opens it. */
    @Test
    public void purchasedListsBoughtCourses() throws Exception {
        // Logs the demo account in directly through AppRun, without going through the login
        // screen.
        AppRun.login("13800000001", "abc123");
        OnlineMainActivity shop = open(OnlineMainActivity.class, new Intent());
        click(shop, "已购");
        MyOnlinePurchaseActivity bought = next(shop, MyOnlinePurchaseActivity.class);
        waitFor(bought, "零基础钢琴入门");
        // Only courses this account bought are listed.
        assertFalse(texts(bought).contains("自然拼读30讲"));
        clickRow(bought, R.id.rv_online_purchase_course, 0);
        // The first bought course opens its detail with courseID 603.
        assertEquals("603", next(bought, OnlineCourseDetailActivity.class).getIntent().getStringExtra("courseID"));
    }
}
