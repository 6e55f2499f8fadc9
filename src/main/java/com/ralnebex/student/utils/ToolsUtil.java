/*
 * Holds process-wide session state for the student app in one eagerly created singleton and offers
 * helpers around it. Login tokens (passport, silent passport, authentication) are cached in fields
 * and filled lazily from the "user_info" shared preferences when empty, so the setters change only
 * the in-memory copy. loginSuccess and logoutTempSuccess update the cached user, the application's
 * stored user and the event bus in a fixed order, and logout also wipes WebView databases and
 * cookies. Other helpers build intents for the course detail and course list screens, hash
 * strings, widen HTML media to full width and cache the screen height.
 */
package com.ralnebex.student.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.mapapi.model.LatLng;
import com.ralnebex.student.BaseActivity;
import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.bean.VisitCourseHisBean;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.mvp.BannerItem;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineMainTabBean;
import com.ralnebex.student.mvp.OnlineOrderItemBean;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.ui.OnlineCourseDetailActivity;
import com.ralnebex.student.ui.OnlineCourseListActivity;
import com.ralnebex.student.ui.SetPasswordActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Description: 工具类.
 */
public class ToolsUtil {

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final ToolsUtil toolsUtil = new ToolsUtil();
    /**
     * Cached logged-in user; it is null after logout, and getUser then hands out a fresh empty
     * UserBean rather than null.
     */
    private static UserBean user;

    private String uniqueWebID;
    /**
     * Kept beside cur_CurPt with the same default point, but the two have separate setters, so
     * nothing keeps them in step once either is changed.
     */
    private String cur_coordinate = "36.684163_117.057174";//默认济南经纬度坐标
    private LatLng cur_CurPt = new LatLng(36.684163, 117.057174);
    /**
     * A null or empty value makes getPassport reread the stored one from preferences.
     */
    private String passport;//记录原有登陆状态
    private String silencepassport;//静默登录状态
    private String onlineUserAuthentication = "";
    /**
     * Zero means not yet measured; getScreentHeight fills it once and reuses it.
     */
    private int screentHeight = 0;

    private boolean isOnlineActPay = false;

    private boolean notifyState = true;

    private ToolsUtil() {
    }

    public static ToolsUtil getInstance() {
        return toolsUtil;
    }

