package com.ralnebex.student;

import static com.ralnebex.student.HomeJobsTest.assertStarted;
import static com.ralnebex.student.HomeJobsTest.click;
import static com.ralnebex.student.HomeJobsTest.count;
import static com.ralnebex.student.HomeJobsTest.open;
import static com.ralnebex.student.HomeJobsTest.popup;
import static com.ralnebex.student.HomeJobsTest.tap;
import static com.ralnebex.student.HomeJobsTest.tapIn;
import static com.ralnebex.student.HomeJobsTest.texts;
import static com.ralnebex.student.HomeJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnebex.student.mvp.RankItem;
import com.ralnebex.student.ui.company.ComCourseDetailActivity;
import com.ralnebex.student.ui.company.ComListActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.home.CourseListSearchActivity;
import com.ralnebex.student.utils.mPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search, the company and course lists with their filters, the categories and the ranking board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ListJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server(0);
        AppRun.reset();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        HomeJobsTest.closeAll();
        AppRun.reset();
    }

    /** The names that a list shows in the given text views, top to bottom. */
    private static List<String> names(Activity screen, int listId, int nameId) {
        List<String> out = new ArrayList<>();
        for (View name : HomeJobsTest.views(screen.findViewById(listId), nameId)) out.add(((TextView) name).getText().toString());
        return out;
    }

    private static void awaitNames(Activity screen, int listId, int nameId, String... expected) {
        Supplier<List<String>> shown = () -> names(screen, listId, nameId);
        AppRun.idleUntil(() -> shown.get().equals(Arrays.asList(expected)), 10000);
        assertEquals(Arrays.asList(expected), shown.get());
    }

    /** Taps the text in a list of the showing popup, once the list shows it. */
    private static void choose(int listId, String text) {
        AppRun.idleUntil(() -> AppRun.texts(popup().findViewById(listId)).contains(text), 5000);
        tapIn(popup().findViewById(listId), text);
    }

    private static Intent enter(Activity search, String text) {
        TextView field = search.findViewById(R.id.edt_search);
        field.setText(text);
        AppRun.idleUntil(() -> true, 0);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppRun.idleUntil(() -> true, 0);
        return AppRun.nextStarted(search);
    }

    /** A company search from home opens its results; the history is kept and can be cleared; a course search too. */
    @Test
    public void searchesOpenTheirResultsAndKeepAHistory() throws Exception {
        MainActivity main = HomeJobsTest.home();
        Intent searching = click(main, R.id.layout_search);
        Activity search = open(searching);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(search.findViewById(R.id.flowlayout_search_hot)).contains("英语"), 5000));
        ((TextView) search.findViewById(R.id.edt_search)).setText("琴");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(search.findViewById(R.id.rv_relate)).contains("琴韵钢琴"), 5000));
        Intent results = enter(search, "琴韵");
        assertStarted(ComListActivity.class, results);
        awaitNames(open(results), R.id.rv_comlist, R.id.tv_name1, "济南琴韵钢琴艺术中心");

        Activity again = open(searching);
        assertEquals(Arrays.asList("琴韵"), AppRun.texts(again.findViewById(R.id.flowlayout_search_history)));
        assertNull(enter(again, "   "));
        assertEquals("请输入搜索内容", toast());
        again.findViewById(R.id.img_del_history).performClick();
        AppRun.dialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(AppRun.texts(open(searching).findViewById(R.id.flowlayout_search_history)).isEmpty());

        Activity courseList = open(tap(main, "最佳课程"));
        Intent courses = enter(open(click(courseList, R.id.layout_search)), "素描");
        assertStarted(CourseListSearchActivity.class, courses);
        awaitNames(open(courses), R.id.rv_courselist, R.id.tv_name, "素描基础班");
    }

    /** A course search in a city without districts lists the whole city's results, with 全部 as its only district. */
    @Test
    public void aCourseSearchInACityWithoutDistrictsKeepsTheWholeCity() throws Exception {
        mPreference.INSTANCE.setCityename("yantai");
        mPreference.INSTANCE.setCityName("烟台");
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), CourseListSearchActivity.class).putExtra("keywords", "素描"));
        assertTrue(AppRun.idleUntil(() -> AppRun.answered() && AppRun.texts(list.getWindow().getDecorView()).contains("全城"), 10000));
        list.findViewById(R.id.rbtn_distance).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(popup().findViewById(R.id.rv_1_distance)).equals(Arrays.asList("全部")), 5000));
    }

    /** Search results sort by distance and narrow by feature label and district; a row opens its company. */
    @Test
    public void companyListSortsAndFiltersAndOpensACompany() throws Exception {
        MainActivity main = HomeJobsTest.home();
        Activity list = open(enter(open(click(main, R.id.layout_search)), "济南"));
        awaitNames(list, R.id.rv_comlist, R.id.tv_name1, "济南凯文英语学校", "济南琴韵钢琴艺术中心", "济南飞鱼游泳俱乐部", "济南数学王学科辅导", "济南画笔美术工作室");
        list.findViewById(R.id.rbtn_order).performClick();
        tapIn(popup(), "距离优先");
        awaitNames(list, R.id.rv_comlist, R.id.tv_name1, "济南凯文英语学校", "济南琴韵钢琴艺术中心", "济南数学王学科辅导", "济南飞鱼游泳俱乐部", "济南画笔美术工作室");
        // The filter shows the feature labels that their own request brought, apart from the list.
        assertTrue("no feature labels", AppRun.idleUntil(() -> !((ComListActivity) list).getMFilterList().isEmpty(), 10000));
        list.findViewById(R.id.rbtn_filter).performClick();
        tapIn(popup(), "考级辅导");
        tapIn(popup(), "确定");
        awaitNames(list, R.id.rv_comlist, R.id.tv_name1, "济南琴韵钢琴艺术中心", "济南画笔美术工作室");
        list.findViewById(R.id.rbtn_distance).performClick();
        choose(R.id.rv_1_distance, "槐荫区");
        choose(R.id.rv_2_distance, "全部");
        awaitNames(list, R.id.rv_comlist, R.id.tv_name1, "济南画笔美术工作室");

        Intent company = tap(list, R.id.tv_name1, "济南画笔美术工作室");
        assertStarted(CompanyActivity.class, company);
        assertEquals("huabi", company.getStringExtra("comename"));
        assertEquals("huaiyin", company.getStringExtra("rankAreaename"));
    }

    /** The best-courses list follows the chosen subject and district; a course opens its detail. */
    @Test
    public void courseListFollowsSubjectAndDistrictAndOpensACourse() throws Exception {
        MainActivity main = HomeJobsTest.home();
        Activity list = open(tap(main, "最佳课程"));
        assertTrue(AppRun.idleUntil(() -> count(list, R.id.rv_courselist) == 13, 10000));
        tap(list, "英语");
        awaitNames(list, R.id.rv_courselist, R.id.tv_name, "少儿英语启蒙班", "雅思6.5分冲刺班", "少儿英语进阶班");
        list.findViewById(R.id.rbtn_distance).performClick();
        choose(R.id.rv_1_distance, "历城区");
        choose(R.id.rv_2_distance, "全部");
        awaitNames(list, R.id.rv_courselist, R.id.tv_name, "少儿英语启蒙班", "雅思6.5分冲刺班");
        Intent course = tap(list, R.id.tv_name, "雅思6.5分冲刺班");
        assertStarted(ComCourseDetailActivity.class, course);
        assertEquals(3003, course.getIntExtra("productid", 0));
        assertEquals("kaiwen", course.getStringExtra("comename"));
    }

    /** The best companies narrowed to the smart nearby range stay within it when they are sorted again. */
    @Test
    public void nearbyCompaniesStayNearbyWhenSortedAgain() throws Exception {
        MainActivity main = HomeJobsTest.home();
        Activity best = open(tap(main, "最佳机构"));
        assertTrue(AppRun.idleUntil(() -> AppRun.answered() && names(best, R.id.rv_comlist, R.id.tv_name1).contains("小画家美术中心"), 10000));
        best.findViewById(R.id.rbtn_distance).performClick();
        choose(R.id.rv_1_distance, "附近");
        choose(R.id.rv_2_distance, "附近（智能范围）");
        awaitNames(best, R.id.rv_comlist, R.id.tv_name1, "济南凯文英语学校", "济南琴韵钢琴艺术中心", "济南数学王学科辅导", "彩虹儿童美术", "墨香书画院", "童画美术馆");
        best.findViewById(R.id.rbtn_order).performClick();
        tapIn(popup(), "距离优先");
        awaitNames(best, R.id.rv_comlist, R.id.tv_name1, "彩虹儿童美术", "济南凯文英语学校", "童画美术馆", "济南琴韵钢琴艺术中心", "墨香书画院", "济南数学王学科辅导");
    }

    /** The categories (from a list page's menu) show their subjects; a subject opens the company list of that class. */
    @Test
    public void categoriesOpenTheCompanyListOfAClass() throws Exception {
        MainActivity main = HomeJobsTest.home();
        Activity best = open(tap(main, "最佳机构"));
        best.findViewById(R.id.ftv_mainmenu).performClick();
        tapIn(popup(), "培训行业");
        Activity categories = open(AppRun.nextStarted(best));
        assertTrue(AppRun.idleUntil(() -> texts(categories).contains("艺术培训"), 10000));
        tap(categories, "艺术培训");
        assertTrue(texts(categories).contains("素描"));
        Intent subject = tap(categories, "美术");
        assertStarted(ComListActivity.class, subject);
        assertEquals("美术", subject.getStringExtra("classname"));
        awaitNames(open(subject), R.id.rv_comlist, R.id.tv_name1, "济南画笔美术工作室", "彩虹儿童美术", "墨香书画院", "小画家美术中心", "童画美术馆");
    }

    /** The home's ranking opens the board; it ranks by popularity or reviews, narrows by class and area, and opens a company. */
    @Test
    public void rankingBoardFiltersByClassAndAreaAndOpensACompany() throws Exception {
        MainActivity main = HomeJobsTest.home();
        assertTrue(AppRun.idleUntil(() -> HomeJobsTest.find(main.findViewById(R.id.rv_ranktop), R.id.tv_rankall, "查看全部") != null, 10000));
        Activity board = open(tap(main, R.id.tv_rankall, "查看全部"));
        awaitNames(board, R.id.rv_rank, R.id.tv_name1, "济南画笔美术工作室", "彩虹儿童美术", "墨香书画院", "小画家美术中心", "童画美术馆");
        // The board also asked for 美术's 口碑榜 and its pickers; it does not tell their answers from the next class's.
        assertTrue("the board's first requests were not answered", AppRun.idleUntil(AppRun::answered, 10000));
        board.findViewById(R.id.rbtn_class).performClick();
        choose(R.id.rv_1_class, "艺术培训");
        choose(R.id.rv_2_class, "全部");
        awaitNames(board, R.id.rv_rank, R.id.tv_name1, "济南琴韵钢琴艺术中心", "济南画笔美术工作室", "彩虹儿童美术", "墨香书画院", "小画家美术中心", "童画美术馆");
        tap(board, "口碑榜");
        // The board's heading comes with the review ranking's answer, apart from the popularity one awaited above; that
        // answer (the whole city's) must be in before the area is picked, or it could land over the area's 口碑榜.
        assertTrue(AppRun.idleUntil(() -> ((TextView) board.findViewById(R.id.tv_rank_describe)).getText().toString().contains("口碑榜")
                && AppRun.answered(), 10000));
        board.findViewById(R.id.rbtn_area).performClick();
        choose(R.id.rv_2_distance, "历下区");
        awaitNames(board, R.id.rv_rank, R.id.tv_name1, "济南琴韵钢琴艺术中心", "彩虹儿童美术", "童画美术馆");

        Intent company = tap(board, R.id.tv_name1, "彩虹儿童美术");
        assertStarted(CompanyActivity.class, company);
        assertEquals("caihong", company.getStringExtra("comename"));
        RankItem rank = (RankItem) company.getSerializableExtra("rankItem");
        assertEquals("历下区艺术培训评价榜第2名", rank.getRank_title());
        assertEquals("lixia", rank.getAreaename());
    }
}
