package com.ralnebex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.ui.ComSubjectDetailActivity;
import com.ralnebex.student.ui.company.ComAcDetailActivity;
import com.ralnebex.student.ui.company.ComCourseDetailActivity;
import com.ralnebex.student.ui.company.ComFriendLookAdapter;
import com.ralnebex.student.ui.company.ComPhotoShowBigImActivity;
import com.ralnebex.student.ui.company.ComSchoolActivity;
import com.ralnebex.student.ui.company.ComTeacherDetailActivity;
import com.ralnebex.student.ui.company.ComTruePriceActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.company.MapActivity;
import com.ralnebex.student.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs on a company's page (with the account switch from its forms and 在线咨询), run from
 * CompanyActivity, opened with the intent the app builds, as a user meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    /** The screens a test opened, destroyed after it. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
        // The app as a user has it after its first start: the privacy policy agreed, the SDKs set up.
        com.ralnebex.student.utils.mLoginStatus.INSTANCE.setAgreementPrivate(true);
        BaseApplication.getInstance().initialAppValue();
    }

    @After
    public void tearDown() throws Exception {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = OPENED.get(i);
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        OPENED.clear();
        AppRun.reset();
    }

    // ---- shared steps ----

    /**
     * Opens a company's page and waits until its last section (the campuses, after locating) has loaded, and
     * its price data too (a request of its own, which decides what 获取底价 opens and sets 学费's tap).
     */
    static CompanyActivity company(String comename) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class).putExtra("comename", comename);
        CompanyActivity page = open(intent, CompanyActivity.class);
        assertTrue("the page did not load", AppRun.idleUntil(() -> text(page, R.id.tv_school).contains("(")
                && (text(page, R.id.tv_viewprice).contains("(") || page.findViewById(R.id.tv_viewprice).getVisibility() == View.GONE), 20000));
        return page;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String shown(Activity screen) {
        return String.join(" | ", AppRun.texts(screen.getWindow().getDecorView()));
    }

    /** The top window (popup, dialog or screen) that holds a view with this id. */
    static View window(int id) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = (View) roots.get(i);
                if (root.findViewById(id) != null && root.isShown()) return root;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        AppRun.idleUntil(() -> true, 0);
    }

    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    static void clickItem(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The screen that this one started next, of the type expected, brought up with the intent's extras. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = AppRun.nextStarted(from);
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(intent, type);
    }

    /** Brings up the screen an intent names, as the system would, and keeps it to destroy after the test. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** Turns a wheel popup to a position and confirms it, as the user's swipe and tap do. */
    static void pick(int wheel, int position, int ok) {
        View popup = window(wheel);
        assertNotNull("no wheel popup", popup);
        ((com.wx.wheelview.widget.WheelView<?>) popup.findViewById(wheel)).setSelection(position);
        click(popup, ok);
    }

    /** Logs in a new user by SMS code on the login screen; the server registers the phone. */
    static void loginBySms(String phone) throws Exception {
        loginBySms(open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), LoginActivity.class), phone);
    }

    static void loginBySms(LoginActivity login, String phone) throws Exception {
        type(login.getWindow().getDecorView(), R.id.edt_phone, phone);
        String before = StandInServer.sentCode(phone);
        login.findViewById(R.id.tv_getcode).performClick();
        assertTrue(AppRun.idleUntil(() -> StandInServer.sentCode(phone) != null && !StandInServer.sentCode(phone).equals(before), 10000));
        type(login.getWindow().getDecorView(), R.id.edt_pw, StandInServer.sentCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_child)).setChecked(true);
        login.findViewById(R.id.btn_ok).performClick();
        assertTrue("login did not finish: " + toast(), AppRun.idleUntil(login::isFinishing, 10000));
    }

    /** The text of the latest toast: the app's own (Toast.makeText) or one that utilcode's ToastUtils shows with its own view. */
    static String toast() {
        AppRun.idleUntil(() -> true, 0);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return toast.getView() == null ? null : String.join("", AppRun.texts(toast.getView()));
    }

    static View decor(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The holder in a list whose row shows this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppRun.texts(holder.itemView).contains(text)) return holder.itemView;
        }
        throw new AssertionError("no row " + text);
    }

    /** Confirms the app's two-button dialog ("是否切换账号" and the like). */
    static void confirm(String message) {
        android.app.Dialog dialog = AppRun.dialog(message);
        assertNotNull("no dialog showing " + message, dialog);
        click(dialog.getWindow().getDecorView(), R.id.btnConfirm_exit);
    }

    // ---- jobs ----

    /** The page opens (its tab bar sized without a context) with every section, and leads to a company friends also viewed. */
    @Test
    public void companyPageShowsItsSectionsAndLeadsToAFriendCompany() throws Exception {
        CompanyActivity page = company("kaiwen");
        String shown = shown(page);
        for (String part : new String[]{"济南凯文英语学校", "课程中心(3)", "少儿英语启蒙班", "教师风采(2)", "Emma", "校区(2)",
                "超值活动(2)", "春季班早鸟价", "学员评价(6)", "凯文英语春季班开始报名", "少儿英语启蒙的五个方法", "短视频(3)"}) {
            assertTrue(part + " not shown in: " + shown, shown.contains(part));
        }
        RecyclerView friends = page.findViewById(R.id.rv_friendlook);
        assertTrue(AppRun.idleUntil(() -> friends.getAdapter() instanceof ComFriendLookAdapter
                && !((ComFriendLookAdapter) friends.getAdapter()).getList().isEmpty(), 10000));
        String friend = text(friends.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name1);
        clickItem(page, R.id.rv_friendlook, 0);
        CompanyActivity other = next(page, CompanyActivity.class);
        assertTrue(AppRun.idleUntil(() -> text(other, R.id.tv_companyname).length() > 0, 10000));
        assertEquals(friend, text(other, R.id.tv_companyname));
    }

    /** A guest's 收藏 asks for login; then collect shows in the collections, and a second tap cancels it. */
    @Test
    public void aGuestLogsInToCollectACompanyWhichThenShowsInTheCollections() throws Exception {
        CompanyActivity page = company("kaiwen");
        View collect = page.findViewById(R.id.img_com_collect);
        collect.performClick();
        loginBySms(next(page, LoginActivity.class), "13966600001");
        // The login makes the page check its collect state again: its answer is in before the tap.
        assertTrue(AppRun.idleUntil(AppRun::answered, 10000));
        collect.performClick();
        assertTrue(AppRun.idleUntil(() -> window(R.id.tv_to_collect_list) != null, 10000));
        View popup = window(R.id.tv_to_collect_list);
        assertEquals("收藏成功", text(popup, R.id.tv_collect_state));
        assertEquals(R.drawable.icon_collectc, collect.getTag());
        click(popup, R.id.tv_to_collect_list);
        Activity collections = next(page, com.ralnebex.student.ui.CollectRecordActivity.class);
        assertTrue(AppRun.idleUntil(() -> shown(collections).contains("济南凯文英语学校"), 10000));

        CompanyActivity again = company("kaiwen");
        View collected = again.findViewById(R.id.img_com_collect);
        assertTrue(AppRun.idleUntil(() -> Integer.valueOf(R.drawable.icon_collectc).equals(collected.getTag()), 10000));
        collected.performClick();
        assertTrue(AppRun.idleUntil(() -> Integer.valueOf(R.drawable.icon_com_collectc_cancel).equals(collected.getTag()), 10000));
        assertEquals("已取消收藏", text(window(R.id.tv_collect_state), R.id.tv_collect_state));
    }

    /** Sharing a company to WeChat, then copying its link. */
    @Test
    public void sharingACompanyToWechatAndCopyingItsLink() throws Exception {
        CompanyActivity page = company("kaiwen");
        click(decor(page), R.id.img_com_share);
        click(window(R.id.tv_wx), R.id.tv_wx);
        com.umeng.socialize.ShareAction shared = com.umeng.socialize.ShareAction.SHARED.get(com.umeng.socialize.ShareAction.SHARED.size() - 1);
        assertEquals(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("济南凯文英语学校", shared.media.getTitle());
        assertTrue(shared.media.getUrl(), shared.media.getUrl().endsWith("/edu/kaiwen"));
        assertEquals("分享成功", toast());
        click(decor(page), R.id.img_com_share);
        click(window(R.id.tv_copy_link), R.id.tv_copy_link);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(shared.media.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Calling the company dials its hotline with the extension. */
    @Test
    public void callingTheCompanyDialsItsHotlineWithTheExtension() throws Exception {
        CompanyActivity page = company("qinyun");
        click(decor(page), R.id.tv_tel);
        Intent call = AppRun.nextStarted(page);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-100-1002,1002", android.net.Uri.decode(call.getData().toString()));
    }

    /** The 课程 tab opens the sub-page hub on the company's courses. */
    @Test
    public void theCourseTabOpensTheHubWithTheCompanysCourses() throws Exception {
        CompanyActivity page = company("kaiwen");
        row(page.findViewById(R.id.rv_tab), "课程").performClick();
        Activity hub = next(page, ComSubjectDetailActivity.class);
        assertTrue(shown(hub), AppRun.idleUntil(() -> shown(hub).contains("少儿英语进阶班"), 10000));
        String shown = shown(hub);
        assertTrue(shown, shown.contains("少儿英语启蒙班") && shown.contains("出国考试(1)"));
    }

    /** A photo in the strip opens full screen at that photo. */
    @Test
    public void aPhotoOpensFullScreen() throws Exception {
        CompanyActivity page = company("kaiwen");
        RecyclerView photos = page.findViewById(R.id.rv_photo);
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity big = next(page, ComPhotoShowBigImActivity.class);
        assertTrue(shown(big), text(big, R.id.title_right).startsWith("3/"));
    }

    /** The company's short videos show in a strip; one opens in the player with its campus. */
    @Test
    public void aShortVideoPlaysWithItsCampus() throws Exception {
        CompanyActivity page = company("kaiwen");
        assertEquals("短视频(3)", text(page, R.id.tv_video));
        RecyclerView videos = page.findViewById(R.id.rv_video);
        assertEquals(3, videos.getAdapter().getItemCount());
        View first = videos.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("视频看校", text(first, R.id.tv_video_right_sort));
        first.performClick();
        Activity player = next(page, com.ralnebex.student.ui.PlayVideoActivity.class);
        RecyclerView pages = player.findViewById(R.id.rv_play_video);
        assertTrue(AppRun.idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null, 2000));
        View video = pages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("走进泉城广场校区", text(video, R.id.tv_play_video_title));
        assertEquals("泉城广场校区", text(video, R.id.tv_play_video_school));
        assertEquals("视频看校", text(player, R.id.tv_play_video_group));
    }

    /** The nearest campus with distance and route times, the campus list to navigation, and an activity's campuses by distance. */
    @Test
    public void nearestCampusIsLocatedAndNavigatedTo() throws Exception {
        CompanyActivity page = company("kaiwen");
        assertEquals("泉城广场校区(距您0.74km)", text(page, R.id.tv_nearschool));
        assertTrue(AppRun.idleUntil(() -> text(page, R.id.tv_consult_driving_time).matches("驾车[1-9]\\d*分钟"), 10000));
        assertTrue(text(page, R.id.tv_consult_bus_time), AppRun.idleUntil(() -> text(page, R.id.tv_consult_bus_time).matches("公交[1-9]\\d*分钟"), 10000));
        assertEquals(2, ((com.baidu.mapapi.map.MapView) page.findViewById(R.id.bmapView_school)).getMap().getMarkers().size());

        click(decor(page), R.id.layout_nearschool);
        Activity campuses = next(page, ComSchoolActivity.class);
        RecyclerView list = campuses.findViewById(R.id.rv_school);
        assertTrue(AppRun.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("洪家楼校区", text(second, R.id.tv_name));
        click(second, R.id.tv_nav);
        Activity map = next(campuses, MapActivity.class);
        assertEquals("洪家楼校区", text(map, R.id.tv_map_title));
        com.baidu.mapapi.model.LatLng marker = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView_map)).getMap().getMarkers().get(0).getPosition();
        click(decor(map), R.id.tv_map_navi);
        Intent route = AppRun.nextStarted(map);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertTrue(route.getDataString(), route.getDataString().startsWith("geo:" + marker.latitude + "," + marker.longitude));

        RecyclerView offers = page.findViewById(R.id.rv_aclist_favour);
        click(offers.findViewHolderForAdapterPosition(0).itemView, R.id.tv_now_go_buy);
        Activity offer = next(page, ComAcDetailActivity.class);
        RecyclerView used = offer.findViewById(R.id.rv_school_use);
        assertTrue(AppRun.idleUntil(() -> used.findViewHolderForAdapterPosition(0) != null, 10000));
        assertEquals("距我740m", text(used.findViewHolderForAdapterPosition(0).itemView, R.id.tv_distance));
    }

    /** A teacher on the page opens the teacher's profile. */
    @Test
    public void aTeachersProfile() throws Exception {
        CompanyActivity page = company("kaiwen");
        RecyclerView teachers = page.findViewById(R.id.rv_teacher);
        String name = String.join(" ", AppRun.texts(teachers.findViewHolderForAdapterPosition(0).itemView));
        teachers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity teacher = next(page, ComTeacherDetailActivity.class);
        assertTrue(AppRun.idleUntil(() -> text(teacher, R.id.tv_name).length() > 0, 10000));
        assertTrue(name + " / " + text(teacher, R.id.tv_name), name.contains(text(teacher, R.id.tv_name)));
    }
    /** Verifies a guest's phone by SMS code in the true-price screen's login dialog. */
    static void verifyPhone(String phone) {
        assertTrue(AppRun.idleUntil(() -> window(R.id.txt_getcode) != null, 5000));
        View form = window(R.id.txt_getcode);
        type(form, R.id.phone, phone);
        String before = StandInServer.sentCode(phone);
        click(form, R.id.txt_getcode);
        assertTrue(AppRun.idleUntil(() -> StandInServer.sentCode(phone) != null && !StandInServer.sentCode(phone).equals(before), 10000));
        type(form, R.id.code, StandInServer.sentCode(phone));
        click(form, R.id.txt_ok);
    }

    /** From 获取底价 (a company with price data), a guest sees its real deal prices once the phone is verified. */
    @Test
    public void aGuestSeesRealTuitionAfterVerifyingThePhone() throws Exception {
        CompanyActivity page = company("kaiwen");
        click(decor(page), R.id.tv_bottom_tab_animation);
        Activity prices = next(page, ComTruePriceActivity.class);
        RecyclerView deals = prices.findViewById(R.id.rv_2);
        assertTrue(AppRun.idleUntil(() -> deals.getAdapter().getItemCount() == 5, 10000));
        assertEquals("王**", text(deals.findViewHolderForAdapterPosition(0).itemView, R.id.tv_share_reward_class_name));
        verifyPhone("13966600012");
        assertTrue(AppRun.idleUntil(() -> text(deals.findViewHolderForAdapterPosition(0).itemView, R.id.tv_share_reward_class_name)
                .equals("王**  少儿英语启蒙班"), 10000));
        assertEquals("3180元", text(deals.findViewHolderForAdapterPosition(0).itemView, R.id.tv_money_price));
        RecyclerView finals = prices.findViewById(R.id.rv_1);
        assertTrue(AppRun.idleUntil(() -> finals.getAdapter() != null && finals.getAdapter().getItemCount() > 0, 10000));
    }

    /** From 学费, closing the dialog leaves; a bad phone or code is refused; the eleventh company of a day is refused. */
    @Test
    public void realTuitionNeedsAGoodPhoneAndStopsAtTenCompaniesADay() throws Exception {
        CompanyActivity page = company("kaiwen");
        click(decor(page), R.id.tv_viewprice);
        Activity closed = next(page, ComTruePriceActivity.class);
        click(window(R.id.close), R.id.close);
        assertTrue(closed.isFinishing());

        click(decor(page), R.id.tv_viewprice);
        Activity prices = next(page, ComTruePriceActivity.class);
        View form = window(R.id.txt_getcode);
        type(form, R.id.phone, "1396660001");
        click(form, R.id.txt_getcode);
        assertEquals("请输入正确格式手机号", toast());
        type(form, R.id.phone, "13966600022");
        type(form, R.id.code, "0000".equals(StandInServer.sentCode("13966600022")) ? "1111" : "0000");
        click(form, R.id.txt_ok);
        assertTrue(AppRun.idleUntil(() -> "验证码错误或已过期".equals(toast()), 10000));
        assertNotNull(window(R.id.txt_getcode));

        // Nine companies seen today before; kaiwen makes ten, the eleventh is refused.
        for (int i = 1; i <= 9; i++) com.ralnebex.student.utils.Utility.saveTruePriceHistory(prices, "seen" + i);
        verifyPhone("13966600022");
        // The dialog closes before the answer of the day-limit check, which finishes the screen on a refusal.
        assertTrue(AppRun.idleUntil(() -> window(R.id.txt_getcode) == null && AppRun.answered(), 10000));
        assertTrue(!prices.isFinishing());

        // 获取底价 on a company with price data opens its true prices.
        CompanyActivity other = company("qinyun");
        click(decor(other), R.id.tv_bottom_tab_animation);
        Activity eleventh = next(other, ComTruePriceActivity.class);
        verifyPhone("13966600022");
        assertTrue(AppRun.idleUntil(eleventh::isFinishing, 10000));
        assertEquals("每天最多查看10家机构", toast());
    }

    /** A guest's 免费领取 on a course's page opens the login; the user then claims the courtesy, and the company page shows it claimed and opens it. */
    @Test
    public void claimingTheCourtesyOnACoursePageShowsItClaimed() throws Exception {
        CompanyActivity page = company("kaiwen");
        clickItem(page, R.id.rv_course, 0);
        Activity course = next(page, ComCourseDetailActivity.class);
        TextView receive = course.findViewById(R.id.tv_course_rights_receive);
        assertTrue(AppRun.idleUntil(() -> receive.isShown() && "免费领取".contentEquals(receive.getText()), 10000));
        receive.performClick();
        loginBySms(next(course, LoginActivity.class), "13966600013");
        receive.performClick();
        assertTrue(AppRun.idleUntil(() -> window(R.id.tv_go_rights) != null, 10000));
        assertEquals("已领取，去使用", receive.getText().toString());
        click(window(R.id.tv_go_rights), R.id.tv_go_rights);
        Activity rights = next(course, com.ralnebex.student.ui.MyRightsActivity.class);
        assertTrue(AppRun.idleUntil(() -> shown(rights).contains("凯文英语"), 10000));

        CompanyActivity again = company("kaiwen");
        TextView claimed = again.findViewById(R.id.tv_receive_rights);
        assertTrue(AppRun.idleUntil(() -> "已领取，去使用".contentEquals(claimed.getText()), 10000));
        claimed.performClick();
        Intent detail = AppRun.nextStarted(again);
        assertEquals(com.ralnebex.student.ui.MyCourtesyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((com.ralnebex.student.mvp.MyRightsCourtesyBean) detail.getSerializableExtra("RightsCourtesyBean")).getComId());
    }

    /** A guest asks for the lowest quote; the form checks phone, code and course; the request lands in the consultations. */
    @Test
    public void aGuestGetsTheLowestQuoteAfterTheFormChecks() throws Exception {
        CompanyActivity page = company("huabi");
        click(decor(page), R.id.tv_bottom_tab_animation);
        View form = window(R.id.tv_ok);
        type(form, R.id.edt_phone, "139666");
        click(form, R.id.tv_ok);
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.edt_phone, "13966600016");
        click(form, R.id.tv_ok);
        assertEquals("请输入4位验证码", toast());
        click(form, R.id.tv_getcode);
        assertTrue(AppRun.idleUntil(() -> StandInServer.sentCode("13966600016") != null, 10000));
        type(form, R.id.edt_code, StandInServer.sentCode("13966600016"));
        click(form, R.id.tv_ok);
        assertEquals("请选择课程", toast());
        click(form, R.id.layout_selectcourse);
        assertTrue(AppRun.idleUntil(() -> window(R.id.weel_course) != null, 10000));
        pick(R.id.weel_course, 1, R.id.tv_finish);
        assertEquals("素描基础班", text(form, R.id.tv_course));
        click(form, R.id.tv_ok);
        assertTrue(AppRun.idleUntil(() -> form.findViewById(R.id.layout_success).isShown(), 10000));

        loginBySms("13966600016");
        Activity consults = open(new Intent(RuntimeEnvironment.getApplication(), com.ralnebex.student.ui.ConsultActivity.class), com.ralnebex.student.ui.ConsultActivity.class);
        assertTrue(AppRun.idleUntil(() -> shown(consults).contains("素描基础班"), 10000));
    }

    /** A logged-in user asks for the lowest quote without a code; the request lands in the consultations. */
    @Test
    public void aLoggedInUserGetsTheLowestQuoteWithoutACode() throws Exception {
        loginBySms("13966600018");
        CompanyActivity page = company("huabi");
        click(decor(page), R.id.tv_bottom_tab_animation);
        View form = window(R.id.tv_ok);
        assertEquals("13966600018", text(form, R.id.edt_phone));
        click(form, R.id.layout_selectcourse);
        assertTrue(AppRun.idleUntil(() -> window(R.id.weel_course) != null, 10000));
        pick(R.id.weel_course, 1, R.id.tv_finish);
        click(form, R.id.tv_ok);
        assertTrue("no quote: " + toast(), AppRun.idleUntil(() -> form.findViewById(R.id.layout_success).isShown(), 10000));

        Activity consults = open(new Intent(RuntimeEnvironment.getApplication(), com.ralnebex.student.ui.ConsultActivity.class), com.ralnebex.student.ui.ConsultActivity.class);
        assertTrue(AppRun.idleUntil(() -> shown(consults).contains("素描基础班"), 10000));
    }

    /** A guest books a free trial; the form checks course, campus and phone; 确定 closes the success popup; the booking lands in the consultations. */
    @Test
    public void aGuestBooksAFreeTrialAfterTheFormChecks() throws Exception {
        CompanyActivity page = company("shuxuewang");
        click(decor(page), R.id.tv_com_appoint);
        View form = window(R.id.tv_confirm_appoint);
        click(form, R.id.tv_confirm_appoint);
        assertEquals("请选择课程", toast());
        click(form, R.id.tv_pop_choice_cource);
        assertTrue(AppRun.idleUntil(() -> window(R.id.wheelview_course) != null, 10000));
        pick(R.id.wheelview_course, 2, R.id.tv_bottom_pop_ok);
        String course = text(form, R.id.tv_pop_choice_cource);
        assertTrue(course, course.endsWith("班"));
        click(form, R.id.tv_confirm_appoint);
        assertEquals("请选择校区", toast());
        click(form, R.id.tv_pop_choice_school);
        assertTrue(AppRun.idleUntil(() -> window(R.id.wheelview_course) != null, 10000));
        pick(R.id.wheelview_course, 1, R.id.tv_bottom_pop_ok);
        assertTrue(text(form, R.id.tv_pop_choice_school).endsWith("校区"));
        click(form, R.id.tv_confirm_appoint);
        assertEquals("手机号不能为空", toast());
        type(form, R.id.tv_pop_phone, "2396660001");
        click(form, R.id.tv_confirm_appoint);
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.tv_pop_phone, "13966600017");
        click(form, R.id.tv_confirm_appoint);
        assertTrue(AppRun.idleUntil(() -> window(R.id.txt_ok) != null, 10000));
        click(window(R.id.txt_ok), R.id.txt_ok);
        assertNull(window(R.id.txt_ok));

        loginBySms("13966600017");
        Activity consults = open(new Intent(RuntimeEnvironment.getApplication(), com.ralnebex.student.ui.ConsultActivity.class), com.ralnebex.student.ui.ConsultActivity.class);
        assertTrue(AppRun.idleUntil(() -> shown(consults).contains(course), 10000));
    }

    /** Reporting wrong info checks the form and shows the success page. */
    @Test
    public void reportingWrongInfoChecksTheFormAndShowsTheSuccessPage() throws Exception {
        CompanyActivity page = company("shuxuewang");
        click(decor(page), R.id.img_com_more);
        click(window(R.id.tv_correct_wrong), R.id.tv_correct_wrong);
        Activity report = next(page, com.ralnebex.student.ui.CorrectWrongActivity.class);
        View form = decor(report);
        assertEquals("数学王", text(form, R.id.tv_wrong_com_name));
        click(form, R.id.tv_wrong_submit);
        assertEquals("请输入纠错内容", toast());
        type(form, R.id.edt_wrong_content, "纬东路校区已搬迁");
        type(form, R.id.edt_wrong_phone, "1396660");
        click(form, R.id.tv_wrong_submit);
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.edt_wrong_phone, "13966600004");
        RecyclerView schools = report.findViewById(R.id.rv_wrong_school);
        assertTrue(AppRun.idleUntil(() -> schools.getAdapter().getItemCount() == 2, 10000));
        click(form, R.id.layout_wrong_school);
        assertTrue(AppRun.idleUntil(() -> schools.findViewHolderForAdapterPosition(1) != null, 2000));
        schools.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("纬东路校区", text(form, R.id.tv_wrong_school));
        click(form, R.id.tv_wrong_submit);
        assertTrue(AppRun.idleUntil(report::isFinishing, 10000));
        next(report, com.ralnebex.student.ui.WrongSuccessActivity.class);
    }

    /** A user switches account from the appointment popup (logged out, to login) and from the low-price form (cleared). */
    @Test
    public void switchingAccountFromTheAppointmentAndLowPriceForms() throws Exception {
        loginBySms("13966600031");
        CompanyActivity page = company("shuxuewang");
        click(decor(page), R.id.tv_com_appoint);
        View form = window(R.id.tv_confirm_appoint);
        assertEquals("13966600031", text(form, R.id.tv_pop_phone));
        assertEquals("切换账户", text(form, R.id.tv_switch_user));
        click(form, R.id.tv_switch_user);
        confirm("是否切换账号");
        assertEquals("", ToolsUtil.getInstance().getPassport(page));
        loginBySms(next(page, LoginActivity.class), "13966600032");
        click(decor(page), R.id.tv_com_appoint);
        assertEquals("13966600032", text(window(R.id.tv_confirm_appoint), R.id.tv_pop_phone));

        CompanyActivity other = company("huabi");
        click(decor(other), R.id.tv_bottom_tab_animation);
        View low = window(R.id.tv_ok);
        assertEquals("13966600032", text(low, R.id.edt_phone));
        assertTrue(!low.findViewById(R.id.edt_phone).isEnabled());
        click(low, R.id.tv_onekey_phone);
        confirm("是否切换账号");
        assertEquals("", text(low, R.id.edt_phone));
        assertTrue(low.findViewById(R.id.edt_phone).isEnabled());
        assertEquals("一键获取", text(low, R.id.tv_onekey_phone));
        assertEquals("", ToolsUtil.getInstance().getPassport(other));
    }

    /** 在线咨询 on the company page opens the customer-service chat for the company group. */
    @Test
    public void onlineConsultFromTheCompanyPage() throws Exception {
        CompanyActivity page = company("kaiwen");
        int before = com.qiyukf.unicorn.api.Unicorn.OPENED_TITLES.size();
        click(decor(page), R.id.tv_online_service);
        assertEquals(before + 1, com.qiyukf.unicorn.api.Unicorn.OPENED_TITLES.size());
        assertEquals("示例学堂客服", com.qiyukf.unicorn.api.Unicorn.OPENED_TITLES.get(before));
        assertEquals(480839485L, com.qiyukf.unicorn.api.Unicorn.session.groupId);
    }
}
