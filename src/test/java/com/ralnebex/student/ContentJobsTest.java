package com.ralnebex.student;

import static com.ralnebex.student.CompanyJobsTest.shown;
import static com.ralnebex.student.CompanyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.ui.ComSubjectDetailActivity;
import com.ralnebex.student.ui.company.ComCourseDetailActivity;
import com.ralnebex.student.ui.company.ComKnowledgeDetailActivity;
import com.ralnebex.student.ui.company.ComNewsDetailActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.company.FileDisplayActivity;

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

/** Company content, course page and reviews, run from the screens where a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    /** The screens a test opened (CollectJobsTest uses the same steps), destroyed after it. */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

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

    static void closeAll() {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    // ---- steps ----

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** A company's page, as the app opens it from a list (extra comename), once its last section has loaded. */
    static CompanyActivity company(String comename) {
        CompanyActivity page = open(CompanyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class).putExtra("comename", comename));
        assertTrue("the page did not load", AppRun.idleUntil(() -> text(page, R.id.tv_school).contains("("), 20000));
        return page;
    }

    /** The screen that this one started next, of the type expected, brought up with the intent's extras. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = AppRun.nextStarted(from);
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The system hands the new screen a copy of the extras, not the caller's objects.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return open(type, copy);
    }

    static void tapRow(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        assertTrue("no row " + position, AppRun.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 3000));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idleUntil(() -> true, 0);
    }

    /** The top window (popup, dialog or screen) that holds a shown view with this id. */
    static View window(int id) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = (View) roots.get(i);
                if (root.findViewById(id) != null && root.findViewById(id).isShown()) return root;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** The latest toast: the app's own or one that utilcode's ToastUtils shows with its own view. */
    static String toast() {
        AppRun.idleUntil(() -> true, 0);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return toast.getView() == null ? null : String.join("", AppRun.texts(toast.getView()));
    }

    /** Logs a user in by SMS code on the login screen; the server registers a new phone. */
    static void loginBySms(String phone) {
        loginBySms(open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), phone);
    }

    static void loginBySms(LoginActivity login, String phone) {
        ((TextView) login.findViewById(R.id.edt_phone)).setText(phone);
        String before = StandInServer.sentCode(phone);
        login.findViewById(R.id.tv_getcode).performClick();
        assertTrue(AppRun.idleUntil(() -> StandInServer.sentCode(phone) != null && !StandInServer.sentCode(phone).equals(before), 10000));
        ((TextView) login.findViewById(R.id.edt_pw)).setText(StandInServer.sentCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_child)).setChecked(true);
        login.findViewById(R.id.btn_ok).performClick();
        assertTrue("login did not finish: " + toast(), AppRun.idleUntil(login::isFinishing, 10000));
    }

    /** The review list's label tabs (the screen has other tab rows with the same id). */
    static RecyclerView labelTabs(View root) {
        if (root instanceof RecyclerView && root.getId() == R.id.rv_tab
                && ((RecyclerView) root).getAdapter() instanceof com.ralnebex.student.ui.company.ComCommentTabAdapter) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = labelTabs(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The coupon popup, from an offer on a company page: the phone verified by SMS code, the coupon taken. */
    static void takeCoupon(String comename, String phone) {
        CompanyActivity page = company(comename);
        RecyclerView offers = page.findViewById(R.id.rv_aclist_favour);
        assertTrue("no offers", AppRun.idleUntil(() -> offers.findViewHolderForAdapterPosition(0) != null, 10000));
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_now_go_buy).performClick();
        Activity offer = next(page, com.ralnebex.student.ui.company.ComAcDetailActivity.class);
        assertTrue(AppRun.idleUntil(() -> text(offer, R.id.tv_act_detail_rotted).length() > 0, 10000));
        offer.findViewById(R.id.tv_getcoupon).performClick();
        AppRun.idleUntil(() -> true, 0);
        View popup = window(R.id.tv_getcode);
        assertNotNull("no coupon popup", popup);
        ((TextView) popup.findViewById(R.id.edt_phone)).setText(phone);
        String before = StandInServer.sentCode(phone);
        popup.findViewById(R.id.tv_getcode).performClick();
        assertTrue(AppRun.idleUntil(() -> StandInServer.sentCode(phone) != null && !StandInServer.sentCode(phone).equals(before), 10000));
        ((TextView) popup.findViewById(R.id.edt_code)).setText(StandInServer.sentCode(phone));
        popup.findViewById(R.id.btn_ok).performClick();
        assertTrue("coupon not taken: " + toast(), AppRun.idleUntil(() -> popup.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE, 10000));
    }

    /** The review page that the review job opens (guid), as its web view shows it: the stand-in server's form. */
    static String web(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + AppRun.server(0) + path).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The user's submit of that form. */
    static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + AppRun.server(0) + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * The review path for a new user: logged in by SMS, a coupon taken on feiyu's offer with that phone (a record to review),
     * then 我要点评 there opens the review page, whose form the user fills and sends. Returns the page's guid.
     */
    static String review(String phone, String content) throws Exception {
        loginBySms(phone);
        takeCoupon("feiyu", phone);
        CompanyActivity page = company("feiyu");
        page.findViewById(R.id.tv_comment).performClick();
        AppRun.idleUntil(() -> true, 0);
        Intent[] started = new Intent[1];
        assertTrue("no review page", AppRun.idleUntil(() -> (started[0] = AppRun.nextStarted(page)) != null, 5000));
        Intent web = started[0];
        assertEquals(com.ralnebex.student.CommonWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        String guid = android.net.Uri.parse(url).getQueryParameter("guid");
        assertNotNull(url, guid);
        String form = web("/h5/dist1/index.html?guid=" + guid);
        assertTrue(form, form.contains("儿童游泳包教包会班"));
        String order = form.replaceAll("(?s).*<option value=\"([^\"]+)\">儿童游泳包教包会班.*", "$1");
        String done = post("/review", "guid=" + guid + "&pjid=&userlogin=&course=" + order + "&star=4&label=L01&content="
                + java.net.URLEncoder.encode(content, "UTF-8"));
        assertTrue(done, done.contains("点评已提交"));
        return guid;
    }

    /** The 我的 tab of the main screen, as a logged-in user sees it. */
    static MainActivity mine() {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_mine).performClick();
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.layout_mine_evaluate) != null && main.findViewById(R.id.layout_mine_evaluate).isShown(), 8000));
        return main;
    }

    // ---- jobs ----

    /** A news item on the company page opens the article, which goes into the article history. */
    @Test
    public void newsArticleOpensFromTheCompanyPage() {
        CompanyActivity page = company("kaiwen");
        tapRow(page, R.id.rv_news, 0);
        ComNewsDetailActivity article = next(page, ComNewsDetailActivity.class);
        assertTrue(AppRun.idleUntil(() -> text(article, R.id.tv_title).length() > 0, 10000));
        assertEquals("凯文英语春季班开始报名", text(article, R.id.tv_title));
        assertEquals("来源：机构发布", text(article, R.id.tv_from));
    }

    /** A knowledge article's file opens in the file viewer, which downloads and shows it. */
    @Test
    public void knowledgeFileDownloadsAndShows() {
        CompanyActivity page = company("kaiwen");
        tapRow(page, R.id.rv_knowledge, 0);
        ComKnowledgeDetailActivity article = next(page, ComKnowledgeDetailActivity.class);
        assertTrue(AppRun.idleUntil(() -> ((RecyclerView) article.findViewById(R.id.rv_file)).getAdapter().getItemCount() > 0, 10000));
        assertEquals("少儿英语启蒙的五个方法", text(article, R.id.tv_title));
        tapRow(article, R.id.rv_file, 0);
        FileDisplayActivity viewer = next(article, FileDisplayActivity.class);
        assertEquals("少儿英语启蒙词汇表.txt", text(viewer, R.id.tv_file_title));
        assertTrue("the file did not show", AppRun.idleUntil(() -> viewer.findViewById(R.id.web_file).getVisibility() == View.VISIBLE, 10000));
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) viewer.findViewById(R.id.web_file)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:") && url.endsWith(".txt"));
        assertTrue(new java.io.File(java.net.URI.create(url)).length() > 0);
        article.findViewById(R.id.layout_download).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.toasted("下载成功,可在 文件管理 中查看"), 10000));
    }

    /** An offer's coupon is taken with an SMS-checked phone; a wrong phone is refused. */
    @Test
    public void couponIsTakenWithAnSmsCheckedPhone() {
        takeCoupon("kaiwen", "13955501401");
        Activity offer = opened.get(opened.size() - 1).get();
        offer.findViewById(R.id.tv_getcoupon).performClick();
        AppRun.idleUntil(() -> true, 0);
        View again = window(R.id.tv_getcode);
        ((TextView) again.findViewById(R.id.edt_phone)).setText("1395550");
        again.findViewById(R.id.tv_getcode).performClick();
        assertEquals("请输入正确的手机号", toast());
    }

    /** An offer with a detail page shows it, takes a like, and sends a guest who grabs it to the login. */
    @Test
    public void offerDetailTakesALikeAndLeadsAGuestToLogin() {
        CompanyActivity page = company("kaiwen");
        RecyclerView offers = page.findViewById(R.id.rv_aclist_favour);
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_now_go_buy).performClick();
        Activity offer = next(page, com.ralnebex.student.ui.company.ComAcDetailActivity.class);
        assertTrue(AppRun.idleUntil(() -> text(offer, R.id.tv_like_count).length() > 0 && text(offer, R.id.tv_act_detail_rotted).length() > 0, 10000));
        assertTrue(shown(offer), shown(offer).contains("春季班早鸟价"));
        int likes = Integer.parseInt(text(offer, R.id.tv_like_count));
        offer.findViewById(R.id.linear_like_count).performClick();
        assertTrue(AppRun.idleUntil(() -> text(offer, R.id.tv_like_count).equals(String.valueOf(likes + 1)), 10000));
        offer.findViewById(R.id.tv_act_detai_rob).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(offer).getComponent().getClassName());
    }

    /** A course opens from the company page; a guest's 收藏 leads to the login, then the course is collected, found in the collections, and removed. */
    @Test
    public void coursePageShowsTheCourseAndCollectsIt() {
        CompanyActivity page = company("kaiwen");
        tapRow(page, R.id.rv_course, 0);
        ComCourseDetailActivity course = next(page, ComCourseDetailActivity.class);
        View collect = course.findViewById(R.id.img_collect);
        assertTrue(AppRun.idleUntil(() -> collect.getTag() != null && text(course, R.id.tv_price).length() > 0, 10000));
        String shown = shown(course);
        assertTrue(shown, shown.contains("少儿英语启蒙班") && shown.contains("¥3680元起"));
        collect.performClick();
        loginBySms(next(course, LoginActivity.class), "13955501001");
        // The login makes the page check its collect state again: its answer is in before the tap.
        assertTrue(AppRun.idleUntil(AppRun::answered, 10000));
        assertEquals(R.drawable.icon_collectc_cancel, collect.getTag());
        collect.performClick();
        assertTrue(AppRun.idleUntil(() -> Integer.valueOf(R.drawable.icon_collectc).equals(collect.getTag()), 10000));
        View popup = window(R.id.tv_to_collect_list);
        assertNotNull(popup);
        popup.findViewById(R.id.tv_to_collect_list).performClick();
        Activity collections = next(course, com.ralnebex.student.ui.CollectRecordActivity.class);
        assertTrue(AppRun.idleUntil(() -> shown(collections).contains("少儿英语启蒙班"), 10000));
        collect.performClick();
        assertTrue(AppRun.idleUntil(() -> Integer.valueOf(R.drawable.icon_collectc_cancel).equals(collect.getTag()), 10000));
    }

    /** Reviews show on the 0-5 scale on the company page, and the review list filters by label. */
    @Test
    public void reviewsShowTheirScoreAndFilterByLabel() {
        CompanyActivity page = company("kaiwen");
        RecyclerView reviews = page.findViewById(R.id.rv_stucomment);
        View first = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("5.0", text(first, R.id.tv_comment_score));
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0.01);
        page.findViewById(R.id.tv_more_appraise).performClick();
        Activity hub = next(page, ComSubjectDetailActivity.class);
        RecyclerView list = hub.findViewById(R.id.rv_stucomment);
        // All six reviews (two pages of five) are in the data, so no load-more is left to race the label's request.
        assertTrue(AppRun.idleUntil(() -> list != null && reviews(list).size() == 6, 10000));
        RecyclerView labels = labelTabs(hub.getWindow().getDecorView());
        assertNotNull(labels);
        assertTrue(AppRun.idleUntil(() -> labels.getAdapter().getItemCount() > 1 && labels.findViewHolderForAdapterPosition(1) != null, 5000));
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second label is 老师专业(2): the list keeps its two reviews.
        assertTrue(shown(hub), AppRun.idleUntil(() -> reviews(list).size() == 2, 10000));
    }

    /** The reviews in a review list's data (its item count also holds the load-more row). */
    static List<com.ralnebex.student.mvp.ComCommentListBean> reviews(RecyclerView list) {
        return ((com.ralnebex.student.ui.company.ComCommentAdapter) list.getAdapter()).getList();
    }

    /** 我要点评 on the company page opens the review page for the user's record, and the sent review is kept. */
    @Test
    public void reviewPageTakesTheUsersReview() throws Exception {
        review("13955502001", "教练很耐心，孩子学会了换气。");
        CompanyActivity page = company("feiyu");
        assertTrue(shown(page), shown(page).contains("教练很耐心，孩子学会了换气。"));
    }

    /** 我的点评 lists the user's review with its state, and its action opens 完善评价. */
    @Test
    public void myReviewsListAndLeadToCompleteTheReview() throws Exception {
        review("13955502002", "泳池水质干净，课时安排合理。");
        MainActivity main = mine();
        main.findViewById(R.id.layout_mine_evaluate).performClick();
        Activity reviews = next(main, com.ralnebex.student.ui.mine.MyCommentActivity.class);
        RecyclerView list = reviews.findViewById(R.id.rv_comment);
        // The data list, not the item count: that also counts the load-more and empty rows.
        assertTrue(AppRun.idleUntil(() -> ((com.ralnebex.student.ui.mine.MyCommentAdapter) list.getAdapter()).getList().size() > 0
                && list.findViewHolderForAdapterPosition(0) != null, 10000));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("泳池水质干净，课时安排合理。", text(row, R.id.tv_content));
        assertEquals("完善评价", text(row, R.id.tv_if_verify));
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01);
        row.findViewById(R.id.tv_if_verify).performClick();
        Intent replenish = AppRun.nextStarted(reviews);
        assertNotNull(replenish);
        assertEquals(com.ralnebex.student.ui.mine.ReplenishCommentWebActivity.class.getName(), replenish.getComponent().getClassName());
        assertTrue(replenish.getStringExtra("url"), replenish.getStringExtra("url").contains("?pjid="));
    }

    /** One appraisal's detail, opened as the consultations list opens it (commentID). */
    @Test
    public void appraisalDetailShows() throws Exception {
        review("13955502003", "十二天学会蛙泳，教练负责。");
        MainActivity main = mine();
        main.findViewById(R.id.layout_mine_evaluate).performClick();
        Activity reviews = next(main, com.ralnebex.student.ui.mine.MyCommentActivity.class);
        RecyclerView list = reviews.findViewById(R.id.rv_comment);
        assertTrue(AppRun.idleUntil(() -> ((com.ralnebex.student.ui.mine.MyCommentAdapter) list.getAdapter()).getList().size() > 0, 10000));
        String id = String.valueOf(((com.ralnebex.student.ui.mine.MyCommentAdapter) list.getAdapter()).getList().get(0).getId());
        Activity detail = open(com.ralnebex.student.ui.AppraiseDetailActivity.class,
                new Intent(main, com.ralnebex.student.ui.AppraiseDetailActivity.class).putExtra("commentID", id));
        assertTrue(AppRun.idleUntil(() -> text(detail, R.id.tv_content).length() > 0, 10000));
        assertEquals("十二天学会蛙泳，教练负责。", text(detail, R.id.tv_content));
        assertEquals("济南飞鱼游泳俱乐部", text(detail, R.id.tv_companyname));
        assertEquals("完善评价", text(detail, R.id.tv_if_verify));
    }
}
