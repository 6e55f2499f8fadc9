package com.ralnebex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.ui.ApplyRefundActivity;
import com.ralnebex.student.ui.ConsultActivity;
import com.ralnebex.student.ui.MyCourtesyDetailActivity;
import com.ralnebex.student.ui.MyOrdersActivity;
import com.ralnebex.student.ui.MyRightsActivity;
import com.ralnebex.student.ui.OrderAlipayActivity;
import com.ralnebex.student.ui.RefundProgressActivity;
import com.ralnebex.student.utils.ToolsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
 * My consultations, my orders, paying an activity order, refunds, my rights and using a
 * courtesy, from the 我的 tab of a logged-in user. Tests that change the server's state use their own
 * phone numbers; the refund tests (the demo account's paid order) leave no refund behind.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
        AppRun.reset();
    }

    // ---- helpers (OnlineJobsTest uses them too) ----

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Starts the screen that an intent names, as the system would; closeAll destroys it. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        opened.add(c);
        return c.get();
    }

    static void closeAll() {
        for (ActivityController<? extends Activity> c : opened) {
            try {
                if (!c.get().isFinishing()) c.pause().stop();
                c.destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        opened.clear();
    }

    /** Logs in (registering a new number) by the SMS code, through the login screen. Returns the passport. */
    static String smsLogin(String phone) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.edt_phone)).setText(phone);
        login.findViewById(R.id.tv_getcode).performClick();
        assertTrue("no SMS code", AppRun.idleUntil(() -> StandInServer.sentCode(phone) != null, 10000));
        ((TextView) login.findViewById(R.id.edt_pw)).setText(StandInServer.sentCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_child)).setChecked(true);
        login.findViewById(R.id.btn_ok).performClick();
        assertTrue("login did not finish", AppRun.idleUntil(login::isFinishing, 10000));
        return ToolsUtil.getInstance().getPassport(login);
    }

    /** A call straight to the server (state set-up and read-back only), as the app sends it. */
    static JsonObject api(String method, String query, String authentication) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("student.api.url") + method + "?" + query).openConnection();
        c.setRequestMethod("POST");
        if (authentication != null) c.setRequestProperty("authentication", authentication);
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static List<String> texts(Activity screen) {
        return AppRun.texts(screen.getWindow().getDecorView());
    }

    static void waitFor(Activity screen, String text) {
        assertTrue("\"" + text + "\" not shown; shown: " + texts(screen),
                AppRun.idleUntil(() -> texts(screen).contains(text), 10000));
    }

    /** Clicks the first showing view with this text. */
    static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    /** Clicks the first showing view with this text, or the row around it that takes the tap. */
    static void click(View root, String text) {
        View found = find(root, text);
        assertNotNull("no \"" + text + "\" to click in " + AppRun.texts(root), found);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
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

    /** Clicks the confirm button of the confirmation dialog on top, after checking its message. */
    static void confirm(String message) {
        // Waits for the dialog with this message: another one (a loading dialog) may show first.
        assertTrue("no dialog: " + message, AppRun.idleUntil(() -> AppRun.dialog(message) != null, 5000));
        AppRun.dialog(message).findViewById(R.id.btnConfirm_exit).performClick();
    }

    /** Starts the screen that the last started intent names, after checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        AppRun.idleUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null
                || Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent intent = AppRun.nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Whether this toast shows (as text, or in a view of its own as ToastUtils shows it). */
    static boolean toasted(String text) {
        return AppRun.idleUntil(() -> AppRun.toasted(text), 10000);
    }

    /** The screen that an entry of the 我的 tab opens for the logged-in user. */
    private static <T extends Activity> T fromMine(int entry, Class<T> screen) {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_mine).performClick();
        assertTrue("no entry on the 我的 tab", AppRun.idleUntil(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown(), 5000));
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    /** An unpaid activity order of my phone: the activity's coupon, taken. */
    private static void takeActivity(String phone, int activityId) throws IOException {
        assertEquals(200, api("receiveCoupon", "module=ReceiveCoupon&phone=" + phone + "&activityid=" + activityId, null).get("status").getAsInt());
    }

    /** My order as the server answers getPostUserOrder: the one with this code, or the first. */
    private static JsonObject order(String passport, String ordercode) throws IOException {
        JsonObject first = null;
        for (com.google.gson.JsonElement e : api("getPostUserOrder", "passport=" + passport, null).getAsJsonObject("data").getAsJsonArray("data")) {
            if (first == null) first = e.getAsJsonObject();
            if (e.getAsJsonObject().get("ordercode").getAsString().equals(ordercode)) return e.getAsJsonObject();
        }
        return first;
    }

    /** The demo account's paid order (the refund tests leave no refund on it). */
    private static final String PAID = "Y20240301001";

    /** My consultations list the demo account's records, with the contact (link record) of each. */
    @Test
    public void consultationsListEachRecordWithItsContact() throws Exception {
        AppRun.login("13800000001", "abc123");
        ConsultActivity consult = fromMine(R.id.layout_yzxjg, ConsultActivity.class);
        waitFor(consult, "儿童游泳包教包会班");
        assertTrue(texts(consult).contains("领取优惠|飞鱼泳池"));
    }

    /** 全部 lists my activity orders (not my consultations); an online-course order is cancelled then deleted. */
    @Test
    public void ordersListActivityOrdersAndOnlineOrdersAreCancelledAndDeleted() throws Exception {
        smsLogin("13700010001");
        takeActivity("13700010001", 6011);
        assertEquals(200, api("getLowestQuotations", "phone=13700010001&productid=3001", null).get("status").getAsInt());
        String auth = ToolsUtil.getInstance().getAuthentication(RuntimeEnvironment.getApplication());
        assertEquals(200, api("getOnlineSubmitOrder", "id=605&studentPhone=13700010001&type=1", auth).get("status").getAsInt());
        MyOrdersActivity orders = fromMine(R.id.tv_mine_order, MyOrdersActivity.class);
        waitFor(orders, "新生报名赠两节陪练课");
        assertTrue(texts(orders).containsAll(List.of("￥5200", "待付款", "去支付")));
        assertFalse(texts(orders).contains("少儿英语启蒙班"));

        orders.findViewById(R.id.rt_order_course).performClick();
        waitFor(orders, "小学数学思维训练");
        click(orders, "取消订单");
        confirm("确定取消订单？");
        waitFor(orders, "已关闭");
        click(orders, "删除订单");
        confirm("确定删除订单？");
        assertTrue(AppRun.idleUntil(() -> !texts(orders).contains("小学数学思维训练"), 10000));
    }

    /** 去支付 asks for the terms first, then sends the order to WeChat Pay with a new pay code; it stays unpaid. */
    @Test
    public void activityOrderGoesToWechatPayAndStaysUnpaid() throws Exception {
        String passport = smsLogin("13700010004");
        takeActivity("13700010004", 6011);
        MyOrdersActivity orders = fromMine(R.id.tv_mine_order, MyOrdersActivity.class);
        waitFor(orders, "去支付");
        click(orders, "去支付");
        OrderAlipayActivity pay = next(orders, OrderAlipayActivity.class);
        assertTrue(texts(pay).containsAll(List.of("新生报名赠两节陪练课", "13700010004", "￥5200  提交订单")));
        String before = order(passport, null).getAsJsonObject("payinfo").get("payordercode").getAsString();

        pay.findViewById(R.id.img_order_agreen_flag).performClick();
        pay.findViewById(R.id.tv_order_submit).performClick();
        // Found among all toasts: the home tab behind (HomeFragment2) toasts any failed request of its own.
        assertTrue(AppRun.toasted("请勾选服务条款"));

        pay.findViewById(R.id.img_order_agreen_flag).performClick();
        pay.findViewById(R.id.tv_order_submit).performClick();
        assertTrue("no new pay code", AppRun.idleUntil(() -> !before.equals(payInfo(passport).get("payordercode").getAsString()), 10000));
        assertTrue(AppRun.idleUntil(() -> AppRun.dialog() == null, 10000));
        assertFalse(pay.isFinishing());
        assertEquals(0, payInfo(passport).get("ispay").getAsInt());
    }

    private static JsonObject payInfo(String passport) {
        try {
            return order(passport, null).getAsJsonObject("payinfo");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A refund of the paid order is applied with the reason the user picked. */
    @Test
    public void refundHoldsTheChosenReason() throws Exception {
        String passport = AppRun.login("13800000001", "abc123");
        MyOrdersActivity orders = fromMine(R.id.tv_mine_order, MyOrdersActivity.class);
        waitFor(orders, "退款");
        click(orders, "退款");
        ApplyRefundActivity apply = next(orders, ApplyRefundActivity.class);
        assertTrue(texts(apply).containsAll(List.of("少儿英语春季班早鸟优惠", "￥3180", "已购买")));
        click(apply, "时间冲突，无法上课");
        apply.findViewById(R.id.tv_submit_refund).performClick();
        try {
            assertTrue(AppRun.idleUntil(apply::isFinishing, 10000));
            JsonObject refund = order(passport, PAID).getAsJsonArray("refundinfo").get(0).getAsJsonObject();
            assertEquals("时间冲突，无法上课", refund.get("refundreason").getAsString());
            waitFor(orders, "退款审核中");
        } finally {
            api("cancelRefundReq", "memberid=1001&payordercode=" + order(passport, PAID).getAsJsonObject("payinfo").get("payordercode").getAsString(), null);
        }
    }

    /** The refund's progress shows, and the cancelled refund is gone. */
    @Test
    public void cancelledRefundIsGone() throws Exception {
        String passport = AppRun.login("13800000001", "abc123");
        JsonObject pay = order(passport, PAID).getAsJsonObject("payinfo");
        assertEquals(200, api("submitRefundReq", "ordercode=" + PAID + "&paycode="
                + pay.get("payordercode").getAsString() + "&refundprice=3180&refundreason=" + java.net.URLEncoder.encode("不想去了", "UTF-8"), null).get("status").getAsInt());
        MyOrdersActivity orders = fromMine(R.id.tv_mine_order, MyOrdersActivity.class);
        waitFor(orders, "退款进度");
        click(orders, "退款进度");
        RefundProgressActivity progress = next(orders, RefundProgressActivity.class);
        assertTrue(texts(progress).contains("￥3180"));
        progress.findViewById(R.id.tv_refund_cancel).performClick();
        confirm("确定要取消退款吗?");
        assertTrue(AppRun.idleUntil(progress::isFinishing, 10000));
        assertEquals(0, order(passport, PAID).getAsJsonArray("refundinfo").size());
        waitFor(orders, "退款");
    }

    /** A courtesy of a company, received by the logged-in user with this phone. */
    private static void receiveCourtesy(String passport, String phone, String giftId) throws IOException {
        assertEquals(200, api("getReceiveUseCourtesy", "passport=" + passport + "&userMobile=" + phone + "&rightId=" + giftId + "&webId=1", null)
                .get("status").getAsInt());
    }

    /** 我的权益 shows the received courtesy and opens its detail; 已失效 does not list it. */
    @Test
    public void rightsShowTheReceivedCourtesy() throws Exception {
        String passport = smsLogin("13700010005");
        receiveCourtesy(passport, "13700010005", "5101");
        MyRightsActivity rights = fromMine(R.id.tv_mine_rights, MyRightsActivity.class);
        waitFor(rights, "济南凯文英语学校");
        assertTrue(texts(rights).containsAll(List.of("赠送外教试听课一节", "赠送定制水杯")));
        rights.findViewById(R.id.tv_to_use_rights).performClick();
        Intent detail = AppRun.nextStarted(rights);
        assertEquals(MyCourtesyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("kaiwen", ((MyRightsCourtesyBean) detail.getSerializableExtra("RightsCourtesyBean")).getEname());

        rights.findViewById(R.id.rt_order_course).performClick();
        assertTrue(AppRun.idleUntil(() -> !texts(rights).contains("赠送定制水杯"), 10000));
    }

    /** A courtesy confirmed as used moves to 已失效. */
    @Test
    public void usedCourtesyMovesToInvalid() throws Exception {
        String passport = smsLogin("13700010006");
        receiveCourtesy(passport, "13700010006", "5104");
        MyRightsActivity rights = open(MyRightsActivity.class, new Intent());
        waitFor(rights, "济南飞鱼游泳俱乐部");
        rights.findViewById(R.id.tv_to_use_rights).performClick();
        MyCourtesyDetailActivity detail = next(rights, MyCourtesyDetailActivity.class);
        waitFor(detail, "已到机构使用，请确认");
        click(detail, "已到机构使用，请确认");
        confirm("确认已使用权益?此操作不可撤回哦!");
        waitFor(detail, "已确认使用");

        MyRightsActivity again = open(MyRightsActivity.class, new Intent());
        again.findViewById(R.id.rt_order_course).performClick();
        waitFor(again, "赠送泳帽");
    }
}
