/*
 * Drives each API job the way its screen does: a presenter built on the application's
 * RetrofitHelper gets a proxy view, a request is made, and the test waits for the named callback
 * and checks its arguments. The server starts once for the class, and its address goes into the
 * student.api.url system property. Screen keeps the latest arguments of each callback, and await
 * takes them out, so one screen can wait for the same callback twice in turn. The login helper
 * gets a passport by SMS code or by password for the tests that need a user. The last test calls
 * DownloadUtil directly and watches OkHttp's worker pool and the default uncaught-exception
 * handler.
 */
package com.ralnebex.student;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralnebex.student.mvp.CityBean;
import com.ralnebex.student.mvp.CollectBean;
import com.ralnebex.student.mvp.CollectContract;
import com.ralnebex.student.mvp.CollectPresenter;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComContract;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.mvp.ComListBean2;
import com.ralnebex.student.mvp.ComPresenter;
import com.ralnebex.student.mvp.CompanyContract;
import com.ralnebex.student.mvp.CompanyPresenter;
import com.ralnebex.student.mvp.LoginContract;
import com.ralnebex.student.mvp.LoginPresenter;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineMainContract;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.SelectCityContract;
import com.ralnebex.student.mvp.SelectCityPresenter;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.mvp.YzxjgContract;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.retrofit.RetrofitHelper;
import com.ralnebex.student.server.StandInServer;
import com.ralnebex.student.utils.DownloadUtil;
import com.ralnebex.student.utils.ToolsUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs that go through the API server, each run from the presenter that its screen uses, with
 * the RetrofitHelper that the app builds (BaseApplication's component), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {
    /**
     * Sent as the client IP argument of every request that takes one.
     */
    private static final String IP = "127.0.0.1";

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets StandInServer pick a free port, and its result goes into the base URL with
        // the "/v1/" path.
        System.setProperty("student.api.url", "http://127.0.0.1:" + StandInServer.start(0) + "/v1/");
    }

    /** A screen stand-in: it records each callback that the presenter makes, with its arguments. */
    private static final class Screen {
        /**
         * Keyed by callback name, so a second call of the same callback replaces the first one's
         * arguments. It is a concurrent map because it is written from whatever thread the
         * presenter calls back on and read by await.
         */
        final Map<String, Object[]> calls = new ConcurrentHashMap<>();

        <V> V as(Class<V> view) {
            // The proxy implements only the one view interface, so every callback that the
            // presenter makes lands in the handler below.
            return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    // A proxy also routes equals, hashCode and toString through the handler, and
                    // these must not be recorded as callbacks. Equality is by identity, the hash
                    // is a constant 0, and toString gives "screen".
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "screen";
                }
                // A callback with no parameters arrives with null args; storing an empty array
                // lets await tell "came with no arguments" apart from "not come".
                calls.put(method.getName(), args == null ? new Object[0] : args);
                return null;
            }));
        }

        /** Runs the main looper until the callback has come, and gives its arguments. */
        Object[] await(String callback) throws InterruptedException {
            // Waits for at most 10 seconds. Each pass runs whatever has been posted to the main
            // looper, then sleeps briefly so that network threads can move on.
            for (long end = System.currentTimeMillis() + 10000; !calls.containsKey(callback) && System.currentTimeMillis() < end; ) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(callback + " did not come; got " + calls.keySet(), calls.containsKey(callback));
            // The entry is removed so that a later await for the same name waits for a new call,
            // as orderListFiltersTheUsersRecords does.
            return calls.remove(callback);
        }
    }

    private static RetrofitHelper retrofitHelper() {
        // Uses the helper from the application's component, so the presenters run on the same
        // Retrofit setup as the app.
        return BaseApplication.getInstance().appComponent.getRetrofitHelper();
    }

    /** Logs in through the login screen's presenter: by password, or by the SMS code sent to the phone. */
    private static String login(String phone, String password) throws InterruptedException {
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(retrofitHelper());
        presenter.attachView(screen.as(LoginContract.View.class));
        if (password == null) {
            // The code must be requested first; its success means the server has stored a code for
            // this phone.
            presenter.getCode("SmsVerifyCode", phone, IP);
            screen.await("getCodeSuccess");
            // Login type 1 sends the code that StandInServer recorded for the phone, with no
            // password.
            presenter.getLoginAuthCode("UserLoginAuthCode", phone, 1, IP, StandInServer.sentCode(phone), null);
        } else {
            // Login type 2 sends the password, with no code.
            presenter.getLoginAuthCode("UserLoginAuthCode", phone, 2, IP, null, password);
        }
        // The success callback's first argument is the passport that later requests carry.
        return (String) screen.await("getLoginAuthCodeSuccess")[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hotCitiesListOnlyHotCities() throws Exception {
        Screen screen = new Screen();
        SelectCityPresenter presenter = new SelectCityPresenter(retrofitHelper());
        presenter.attachView(screen.as(SelectCityContract.View.class));
        presenter.getCityList("CityLists", null, null, null, null, 1);
        List<String> names = new ArrayList<>();
        // The hot-city list comes through its own callback, not the full city list.
        for (CityBean city : (List<CityBean>) screen.await("getCityHotListSuccess")[0]) {
            names.add(city.getName());
        }
        assertTrue(names.contains("济南") && names.contains("青岛"));
        assertFalse(names.contains("烟台"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void companyListFiltersBySubjectAndSortsCampusesByDistance() throws Exception {
        Screen screen = new Screen();
        ComPresenter presenter = new ComPresenter(retrofitHelper());
        presenter.attachView(screen.as(ComContract.View.class));
        // Asks for page 1 of 10 in "jinan", with subjects joined by "|" (trailing one included)
        // and the user's position as latitude_longitude.
        presenter.getComLists2("ComLists", 10, 1, "jinan", "gangqin|yingyu|", "1", null, null, null,
                "36.6869_117.0685", null, null, 2);
        List<ComListBean2> list = (List<ComListBean2>) screen.await("getComLists2Success")[0];
        assertEquals(2, list.size());
        assertEquals("kaiwen", list.get(0).getEname());
        // The nearest campus list is ordered from this position, so element 0 is the closest
        // campus.
        assertEquals("洪家楼校区", list.get(0).getNearestSchool().get(0).getPointname());
        assertEquals("qinyun", list.get(1).getEname());
    }

    @Test
    public void companyDetailCountsCoursesCampusesAndReviews() throws Exception {
        Screen screen = new Screen();
        CompanyPresenter presenter = new CompanyPresenter(retrofitHelper());
        presenter.attachView(screen.as(CompanyContract.View.class));
        presenter.getComDetail("ComDetail", "shuxuewang");
        ComDetailBean detail = (ComDetailBean) screen.await("getComDetailSuccess")[0];
        assertEquals("济南数学王学科辅导", detail.getName());
        // Counts of courses, campuses and reviews for the company.
        assertEquals(3, detail.getNum_kc());
        assertEquals(2, detail.getNum_xq());
        assertEquals(2, detail.getNum_pj());
    }

    @Test
    public void loginBySmsCodeRejectsAWrongCodeAndRegistersThePhone() throws Exception {
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(retrofitHelper());
        presenter.attachView(screen.as(LoginContract.View.class));
        presenter.getCode("SmsVerifyCode", "13912345678", IP);
        screen.await("getCodeSuccess");
        String code = StandInServer.sentCode("13912345678");
        // The wrong code always differs from the sent one: if the sent code is "0000" it sends
        // "1111", otherwise "0000".
        presenter.getLoginAuthCode("UserLoginAuthCode", "13912345678", 1, IP, code.equals("0000") ? "1111" : "0000", null);
        assertTrue(((String) screen.await("getLoginAuthCodeFail")[0]).contains("验证码"));
        // The same presenter and screen are reused; await removed the earlier results, so this
        // waits for new ones.
        presenter.getLoginAuthCode("UserLoginAuthCode", "13912345678", 1, IP, code, null);
        String passport = (String) screen.await("getLoginAuthCodeSuccess")[0];
        presenter.getUserInfo("UserDefaultInfo", passport, IP);
        UserBean user = (UserBean) screen.await("getUserInfoSuccess")[0];
        assertEquals("13912345678", user.getMobilephone());
        // A phone first registered through an SMS login has no password set.
        assertFalse(user.getSetpassword());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void collectedCompanyShowsInTheFavourites() throws Exception {
        // Each test that logs in uses its own phone. The server lives for the whole class, so this
        // user's favourites hold only what this test adds, and the count of 1 below holds.
        String passport = login("13912340001", null);
        Screen company = new Screen();
        CompanyPresenter companyPresenter = new CompanyPresenter(retrofitHelper());
        companyPresenter.attachView(company.as(CompanyContract.View.class));
        companyPresenter.checkCollect("WhetherCollected", passport, "2", "feiyu", "jinan", "0", "home", IP, "", "");
        // A null extra means the company is not collected yet.
        assertEquals(null, ((CollectResult) company.await("checkCollectSuccess")[0]).getExtra());
        companyPresenter.addCollect("AddCollect", passport, "2", "feiyu", "jinan", "0", "home", IP, "", "");
        // The extra of a successful add is the record's code, which the favourites list must show
        // as its unique code.
        String code = ((CollectResult) company.await("addCollectSuccess")[0]).getExtra();
        assertNotNull(code);

        Screen favourites = new Screen();
        CollectPresenter collectPresenter = new CollectPresenter(retrofitHelper());
        collectPresenter.attachView(favourites.as(CollectContract.View.class));
        collectPresenter.getCollectList("FavoriteLists", passport, "2", "home", "", "", IP, 10, 1);
        Object[] got = favourites.await("getCollectListSuccess");
        List<CollectBean> list = (List<CollectBean>) got[0];
        // The second argument is the total number of favourites.
        assertEquals(1, got[1]);
        assertEquals(code, list.get(0).getUniqueCode());
        assertEquals("feiyu", list.get(0).getComename());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderListFiltersTheUsersRecords() throws Exception {
        String passport = login("13800000001", "abc123");
        Screen screen = new Screen();
        YzxjgPresenter presenter = new YzxjgPresenter(retrofitHelper());
        presenter.attachView(screen.as(YzxjgContract.View.class));
        // With -1 in all four filter places, the total (second argument) covers all three of this
        // user's records.
        presenter.getUserLoadCourse("UserLoadCourse", passport, IP, -1, -1, -1, -1, 10, 1);
        assertEquals(3, screen.await("getUserLoadCourseSuccess")[1]);
        // The filter values 0 and 1 narrow the list to one record, which has been paid for.
        presenter.getUserLoadCourse("UserLoadCourse", passport, IP, -1, -1, 0, 1, 10, 1);
        List<YzxjgBean> signed = (List<YzxjgBean>) screen.await("getUserLoadCourseSuccess")[0];
        assertEquals(1, signed.size());
        assertEquals("少儿英语启蒙班", signed.get(0).getProductname());
        assertEquals(1, signed.get(0).getPayinfo().getIspay());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newestOnlineCoursesComeFirstAndArePaged() throws Exception {
        Screen screen = new Screen();
        OnlineMainPresenter presenter = new OnlineMainPresenter(retrofitHelper());
        presenter.attachView(screen.as(OnlineMainContract.View.class));
        // Page size 2 with the current time as a string; the first argument is the total and the
        // second the page.
        presenter.getOnlineNewCourse(1, 0, 2, String.valueOf(System.currentTimeMillis()));
        Object[] got = screen.await("getOnlineNewCourseSuccess");
        List<OnlineCourseBean> list = (List<OnlineCourseBean>) got[1];
        assertEquals(6, got[0]);
        assertEquals(2, list.size());
        assertEquals("阅读写作小课堂", list.get(0).getName());
        assertEquals("儿童乐理启蒙", list.get(1).getName());
    }

    /**
     * The page-visit beacon that each screen sends keeps the web id that the server gives; an error
     * page in its place (not JSON) leaves that id, and nothing is thrown on the worker thread.
     */
    @Test
    public void visitBeaconKeepsTheWebIdThroughAnErrorPage() throws Exception {
        String visit = "{\"landUrl\":\"HomeFragment\",\"userIdentity\":\"beacon\"}";
        // Clearing the id first lets the loop below tell when the server's answer has set a new
        // one.
        ToolsUtil.getInstance().setUniqueWebID(null);
        DownloadUtil.INSTANCE.userAccessReq(visit, "{\"userIdentity\":\"beacon\"}");
        // There is no looper idling here: the id is set from an OkHttp worker thread, so polling
        // alone is enough.
        for (long end = System.currentTimeMillis() + 10000; ToolsUtil.getInstance().getUniqueWebID() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        String webId = ToolsUtil.getInstance().getUniqueWebID();
        assertNotNull(webId);

        // A local server on a free port that answers every path with a 502 and an HTML body.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        Field client = DownloadUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        // DownloadUtil's static OkHttpClient is reached by reflection; its dispatcher's pool
        // counts finished calls, which is how the test knows the beacon was answered.
        ThreadPoolExecutor workers = (ThreadPoolExecutor) ((OkHttpClient) client.get(null)).dispatcher().executorService();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // The handler and the URL are saved so that the finally block can restore them for the
        // tests that follow.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        String api = System.getProperty("student.api.url");
        try {
            // Exceptions thrown on worker threads would go unseen by JUnit; this handler collects
            // them.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
            System.setProperty("student.api.url", "http://127.0.0.1:" + errorPage.getAddress().getPort() + "/v1/");
            while (workers.getActiveCount() > 0) Thread.sleep(10);
            long done = workers.getCompletedTaskCount();
            DownloadUtil.INSTANCE.userAccessReq(visit, "{\"userIdentity\":\"beacon\"}");
            // Waits up to 10 seconds for one more finished task, which is the call to the 502
            // page.
            for (long end = System.currentTimeMillis() + 10000; workers.getCompletedTaskCount() == done && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            assertTrue("the error page was not answered", workers.getCompletedTaskCount() > done);
            Thread.sleep(200); // a throw reaches the handler just after the worker's task ends
        } finally {
            // Points the app back at StandInServer and drops the error server, even when an
            // assertion above failed.
            System.setProperty("student.api.url", api);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            errorPage.stop(0);
        }
        assertTrue("thrown: " + thrown, thrown.isEmpty());
        // The id from the first, successful beacon must remain after the error page.
        assertEquals(webId, ToolsUtil.getInstance().getUniqueWebID());
    }
}
