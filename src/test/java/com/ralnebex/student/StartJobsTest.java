/*
 * Tests the start-up path screen by screen: the privacy consent and what starts only after it, the
 * splash's login restore and saved advert, the guide, interest picking, and the main shell's class
 * tree and course-help tab. Every screen is opened through open(), which records its controller so
 * tearDown can destroy it, and the shared state is reset before and after each test. next() and
 * awaitStarted() move from one screen to the one it started. drainStarted() clears intents left
 * over from set-up so they are not mistaken for the screen under test's. agreed() stands in for
 * tapping 同意 when a test does not go through the dialog.
 */
package com.ralnebex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralnebex.student.db.AdDbHelper;
import com.ralnebex.student.mvp.ClassesBean;
import com.ralnebex.student.mvp.InterestBean;
import com.ralnebex.student.ui.GuideActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.interest.LottieActivity;
import com.ralnebex.student.ui.interest.SelectInterestClassActivity;
import com.ralnebex.student.utils.SpFileUtil;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.mLoginStatus;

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
 * Start-up, privacy, splash, advert, guide, interests, the main shell and the course-help tab,
 * from the screens where the user meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Unlike OrderJobsTest's static list, this list belongs to one test instance, and JUnit
     * creates a fresh instance for each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // Activities that have already been destroyed are skipped, so a screen that finished
        // during the test is not torn down a second time. A screen that finished without being
        // destroyed still goes through pause, stop and destroy.
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        AppRun.reset();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent is used as given, so the launcher intent built in launcherSplash reaches
        // SplashActivity unchanged.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen that the next started intent names, after checking that it is the expected one. */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = awaitStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    private static Intent awaitStarted(Activity from) {
        // A one-element array holds the result because a lambda can only assign into an
        // effectively final local. It stays null if nothing is started within 10 s.
        Intent[] found = new Intent[1];
        AppRun.idleUntil(() -> (found[0] = AppRun.nextStarted(from)) != null, 10000);
        return found[0];
    }

    private static void drainStarted() {
        // Robolectric's getNextStartedActivity removes each intent as it returns it, so the loop
        // empties the application's queue of started intents.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The launcher's splash screen, with the privacy dialog showing. */
    private SplashActivity launcherSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        assertTrue("no privacy dialog", AppRun.idleUntil(() -> privacyDialog() != null, 8000));
        return splash;
    }

    /**
     * The dialog is recognised by its tv_agree view, so any other dialog on top, such as a loading
     * one, gives null.
     */
    private static Dialog privacyDialog() {
        Dialog dialog = AppRun.dialog();
        return dialog != null && dialog.findViewById(R.id.tv_agree) != null ? dialog : null;
    }

    /** What the splash leaves behind once the user has agreed: the consent and the app's started services. */
    private static void agreed() {
        // Consent is stored first and the application's services are started after it, as the
        // splash does once 同意 is tapped.
        mLoginStatus.INSTANCE.setAgreementPrivate(true);
        BaseApplication.instance.initialAppValue();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject api(String method, String query) throws Exception {
        return OrderJobsTest.api(method, query, null);
    }

    /**
     * Any element that is not a ClassesBean is cast to InterestBean, so a list of another type
     * throws ClassCastException.
     */
    private static List<String> names(List<? extends Object> beans) {
        List<String> out = new ArrayList<>();
        for (Object bean : beans) out.add(bean instanceof ClassesBean ? ((ClassesBean) bean).getName() : ((InterestBean) bean).getName());
        return out;
    }

    /** A splash screen once the adverts are saved (MainActivity fetches them) and the privacy is agreed. */
    private SplashActivity splashWithAdvert() {
        // MainActivity is opened first because it fetches and saves the adverts. The wait requires
        // exactly two saved rows.
        agreed();
        MainActivity main = open(MainActivity.class);
        assertTrue("adverts saved", AppRun.idleUntil(() -> new AdDbHelper(main).queryDatas().size() == 2, 10000));
        // Marking the app as used keeps the splash from routing to the guide, and draining removes
        // MainActivity's own starts.
        SpFileUtil.getInstance().setFirstUseApp(main, true);
        drainStarted();
        SplashActivity splash = open(SplashActivity.class);
        // The countdown text shows only once the advert is running, so this wait also confirms the
        // advert has begun.
        assertTrue(AppRun.idleUntil(() -> text(splash, R.id.tv_time).endsWith("s，跳过"), 10000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_ad).getVisibility());
        return splash;
    }

    /** The SDKs, the user agent and the location start only once the user has agreed. */
    @Test
    public void appStartsItsServicesOnlyAfterConsent() {
        launcherSplash();
        // Before consent the browser user agent is still unset, which shows the application has
        // not initialised yet.
        assertNull(BaseApplication.instance.browserCore);
        privacyDialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(BaseApplication.instance.browserCore.startsWith("JYB/1.4.2 (android; "));
        // The location has to arrive within 8 s of the 同意 tap.
        assertTrue(AppRun.idleUntil(() -> "36.6683_117.0204".equals(ToolsUtil.getInstance().getCur_coordinate()), 8000));
    }

    /** The privacy dialog shows the guide page; 不同意 closes the app, 同意 is kept. */
    @Test
    public void privacyDialogShowsTheGuidePageAndNeedsConsent() {
        SplashActivity splash = launcherSplash();
        WebView page = privacyDialog().findViewById(R.id.webview_protected);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/files/web/guide.html"));
        // Refusing finishes the splash and leaves consent unset. The second launcherSplash call
        // then opens a fresh splash that shows the dialog again.
        privacyDialog().findViewById(R.id.tv_no_agree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(mLoginStatus.INSTANCE.isAgreementPrivate());

        launcherSplash();
        privacyDialog().findViewById(R.id.tv_agree).performClick();
        assertNull(privacyDialog());
        assertTrue(mLoginStatus.INSTANCE.isAgreementPrivate());
    }

    /** A stored login is checked with the server, its subjects restored, and the splash opens the main shell. */
    @Test
    public void splashRestoresTheLoginAndOpensMain() throws Exception {
        // After the stored login, setUser(null) clears the in-memory user, so the check further
        // down can only pass if the splash fetches the user again from the server. Draining keeps
        // the login's own started intents from being read as the splash's.
        AppRun.login("13800000001", "abc123");
        mLoginStatus.INSTANCE.setAgreementPrivate(true);
        SpFileUtil.getInstance().setFirstUseApp(RuntimeEnvironment.getApplication(), true);
        ToolsUtil.getInstance().setUser(null);
        drainStarted();
        SplashActivity splash = open(SplashActivity.class);
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // The subjects are already restored by the time MainActivity is started, because they are
        // what moves the splash on.
        assertEquals(List.of("英语", "钢琴"), names(BaseApplication.instance.getUserSubjectList()));
        // The user and the cities come from their own requests, apart from the subjects that move the splash on.
        assertTrue("the user was not restored", AppRun.idleUntil(() -> "学员小李".equals(ToolsUtil.getInstance().getUser().getNickname()), 10000));
        assertTrue("no cities", AppRun.idleUntil(() -> !BaseApplication.instance.getmCityList().isEmpty(), 10000));
    }

    /** The saved advert counts down and a tap opens its target. */
    @Test
    public void splashAdvertCountsDownAndOpensItsTarget() {
        SplashActivity splash = splashWithAdvert();
        splash.findViewById(R.id.layout_ad).performClick();
        assertTrue(splash.isFinishing());
        Intent target = AppRun.nextStarted(splash);
        // Two adverts are saved and the splash may show either one, so the test accepts either
        // target: a company screen or the web page.
        if (target.getComponent().getClassName().equals(CompanyActivity.class.getName())) {
            assertEquals("kaiwen", target.getStringExtra("comename"));
        } else {
            assertEquals(CommonWebActivity.class.getName(), target.getComponent().getClassName());
            assertEquals("机构入驻", target.getStringExtra("title"));
            assertTrue(target.getStringExtra("url").endsWith("/files/web/join.html"));
        }
    }

    /** 跳过 stops the countdown and goes on to the next screen, not to the advert. */
    @Test
    public void splashAdvertSkipGoesOnWithoutTheAdvert() {
        SplashActivity splash = splashWithAdvert();
        splash.findViewById(R.id.tv_time).performClick();
        assertTrue(splash.isFinishing());
        Intent started = AppRun.nextStarted(splash);
        // The expected route depends on whether subjects are stored: without them the splash asks
        // for interests, otherwise it opens the main shell.
        Class<?> route = BaseApplication.instance.getUserSubjectList().isEmpty() ? SelectInterestClassActivity.class : MainActivity.class;
        assertEquals(route.getName(), started.getComponent().getClassName());
        // The 5 s fixed wait gives a countdown that is still running the time to fire a second
        // start.
        AppRun.idleUntil(() -> false, 5000);
        assertNull("the countdown went on", AppRun.nextStarted(splash));
    }

    /** On a first run the splash opens the guide; its last page's 下一步 marks the app used and asks for interests. */
    @Test
    public void guideEndsOnItsLastPageAndMarksTheAppUsed() {
        SplashActivity splash = launcherSplash();
        privacyDialog().findViewById(R.id.tv_agree).performClick();
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.guide_view_pager);
        // Index 4 is treated as the last page, which is the page that shows 下一步.
        pages.setCurrentItem(4);
        AppRun.idleUntil(() -> true, 0);
        guide.findViewById(R.id.tv_guide_next).performClick();
        // The first-use flag is already set before the next screen opens, so a later splash would
        // skip the guide.
        assertTrue(SpFileUtil.getInstance().getFirstUseApp(guide));
        next(guide, SelectInterestClassActivity.class);
        assertTrue(guide.isFinishing());
    }

    /** At most five subjects can be picked; 确定 saves them for the guest and goes on to the main shell. */
    @Test
    public void interestsPickAtMostFiveAndSaveThem() throws Exception {
        agreed();
        SelectInterestClassActivity interests = open(SelectInterestClassActivity.class);
        ViewGroup tags = interests.findViewById(R.id.flowlayout_interest);
        // The test waits for at least six tags and a guest passport, because saving the picks
        // needs that passport and the sixth tap needs a sixth tag.
        assertTrue(AppRun.idleUntil(() -> tags.getChildCount() >= 6
                && !ToolsUtil.getInstance().getSilencepassport(interests).isEmpty(), 10000));
        // Six taps with a limit of five: the sixth is refused, so the counter reads 5/5 and item 5
        // stays unselected.
        for (int i = 0; i < 6; i++) tags.getChildAt(i).performClick();
        assertEquals("确定(5/5)", text(interests, R.id.btn_ok));
        assertFalse(interests.getMList().get(5).isSelect());
        interests.findViewById(R.id.btn_ok).performClick();
        LottieActivity lottie = next(interests, LottieActivity.class);
        String guest = ToolsUtil.getInstance().getSilencepassport(lottie);
        // The saved list has to match the first five tags in the same order.
        List<String> chosen = names(interests.getMList().subList(0, 5));
        assertTrue(AppRun.idleUntil(() -> chosen.equals(names(BaseApplication.instance.getUserSubjectList())), 10000));
        // The server's copy for the guest passport also holds five subjects.
        assertEquals(5, api("getUserSubject", "passport=" + guest).getAsJsonArray("data").size());
        next(lottie, MainActivity.class);
    }

    /** The main shell loads the city's class tree (categories, subjects, parameters) and asks before it exits. */
    @Test
    public void mainShellLoadsTheClassTreeAndAsksBeforeExit() {
        agreed();
        MainActivity main = open(MainActivity.class);
        assertTrue(AppRun.idleUntil(() -> !BaseApplication.instance.getmClassesList().isEmpty(), 10000));
        List<ClassesBean> tree = BaseApplication.instance.getmClassesList();
        // The expected values are the city's four categories in this order, English and Japanese
        // under the first category, and two parameters under English.
        assertEquals(List.of("外语培训", "艺术培训", "学科辅导", "体育培训"), names(tree));
        assertEquals(List.of("英语", "日语"), names(tree.get(0).getChild()));
        assertEquals(2, tree.get(0).getChild().get(0).getChild().size());
        main.findViewById(R.id.btn_mine).performClick();
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.tv_username) != null, 5000));
        // The first back press only warns with a toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** The 帮选课 tab loads the advisor page that the splash fetched. */
    @Test
    public void courseHelpTabLoadsTheAdvisorPage() {
        // The splash is opened without consent because it is the splash that fetches the advisor
        // page's URL. Consent and the main shell come after that.
        open(SplashActivity.class);
        assertTrue(AppRun.idleUntil(() -> !BaseApplication.instance.getmPrivacyPolicyBean().getSelectCourse().isEmpty(), 8000));
        String url = BaseApplication.instance.getmPrivacyPolicyBean().getSelectCourse();
        agreed();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.btn_course).performClick();
        assertTrue(AppRun.idleUntil(() -> main.findViewById(R.id.webview_course) != null, 5000));
        WebView web = main.findViewById(R.id.webview_course);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(url.endsWith("/files/web/selectcourse.html"));
    }
}
