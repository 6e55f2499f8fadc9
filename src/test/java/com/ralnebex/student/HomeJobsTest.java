package com.ralnebex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralnebex.student.mvp.RankItem;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.home.ClassifyActivity;
import com.ralnebex.student.ui.home.EduHeadlineDetailActivity;
import com.ralnebex.student.ui.home.HomeRecComAdapter;
import com.ralnebex.student.ui.home.SelectCityActivity;
import com.ralnebex.student.ui.interest.SelectInterestClassActivity;
import com.ralnebex.student.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs; its helpers serve ListJobsTest too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeJobsTest {

    /** The activities that a test opened, destroyed after it. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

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
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            screen.get().finish();
            if (!screen.get().isDestroyed()) screen.destroy();
        }
        opened.clear();
    }

    /** Starts the activity that an intent names, as the system would, and keeps it to destroy after the test. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    static <T extends Activity> T open(Class<T> type) throws ClassNotFoundException {
        return type.cast(open(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /**
     * A first run up to the interest screen: the splash, agreed to, loads the policy links and the
     * cities and locates the user; the interest screen registers the guest.
     */
    static void started() throws Exception {
        Activity splash = open(SplashActivity.class);
        assertTrue("no privacy dialog", AppRun.idleUntil(() -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.tv_agree) != null, 10000));
        AppRun.dialog().findViewById(R.id.tv_agree).performClick();
        assertTrue("the splash did not move on", AppRun.idleUntil(splash::isFinishing, 15000));
        Activity interests = open(SelectInterestClassActivity.class);
        assertTrue("no guest", AppRun.idleUntil(() -> !ToolsUtil.getInstance().getSilencepassport(interests).isEmpty(), 10000));
        while (AppRun.nextStarted(splash) != null) {
            continue; // the screens that the start asked for (the guide) are not shown here
        }
    }

    private static ActivityController<MainActivity> mainScreen;

    /** MainActivity after the start, with its home feed filled. */
    static MainActivity home() throws Exception {
        started();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(mainScreen);
        MainActivity main = mainScreen.get();
        // Every first request answered too: a late answer of the start's own feed requests (onResume's
        // and the refresh chain's) would land in the list of whatever is asked next.
        assertTrue("the home feed did not fill", AppRun.idleUntil(() -> !companies(main).isEmpty() && AppRun.answered(), 15000));
        return main;
    }

    /** The companies in the home feed's data (its item count also holds the header, footer and load-more rows). */
    static List<?> companies(Activity main) {
        RecyclerView list = main.findViewById(R.id.rv_rec_company);
        return list == null || list.getAdapter() == null ? Collections.emptyList() : ((HomeRecComAdapter) list.getAdapter()).getList();
    }

    static int count(Activity screen, int recyclerId) {
        RecyclerView list = screen.findViewById(recyclerId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The visible view that shows this text (exactly), with this id unless the id is 0; or null. */
    static View find(View root, int id, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && (id == 0 || root.getId() == id)
                && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does (the nearest view that takes the tap) and gives the screen it started. */
    static Intent tap(Activity screen, String text) {
        return tap(screen, 0, text);
    }

    static Intent tap(Activity screen, int id, String text) {
        tapIn(screen.getWindow().getDecorView(), id, text);
        return AppRun.nextStarted(screen);
    }

    static List<String> texts(Activity screen) {
        return AppRun.texts(screen.getWindow().getDecorView());
    }

    /** The popup window showing on top (e.g. a menu), its content. */
    static View popup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", popup != null && popup.isShowing());
        AppRun.idleUntil(() -> true, 0);
        return popup.getContentView();
    }

    static void tapIn(View root, String text) {
        tapIn(root, 0, text);
    }

    /** Taps the text (with this id unless 0) within root; grid items go through their grid as a tap does. */
    static void tapIn(View root, int id, String text) {
        View view = find(root, id, text);
        assertNotNull("no \"" + text + "\" in " + AppRun.texts(root), view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) view.getParent();
            grid.performItemClick(view, grid.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        AppRun.idleUntil(() -> true, 0);
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", AppRun.texts(toast.getView()));
    }

    static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppRun.idleUntil(() -> true, 0);
        return AppRun.nextStarted(screen);
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The home feed shows banner, courses, the subject's ranking and companies; each opens its screen. */
    @Test
    public void homeFeedOpensItsItems() throws Exception {
        MainActivity main = home();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_home)).getChildAt(0);
        // The banner comes from its own request, apart from the feed.
        assertTrue("no banner", AppRun.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 10000));
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        assertEquals("kaiwen", AppRun.nextStarted(main).getStringExtra("comename"));
        RecyclerView courses = main.findViewById(R.id.rv_cnxx);
        String courseName = ((TextView) courses.getChildAt(0).findViewById(R.id.tv_coursename)).getText().toString();
        Activity detail = open(tap(main, R.id.tv_coursename, courseName));
        assertTrue("the course page does not show " + courseName, AppRun.idleUntil(() -> texts(detail).contains(courseName), 10000));

        // the ranking block: 美术 has five ranked companies in 济南, by popularity
        View ranks = main.findViewById(R.id.rv_ranktop);
        assertTrue("no ranking block", AppRun.idleUntil(() -> AppRun.texts(ranks).contains("美术"), 10000));
        assertEquals(Arrays.asList("美术", "查看全部", "济南画笔美术工作室", "彩虹儿童美术", "墨香书画院", "4", "小画家美术中心", "5", "童画美术馆"),
                AppRun.texts(ranks));
        Intent company = tap(main, R.id.tv1, "彩虹儿童美术");
        assertStarted(CompanyActivity.class, company);
        assertEquals("caihong", company.getStringExtra("comename"));
        assertEquals("济南美术人气榜第2名", ((RankItem) company.getSerializableExtra("rankItem")).getRank_title());

        Intent best = tap(main, R.id.tv_name1, "济南凯文英语学校");
        assertStarted(CompanyActivity.class, best);
        assertEquals("yingyu", ((RankItem) best.getSerializableExtra("rankItem")).getClassename());
        // a subject shows only its own ranking: 英语 has none
        tapIn(main.findViewById(R.id.rv_subject), "英语");
        assertEquals(Collections.emptyList(), AppRun.texts(ranks));
        tapIn(main.findViewById(R.id.rv_subject), "美术");
        assertTrue(AppRun.texts(ranks).contains("童画美术馆"));
    }

    /** The subject editor keeps at most five, saves the choice for the guest and the home strip follows it. */
    @Test
    public void editedInterestsAreSavedAndDriveTheHomeStrip() throws Exception {
        MainActivity main = home();
        // The editor lists the subjects that their own request brought, apart from the feed.
        assertTrue("no subjects", AppRun.idleUntil(() -> !BaseApplication.instance.getSubjectList().isEmpty(), 10000));
        main.findViewById(R.id.iv_edit_class).performClick();
        View editor = popup();
        assertTrue(AppRun.texts(editor).contains("我的兴趣(4/5)"));
        tapIn(editor, "游泳");
        tapIn(editor, "篮球");
        assertEquals("最多可选择五项感兴趣主题", toast());
        tapIn(editor, "钢琴");
        tapIn(editor, "篮球");
        tapIn(editor, "完成");
        assertTrue("the strip did not follow", AppRun.idleUntil(() -> AppRun.texts(main.findViewById(R.id.rv_subject))
                .equals(Arrays.asList("首页", "英语", "美术", "数学", "游泳", "篮球")), 10000));
        // The server keeps them: the next start shows them.
        MainActivity again = open(MainActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(again.findViewById(R.id.rv_subject)).contains("篮球"), 10000));
    }

    /** A city found by its pinyin becomes the chosen one: the label names it and home reloads for it. */
    @Test
    public void pickedCityShowsInTheLabelAndHomeReloads() throws Exception {
        MainActivity main = home();
        TextView label = main.findViewById(R.id.tv_cityname);
        assertTrue(label.isShown());
        assertEquals("济南", label.getText().toString());
        Intent select = click(main, R.id.layout_cityname);
        Activity cities = open(select);
        assertTrue(texts(cities).contains("当前定位：济南"));
        cities.findViewById(R.id.layout_search_click).performClick();
        ((TextView) cities.findViewById(R.id.edt_search)).setText("qd");
        AppRun.idleUntil(() -> true, 0);
        tap(cities, "青岛");
        assertTrue(cities.isFinishing());
        assertEquals(272, Shadows.shadowOf(cities).getResultCode());

        Shadows.shadowOf(main).receiveResult(select, 272, null);
        assertEquals("青岛", label.getText().toString());
        View companies = main.findViewById(R.id.rv_rec_company);
        assertTrue("home did not reload for 青岛", AppRun.idleUntil(() -> find(companies, R.id.tv_name1, "青岛海韵外语学校") != null, 10000));
        assertNull(find(companies, R.id.tv_name1, "济南凯文英语学校"));
        assertEquals(Arrays.asList("青岛", "济南"), AppRun.texts(open(select).findViewById(R.id.rv_history)));

        // a list page switches back to the located city; home's label follows on resume
        Activity best = open(tap(main, "最佳机构"));
        best.findViewById(R.id.rbtn_order).performClick();
        tapIn(popup(), "距离优先");
        // Found by its message: the list's loading dialog comes and goes as its answers arrive.
        assertTrue("no city switch dialog", AppRun.idleUntil(() -> AppRun.dialog("是否切换到定位城市") != null, 5000));
        AppRun.dialog("是否切换到定位城市").findViewById(R.id.txt_ok).performClick();
        mainScreen.pause().resume();
        assertEquals("济南", label.getText().toString());
    }

    /** Opened before home has loaded the hot cities, the city picker shows the ones that its own request brings. */
    @Test
    public void cityPickerShowsTheHotCitiesItFetches() throws Exception {
        started();
        Activity cities = open(SelectCityActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(cities.findViewById(R.id.rv_hot)).containsAll(Arrays.asList("济南", "青岛")), 10000));
    }

    /** The menu of a list page opens the categories and the web pages with the server's links. */
    @Test
    public void mainMenuOpensCategoriesAndWebPages() throws Exception {
        MainActivity main = home();
        Activity list = open(tap(main, "最佳机构"));
        assertTrue(AppRun.idleUntil(() -> find(list.getWindow().getDecorView(), R.id.tv_name1, "济南凯文英语学校") != null, 10000));
        list.findViewById(R.id.ftv_mainmenu).performClick();
        tapIn(popup(), "培训行业");
        assertStarted(ClassifyActivity.class, AppRun.nextStarted(list));
        list.findViewById(R.id.ftv_mainmenu).performClick();
        tapIn(popup(), "关于我们");
        Intent about = AppRun.nextStarted(list);
        assertEquals("关于我们", about.getStringExtra("title"));
        assertTrue(about.getStringExtra("url").endsWith("about.html"));

        Activity web = open(about);
        WebView page = web.findViewById(R.id.webview);
        assertEquals(about.getStringExtra("url"), Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(texts(web).contains("关于我们"));
        ((CommonWebActivity) Shadows.shadowOf(page).getJavascriptInterface("JYB")).closeBrowser();
        assertTrue(web.isFinishing());
    }

    /** Headlines follow the user's subjects; an article shows with related ones, and "all" lists them. */
    @Test
    public void headlinesFollowTheSubjectsAndOpenWithRelatedOnes() throws Exception {
        MainActivity main = home();
        List<String> shown = AppRun.texts(main.findViewById(R.id.rv_edu_news));
        assertTrue(shown.contains("雅思与托福怎么选"));
        assertFalse(shown.contains("学游泳的最佳年龄是几岁"));
        Intent read = tap(main, "幼儿英语启蒙：什么时候开始最合适？");
        assertStarted(EduHeadlineDetailActivity.class, read);
        Activity article = open(read);
        assertTrue(AppRun.idleUntil(() -> texts(article).contains("雅思与托福怎么选"), 10000));
        assertTrue(Shadows.shadowOf((WebView) article.findViewById(R.id.web_headlinedetail)).getLastLoadDataWithBaseURL().data.contains("语言敏感期"));

        Activity list = open(click(article, R.id.tv_all));
        assertTrue(AppRun.idleUntil(() -> texts(list).contains("小升初数学：应用题的三类常考题型"), 10000));
        assertFalse(texts(list).contains("学游泳的最佳年龄是几岁"));
    }

    /** Messages show unread, reading one marks it read, "all read" clears the rest and the home dot. */
    @Test
    public void messagesAreMarkedReadOneByOneOrAllAtOnce() throws Exception {
        MainActivity main = home();
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.tv_msg_unread).getVisibility() == View.VISIBLE, 5000));
        Intent list = click(main, R.id.layout_news);
        Activity news = open(list);
        assertTrue(AppRun.idleUntil(() -> count(news, R.id.rv_news) == 3 && unread(news) == 3, 10000));
        Intent read = tap(news, "春季班优惠");
        Activity message = open(read);
        assertTrue(AppRun.idleUntil(() -> texts(message).contains("春季班优惠"), 10000));
        assertTrue(Shadows.shadowOf((WebView) message.findViewById(R.id.web_new_detail)).getLastLoadDataWithBaseURL().data.contains("凯文英语"));
        Activity reopened = open(list);
        assertTrue(AppRun.idleUntil(() -> count(reopened, R.id.rv_news) == 3 && unread(reopened) == 2, 10000));

        reopened.findViewById(R.id.btn_right).performClick();
        tapIn(popup(), "全部已读");
        assertTrue(AppRun.idleUntil(() -> unread(reopened) == 0, 10000));
        mainScreen.pause().resume();
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.tv_msg_unread).getVisibility() != View.VISIBLE, 10000));
    }

    /** The messages whose title carries the unread dot. */
    private static int unread(Activity news) {
        int dots = 0;
        for (View title : views(news.findViewById(R.id.rv_news), R.id.tv_title)) {
            dots += ((TextView) title).getCompoundDrawables()[0] != null ? 1 : 0;
        }
        return dots;
    }

    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
