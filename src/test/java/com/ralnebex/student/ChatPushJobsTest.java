package com.ralnebex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.Unicorn;
import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.ui.OnlineMainActivity;
import com.ralnebex.student.ui.home.NewDetailActivity;
import com.ralnebex.student.ui.interest.SelectInterestClassActivity;
import com.ralnebex.student.utils.SpFileUtil;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.mLoginStatus;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Customer-service chat from the app's screens other than the company page (through the chat stand-in's
 * record) and push (the alias bound at the guest registration, a tapped notification opening its message,
 * an arrived one refreshing the unread dot, both delivered by the push stand-in to the app's receiver).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushJobsTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        AppRun.reset();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen that the next started intent names, after checking that it is the expected one. */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] found = new Intent[1];
        AppRun.idleUntil(() -> (found[0] = AppRun.nextStarted(from)) != null, 10000);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), found[0]);
        assertEquals(expected.getName(), found[0].getComponent().getClassName());
        return open(expected, found[0]);
    }

    /** What the splash leaves behind once the user has agreed: the consent and the app's started services. */
    private static void agreed() {
        mLoginStatus.INSTANCE.setAgreementPrivate(true);
        BaseApplication.instance.initialAppValue();
    }

    private static JsonObject api(String method, String query) throws Exception {
        return OrderJobsTest.api(method, query, null);
    }

    /** Clicks the first showing view with this text. */
    private static void click(View root, String text) {
        View found = find(root, text);
        assertNotNull("no \"" + text + "\" to click in " + AppRun.texts(root), found);
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void assertChatOpened(String title, long group) {
        assertEquals(title, Unicorn.OPENED_TITLES.get(Unicorn.OPENED_TITLES.size() - 1));
        assertEquals(group, Unicorn.session.groupId);
    }

    /** The chat opens with the staff group of the page it starts from (home, online courses, the 服务 tab, a chat notification). */
    @Test
    public void chatOpensWithTheStaffGroupOfThePageItStartsFrom() {
        agreed();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_chat).performClick();
        assertChatOpened("示例客服", 480839485L);

        main.findViewById(R.id.tv_zxke).performClick();
        Activity online = next(main, OnlineMainActivity.class);
        click(online.getWindow().getDecorView(), "客服");
        assertChatOpened("示例学堂客服", 480838672L);

        main.findViewById(R.id.btn_service).performClick();
        assertChatOpened("聊天窗口标题", 480839485L);

        open(MainActivity.class, new Intent().putExtra("open_qy_chat", true));
        assertChatOpened("示例客服", 480839485L);
    }

    /**
     * The guest's push alias is bound; a tapped notification opens its message, an arrived one
     * refreshes the unread dot while home is open.
     */
    @Test
    public void pushAliasIsBoundAndPushesOpenTheMessageAndRefreshTheUnreadDot() throws Exception {
        JPushInterface.alias = null;
        Activity interests = open(SelectInterestClassActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> JPushInterface.alias != null, 10000));
        String guest = ToolsUtil.getInstance().getSilencepassport(interests);
        assertEquals(api("getUserInfo", "passport=" + guest).getAsJsonObject("data").get("alias").getAsString(), JPushInterface.alias);
        api("setUserSubject", "passport=" + guest + "&subjectcode=0101");
        mLoginStatus.INSTANCE.setAgreementPrivate(true);
        SpFileUtil.getInstance().setFirstUseApp(interests, true);

        // Earlier tests may have read the seed's messages as this device's guest: the push announces a new one.
        String id = StandInServer.newMessage(AppRun.server(0), "春季班优惠", "多家机构春季班优惠进行中。");
        JPushInterface.notificationOpened(interests, new NotificationMessage("jp1", "春季班优惠", "多家机构春季班优惠进行中。", "{\"newid\":\"" + id + "\"}"));
        SplashActivity splash = next(interests, SplashActivity.class);
        MainActivity main = next(splash, MainActivity.class);
        NewDetailActivity detail = next(main, NewDetailActivity.class);
        assertEquals(id, detail.getIntent().getStringExtra("newid"));
        // Every start request answered too: the home tab's own unread check (onResume) must not land after a push's and set the dot.
        assertTrue(AppRun.idleUntil(() -> "春季班优惠".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()) && AppRun.answered(), 15000));

        View dot = main.findViewById(R.id.tv_msg_unread);
        StandInServer.newMessage(AppRun.server(0), "消息", "新消息");
        JPushInterface.notificationArrived(interests, new NotificationMessage("jp2", "消息", "新消息", null));
        // This push's unread check answered too: the dot may already show, and a late "unread" answer would undo the read-all below.
        assertTrue(AppRun.idleUntil(() -> dot.getVisibility() == View.VISIBLE && AppRun.answered(), 10000));
        api("setUserPushRead", "passport=" + guest);
        JPushInterface.notificationArrived(interests, new NotificationMessage("jp3", "消息", "已读", null));
        assertTrue(AppRun.idleUntil(() -> dot.getVisibility() != View.VISIBLE, 10000));

        // Closing home takes its push receiver with it.
        for (ActivityController<?> controller : opened) {
            if (controller.get() == main) controller.pause().stop().destroy();
        }
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.ralnebex.student.push")).isEmpty());
    }
}