    /**
     * Lazily creates an empty user, so callers can read fields such as getUserid without a null
     * check; that empty user is kept and returned on later calls until setUser replaces it.
     */
    public UserBean getUser() {
        if (user == null) {
            user = new UserBean();
        }
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getCur_coordinate() {
        return cur_coordinate;
    }

    /**
     * Null is stored as an empty string, whereas setCur_coordinate_notnull keeps the previous
     * value on null.
     */
    public void setCur_coordinate(String cur_coordinate) {
        if(cur_coordinate != null){
            this.cur_coordinate = cur_coordinate;
        }else{
            this.cur_coordinate = "";
        }
    }

    public void setCur_coordinate_notnull(String cur_coordinate) {
        if(cur_coordinate != null){
            this.cur_coordinate = cur_coordinate;
        }
    }

    public boolean isNotifyState() {
        return notifyState;
    }

    public void setNotifyState(boolean notifyState) {
        this.notifyState = notifyState;
    }

    public LatLng getCur_CurPt() {
        return cur_CurPt;
    }

    public void setCur_CurPt(LatLng cur_CurPt) {
        this.cur_CurPt = cur_CurPt;
    }

    /**
     * Keeps the previous point on null, unlike setCur_CurPt, which stores null as given.
     */
    public void setCur_CurPt_notnull(LatLng cur_CurPt) {
        if(cur_CurPt != null){
            this.cur_CurPt = cur_CurPt;
        }
    }

    /**
     * Chooses the token by login state: a non-empty user id means a full login and returns the
     * passport, otherwise the silent-login passport is returned. Either can be an empty string if
     * nothing was saved.
     */
    public String getLoginExistPassport(Context context) {
        if (!TextUtils.isEmpty(getUser().getUserid())) {
            return getPassport(context);
        } else {
            return getSilencepassport(context);
        }
    }

    /**
     * Reads preferences only while the cache is null or empty, so an empty saved value is reread
     * on every call, and a value given to setPassport takes precedence over the stored one.
     */
    public String getPassport(Context context) {
        if (passport == null || passport.equals("")) {
            SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String savePassport = userInfo.getString("passport", "");
            passport = savePassport;
        }
        return passport;
    }

    /**
     * Emptying the cache forces the next getAuthentication to read the stored value again.
     */
    public void resetAuthentication() {
        onlineUserAuthentication = "";
    }

    public String getAuthentication(Context context) {
        if (TextUtils.isEmpty(onlineUserAuthentication)) {
            SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String saveOnlineUserAuthentication = userInfo.getString("authentication", "");
            onlineUserAuthentication = saveOnlineUserAuthentication;
        }
        return onlineUserAuthentication;
    }

    public void setAuthentication(String authentication) {
        onlineUserAuthentication = authentication;
    }

    /**
     * True when more than 24 hours (86,400,000 ms) have passed since the stored
     * authentication_time; with no stored time the default 0 makes it true, and exactly 24 hours
     * still counts as in date.
     */
    public boolean getOnlineOutDate(Context context){
        SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        long oldtTime = userInfo.getLong("authentication_time", 0);
        long nowTime = System.currentTimeMillis();
        Log.e("当前oldTime", oldtTime + "");
        Log.e("当前nowTime", nowTime + "");
        if(nowTime - oldtTime > (24L * 60 * 60 * 1000)){
            return true;
        }
        return false;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    /**
     * Same lazy read as getPassport, with an extra guard so the result is never null.
     */
    public String getSilencepassport(Context context){
        if(silencepassport == null || silencepassport.equals("")){
            SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String savedSilencepassport = userInfo.getString("silencepassport", "");
            silencepassport = savedSilencepassport;
        }
        if(silencepassport == null){
            silencepassport = "";
        }
        return silencepassport;
    }

    public void setSilencepassport(String silencepassport) {
        this.silencepassport = silencepassport;
    }

    /**
     * The user is cached and saved before any event is posted, so subscribers that read it see the
     * new user. The context must be a BaseInjectActivity or the cast throws ClassCastException.
     * SetPasswordActivity is started last, only when the user has no password set.
     */
    public void loginSuccess(Context mContext, UserBean userBean, boolean clear) {
        setUser(userBean);
        BaseApplication.instance.saveUser(userBean);

        if(clear){
            // Posted only when clear is true, and always before the subject-code event.
            EventBus.getDefault().post(new EventMessage(6));
        }

        EventBus.getDefault().post(new EventBusUtil(273, BaseApplication.instance.getSilencesubjectcode()));

        ((BaseInjectActivity)mContext).setJpushAlias(userBean.getAlias(), 2);
        ((BaseInjectActivity)mContext).setUserAccess1(this.getClass().getSimpleName());
        if(!userBean.getSetpassword()){
            Intent intent = new Intent(mContext, SetPasswordActivity.class);
            mContext.startActivity(intent);
        }
    }

    //注销登录状态
    public void logoutTempSuccess(Activity activity) {
        // With the cached user dropped, getUser returns an empty user and getLoginExistPassport
        // falls back to the silent passport.
        setUser(null);
        SpFileUtil.getInstance().clearAuthentication(activity, "");
        BaseApplication.instance.clearUserInfo();
        ((BaseActivity) activity).setJpushAlias(mPreference.INSTANCE.getAlias(), 3);
        mLoginStatus.INSTANCE.reset();
        EventBus.getDefault().post(new EventMessage(8));
        //清除缓存
        clearCache(activity);
    }

    /**
     * Deletes the WebView database files and every cookie. From Lollipop the removals are followed
     * by flush to persist them; older versions use the CookieSyncManager sync instead.
     */
    private void clearCache(Context context){
        context.deleteDatabase("webview.db");//清除web缓存
        context.deleteDatabase("webviewCache.db");//清除web缓存
        // CookieSyncManager.getInstance on the pre-Lollipop path throws unless createInstance has
        // run first.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Joins the signed decimal value of each byte with no separator, so the text is not hex and
     * its length varies: bytes {-1, 16, 5} give "-1165".
     */
    private String getString(byte[] res){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < res.length; i++){
            sb.append(res[i]) ;
        }
        return sb.toString() ;
    }

    /**
     * SHA-1 over data.getBytes() in the platform default charset, rendered by getString; a null
     * data throws NullPointerException.
     */
    public String getSHA1Secret(String data) throws NoSuchAlgorithmException{
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        sha.update(data.getBytes());
        return getString(sha.digest());
    }

    public String getUniqueWebID() {
        return uniqueWebID;
    }

    public void setUniqueWebID(String uniqueWebID) {
        this.uniqueWebID = uniqueWebID;
    }

    /**
     * Builds a tab bean that carries only the category id, name and default-selected flag; every
     * other field is empty, zero, false or null.
     */
    public OnlineMainTabBean getInitOnlineTabBean(String categoryId, String categoryName, boolean defSelect){
        OnlineMainTabBean onlineMainTabBean = new OnlineMainTabBean("", "", "", categoryId, 0, "", categoryName,
                "", "", "", "", 0, false, false, 0, 0, "", "", null, defSelect);
        return onlineMainTabBean;
    }

    /**
     * @Description: 网课列表页跳入详情页
     */
    public void courseListToDetail(Context context, OnlineCourseBean bean) {
        String id = bean.getId(); // 网课id
        String albumId = bean.getAlbumId(); // 专辑id
        int courseType = bean.getType();
        startToOnlineDetail(context, id, albumId, courseType);
    }

    /**
     * @Description: banner到详情
     */
    public void bannerToDetail(Context context, BannerItem bean) {
        String id = bean.getEntityId();
        String albumId = bean.getProductId();
        int courseType = bean.getEntityType();
        startToOnlineDetail(context, id, albumId, courseType);
    }

    /**
     * @Description: 课表到详情
     */
    public void courseToDetail(Context context, VisitCourseHisBean bean) {
        String id = bean.getId();
        String albumId = bean.getService_id();
        int courseType = bean.getOnlineCourseType();
        startToOnlineDetail(context, id, albumId, courseType);
    }

    /**
     * @Description: 订单到详情
     */
    public void courseOrderToDetail(Context context, OnlineOrderItemBean bean) {
        String id = bean.getEntityId();
        // Orders carry no album id, so "0" is passed in its place.
        String albumId = "0";
        int courseType = bean.getEntityType();
        startToOnlineDetail(context, id, albumId, courseType);
    }

    /**
     * Single exit for the four ToDetail helpers, each of which maps its own bean fields onto id,
     * album id and course type.
     */
    public void startToOnlineDetail(Context context, String id, String albumId, int courseType) {
        Intent intent = new Intent(context, OnlineCourseDetailActivity.class);
        intent.putExtra("courseID", id);
        intent.putExtra("albumId", albumId);
        intent.putExtra("courseType", courseType);
        context.startActivity(intent);
    }

    public void startToOnlineMoreAct(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent(context, OnlineCourseListActivity.class);
        intent.putExtra("categoryID", categoryId);
        intent.putExtra("categoryName", categoryName);
        context.startActivity(intent);
    }

    // 将html中的图片和视频宽度设为100%自适应
    public String getParseHtmlStr(String html) {
        // Entities are decoded before parsing so that escaped tags become real img and video
        // elements.
        String content = detectHtml(html); // 还原转义的HTML实体
        Document doc = Jsoup.parse(content);
        Elements imgs = doc.getElementsByTag("img");
        Elements videos = doc.getElementsByTag("video");

        // Each img and video gets width 100% and height auto both as attributes and as inline
        // style, replacing any style it had.
        if (imgs.size() != 0) {
            for (Element el : imgs) {
                el.attr("width", "100%").attr("height", "auto").attr("style", "width:100%;height:auto");
            }
        }

        if (videos.size() != 0) {
            for (Element el : videos) {
                el.attr("width", "100%").attr("height", "auto").attr("style", "width:100%;height:auto");
            }
        }
        // Jsoup.parse builds a full document, so a fragment comes back wrapped in html, head and
        // body tags.
        return doc.toString();
    }

    /**
     * Replacement order matters. "&amp;" goes first, so double-escaped text is decoded twice:
     * "&amp;lt;b&amp;gt;" becomes "<b>". A null argument throws NullPointerException.
     */
    private String detectHtml(String s) {
        if (s.contains("&amp;")) {
            s = s.replace("&amp;", "&");
        }
        if (s.contains("&lt;")) {
            s = s.replace("&lt;", "<");
        }
        if (s.contains("&#39;")) {
            s = s.replace("&#39;", "'");
        }
        if (s.contains("&gt;")) {
            s = s.replace("&gt;", ">");
        }
        // Turned into a plain space, not a non-breaking one.
        if (s.contains("&nbsp;")) {
            s = s.replace("&nbsp;", " ");
        }
        if (s.contains("&amp;nbsp;")) {
            s = s.replace("&amp;nbsp;", " ");
        }
        return s;
    }

    /**
     * Measured once from the given activity's default display and cached; later calls ignore the
     * argument, so a change of orientation after the first call is not reflected.
     */
    public int getScreentHeight(Activity context) {
        if (screentHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screentHeight = dm.heightPixels; //屏幕高度
        }
        return screentHeight;
    }

    public boolean isOnlineActPay() {
        return isOnlineActPay;
    }

    public void setOnlineActPay(boolean onlineActPay) {
        isOnlineActPay = onlineActPay;
    }
}
