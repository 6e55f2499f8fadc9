/*
 * Application subclass that holds process-wide state for the app. On creation it stores itself in
 * static fields, restores the saved silence subject code from the "user_info" preferences and
 * builds the dependency component. The SDKs and location updates start only when initialAppValue
 * is called separately. Login and passport state is written to the same "user_info" preferences
 * and mirrored into ToolsUtil. It also caches lists and beans that other code sets, keeps a
 * registry of open activities used to finish some or all of them, and runs a location listener
 * that pushes each fix into ToolsUtil and the stored city preferences.
 */
package com.ralnebex.student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.ralnebex.student.di.component.AppComponent;
import com.ralnebex.student.di.component.DaggerAppComponent;
import com.ralnebex.student.di.module.ApiModule;
import com.ralnebex.student.di.module.AppModule;
import com.ralnebex.student.mvp.CityBean;
import com.ralnebex.student.mvp.ClassesBean;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.mvp.InterestBean;
import com.ralnebex.student.mvp.OptionsBean;
import com.ralnebex.student.mvp.PrivacyPolicyBean;
import com.ralnebex.student.mvp.SilenceUserBean;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.VirtualGroupBean;
import com.ralnebex.student.utils.AppUtils;
import com.ralnebex.student.utils.GlideImageLoaderQiyu;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.utils.mLoginStatus;
import com.ralnebex.student.utils.mPreference;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends MultiDexApplication implements PermissionUtils.SimpleCallback {

    /**
     * Read only in onGranted, where it decides whether a permission grant reruns the location
     * setup.
     */
    private boolean locationTag;
    public static BaseApplication instance;
    /**
     * Returns the application object that onCreate stored in instance.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }
    private LocationClient mLocClient;
    /**
     * Created once with the application and registered on every LocationClient that initLocation
     * builds, so all fixes land in the same handler.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Stays null until onCreate builds it.
     */
    AppComponent appComponent = null;
    private OptionsBean option;

    private ArrayList<CityBean> mCityList;
    private List<ClassesBean> mClassesList;
    private List<VirtualGroupBean> mVirtualList;

    private PrivacyPolicyBean mPrivacyPolicyBean; //第三方 政策

    private List<InterestBean> subjectList; //报培训课程
    private List<InterestBean> userSubjectList;//选中课程

    /**
     * Reused by setSilenceSubjectcode and isRealLogin, which both read the "user_info" file.
     */
    private SharedPreferences share;
    /**
     * Held in memory only and never written to preferences, so it is gone after a process restart.
     */
    private String cookies;  //平台cookies
    public String browserCore; //浏览器内核
    private String silencealias;
    private String silencesubjectcode;

    private ComDetailBean companyBean;
    private Boolean hasTruePirceList = false; //是否有真价直招
    /**
     * Set in onCreate and used by initialAppValue, checkTruepriceCertiValid and exit as their
     * Context.
     */
    public static Context  context;
    private Boolean toMainView = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can load once startup
        // code begins to use them.
        MultiDex.install(this);//分包。
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The statics are assigned first so anything reached later in onCreate, including the
        // component's modules, can already use them.
        context = this;
        instance=this;

        setSilenceSubjectcode();
        appComponent = DaggerAppComponent.builder().apiModule(new ApiModule()).appModule(new AppModule(this)).build();

    }
    //只初始化需要的控件
    public void initialAppValue(){
        // Heavy SDK setup lives in this method rather than onCreate, so nothing below runs until a
        // caller invokes it. The result has the shape "JYB/<version name> (android; <manufacturer>
        // <model> Android <SDK version name>)". Utils and AppUtils are initialised before the SDKs
        // that follow.
        browserCore = "JYB/" + Utility.getVerName(context) + " (android; " + DeviceUtils.getManufacturer()+" "+ DeviceUtils.getModel()+" Android " + DeviceUtils.getSDKVersionName() + ")";
        //初始化直接获取工具类
        Utils.init(this);
        AppUtils.init(this);
        //友盟初始化
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        // The WeChat app id and secret both come from string resources.
        PlatformConfig.setWeixin(getString(R.string.wxappid),getString(R.string.wxappkey));//微信 appid appsecret


        //百度地图 初始化
        SDKInitializer.initialize(this);
        // BD09LL matches the "bd09ll" type set on the location client in initLocation, so located
        // points and map coordinates share one system.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //腾讯X5 内核。
            QbSdk.initX5Environment(this, null);

        //七鱼 客服
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), new GlideImageLoaderQiyu(this));

        //极光验证
        JVerificationInterface.init(this);

        // Verbose push logging is on only in debug builds, and it is set before
        // JPushInterface.init.
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        //极光推送,用于极光推送SDK
        JPushInterface.init(this);
        // 校验本地真价直招存储有效性
        checkTruepriceCertiValid();
        //启动地址定位服务
        startLocation();
    }
    //开启定位
    private void startLocation() {
        // Delegates to initLocation, so each call builds and starts a new client.
        initLocation();
    }

    @Override
    public void onGranted() {
        // Location setup reruns after a grant only when locationTag is true. Otherwise a grant has
        // no effect here.
        if (locationTag) {
            initLocation();
        }
    }

    private String[] permissions = {"android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    @Override
    public void onDenied() {
    }


    /**
     * Each call replaces mLocClient with a new client that reports to the shared myListener.
     */
    private void initLocation() {
        //定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A non-zero span makes the client request a fix repeatedly, every 5000 ms, instead of
        // only once.
        option.setScanSpan(5000); //设置发起定位请求的间隔时间为5000ms
        // Requesting full address data and a location description lets getCity in the listener
        // carry a value.
        option.setAddrType("all");
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        // From here on, onReceiveLocation is called for each result until the client is stopped.
        mLocClient.start();
    }
    /* 获取七鱼各项参数 */
    private YSFOptions options() {
        // The status bar notifications use a default StatusBarNotificationConfig, and the chat
        // screen uses the customization built below.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.uiCustomization = uiCustomization();
        return options;
    }
    /* 通知栏和界面定制 */
    private UICustomization uiCustomization(){
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.titleCenter = true;
        uiCustomization.titleBackBtnIconResId = R.mipmap.kf_back4;

        uiCustomization.leftAvatar = "android.resource://"+getPackageName()+"/"+R.drawable.chat_my_avatar; // 聊天界面头像显示样式设置
        return uiCustomization;
    }

    /**
     * The subject code is restored only when isSilenceLogined was saved as true. Otherwise
     * silencesubjectcode stays null.
     */
    private void setSilenceSubjectcode(){
        share = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if(share.getBoolean("isSilenceLogined",false)){
            silencesubjectcode = share.getString("silencesubjectcode","");
        }
    }


    public void saveUser(UserBean userBean) {
        // Only the isLogin flag is written. commit writes synchronously, so isRealLogin sees true
        // as soon as this returns.
        SharedPreferences.Editor edit = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isLogin",true);
        edit.commit();
    }

    /**
     * Clears both the saved and the in-memory passport. The silence login keys are left as they
     * are.
     */
    public void clearUserInfo() {
        SharedPreferences.Editor edit = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isLogin",false);
        edit.putString("passport",null);
        edit.commit();
        //退出登录时，将passport置空
        ToolsUtil.getInstance().setPassport(null);
    }

    public void savePassport(String passport) {
        SharedPreferences.Editor edit = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        edit.putString("passport",passport);
        edit.commit();

        // Keeps ToolsUtil's copy in step with the saved value, so code reading either one sees the
        // same passport.
        ToolsUtil.getInstance().setPassport(passport);
    }
    public void saveSilencePassport(SilenceUserBean userBean) {
        SharedPreferences.Editor edit = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        // Setting this flag lets setSilenceSubjectcode restore the subject code on the next
        // launch.
        edit.putBoolean("isSilenceLogined",true);
        edit.putString("silencepassport",userBean.getPassport());
        edit.putString("silencealias",userBean.getAlias());
        edit.commit();

        ToolsUtil.getInstance().setSilencepassport(userBean.getPassport());
        setSilencealias(userBean.getAlias());
    }

    public void saveSilenceSubjectcode(String subjectcode) {
        SharedPreferences.Editor edit = getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        edit.putString("silencesubjectcode",subjectcode);
        edit.commit();

        // The value is saved and also cached, so getSilencesubjectcode returns it without
        // reopening preferences.
        setSilencesubjectcode(subjectcode);
    }
    /**
     * Reads only the isLogin flag and gives false when the key has never been written.
     */
    public boolean isRealLogin(){
        share = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if(share.getBoolean("isLogin",false)){
            return true;
        }else{
            return false;
        }
    }


    /* 检查真价直招缓存数据的有效性 */
    public void checkTruepriceCertiValid() {
        // 获取当前日期
        String cur_day = Utility.getDay();
        // Compares today's date string with the stored certification day. When they differ, for
        // example on the first call after midnight, the cached certification and its history are
        // cleared.
        if(!cur_day.equals(mLoginStatus.INSTANCE.getTruePriceCertiDay())){
            mLoginStatus.INSTANCE.clearTruePriceCertification();
            Utility.clearTruePriceHistory(context);
        }
    }

    public String getCookies() {
        return cookies;
    }
    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public String getSilencealias() {
        return silencealias;
    }

    public void setSilencealias(String silencealias) {
        this.silencealias = silencealias;
    }

    public String getSilencesubjectcode() {
        return silencesubjectcode;
    }

    public void setSilencesubjectcode(String silencesubjectcode) {
        this.silencesubjectcode = silencesubjectcode;
    }

    public OptionsBean getOption() {
        return option;
    }

    public void setOption(OptionsBean option) {
        this.option = option;
    }

    /**
     * This and the other lazy list getters return one shared instance that callers may mutate. A
     * setter given null makes the next get create a fresh empty list.
     */
    public List<ClassesBean> getmClassesList() {
        if (mClassesList == null) {
            mClassesList = new ArrayList<>();
        }
        return mClassesList;
    }

    public void setmClassesList(List<ClassesBean> mClassesList) {
        this.mClassesList = mClassesList;
    }

    public List<VirtualGroupBean> getmVirtualList() {
        if (mVirtualList == null) {
            mVirtualList = new ArrayList<>();
        }
        return mVirtualList;
    }

    public void setmVirtualList(List<VirtualGroupBean> mVirtualList) {
        this.mVirtualList = mVirtualList;
    }

    public ArrayList<CityBean> getmCityList() {
        if (mCityList == null) {
            mCityList = new ArrayList<>();
        }
        return mCityList;
    }

    public void setmCityList(ArrayList<CityBean> mCityList) {
        this.mCityList = mCityList;
    }

    /**
     * This list starts non-null, but the getter still guards against null being passed to the
     * setter.
     */
    private ArrayList<CityBean> mHotCityList=new ArrayList<>();

    public ArrayList<CityBean> getmHotCityList() {
        if(mHotCityList==null) {
            mHotCityList = new ArrayList<>();
        }
        return mHotCityList;
    }

    public void setmHotCityList(ArrayList<CityBean> mHotCityList) {
        this.mHotCityList = mHotCityList;
    }

    public PrivacyPolicyBean getmPrivacyPolicyBean() {
        if (mPrivacyPolicyBean == null) {
            mPrivacyPolicyBean = new PrivacyPolicyBean();
        }
        return mPrivacyPolicyBean;
    }

    public void setmPrivacyPolicyBean(PrivacyPolicyBean mPrivacyPolicyBean) {
        this.mPrivacyPolicyBean = mPrivacyPolicyBean;
    }

    public ComDetailBean getCompanyBean() {
        // Never returns null, so callers can read fields of the default bean before real data
        // arrives.
        if (companyBean == null) companyBean = new ComDetailBean();
        return companyBean;
    }
    public void setCompanyBean(ComDetailBean companyBean) {
        this.companyBean = companyBean;
    }

    public Boolean getHasTruePirceList() {
        return hasTruePirceList;
    }

    public void setHasTruePirceList(Boolean hasTruePirceList) {
        this.hasTruePirceList = hasTruePirceList;
    }

    public Boolean getToMainView() {
        return toMainView;
    }

    public void setToMainView(Boolean toMainView) {
        this.toMainView = toMainView;
    }

    public List<InterestBean> getUserSubjectList() {
        if(userSubjectList==null){
            userSubjectList= new ArrayList<>();
        }
        return userSubjectList;
    }

    public void setUserSubjectList(List<InterestBean> userSubjectList) {
        this.userSubjectList = userSubjectList;
    }

    public List<InterestBean> getSubjectList() {
        if(subjectList==null){
            subjectList= new ArrayList<>();
        }
        return subjectList;
    }

    public void setSubjectList(List<InterestBean> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * Activities are added through addActivity, and entries leave the list only through
     * removeCurrentActivity or removeActivityList. The finish-only methods below leave the entries
     * in place.
     */
    public List<Activity> mActivityList = new LinkedList<Activity>();


    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * Each activity in the given list is removed from the registry and finished. A null argument
     * does nothing.
     */
    public void removeActivityList(List<Activity> Activities) {
        if(Activities!=null){
            for(int i=0;i<Activities.size();i++){
                removeCurrentActivity(Activities.get(i));
            }
        }
    }
    /**
     * The activity is removed from the registry before it is finished, so later loops do not see
     * it.
     */
    public void removeCurrentActivity(Activity activity) {
        if(activity!=null){
            mActivityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * Returns the most recently added activity, or null when none is registered.
     */
    public Activity getLastActivity() {
        Activity lastActivity = null;
        int size = mActivityList == null ? 0 : mActivityList.size();
        if (size > 0) {
            lastActivity = mActivityList.get(size - 1);
        }
        return lastActivity;
    }
    /**
     * Finishes only the first activity whose exact class equals cls. A subclass does not match,
     * and the entry stays in the list.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : mActivityList) {
            if(activity!=null){
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                    break;
                }
            }
        }
    }

    /**
     * Finishes every registered activity whose class is not exactly MainActivity.
     */
    public void exitOther() {
        for (Activity activity : mActivityList) {
            if(activity!=null) {
                Class<?> cls = MainActivity.class;
                if (!activity.getClass().equals(cls)) {
                    activity.finish();
                }
            }
        }
    }

    public void exitAllActivity() {
        for (Activity activity : mActivityList) {
            if(activity!=null){
                activity.finish();
            }
        }
    }


    /**
     * The analytics session is closed before the process is killed. Because the kill is in
     * finally, it happens even if finishing an activity throws.
     */
    public void exit() {
        MobclickAgent.onKillProcess(context);    //结束友盟未结束的计时
        try {
            for (Activity activity : mActivityList) {
                if(activity!=null){
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
    class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            //获取定位类型、定位错误返回码
            if (location == null) {
                // A null result is ignored, and the last stored coordinate stays unchanged.
                return;
            }
            int errorCode = location.getLocType();
            // On server, network or criteria errors the stored coordinate becomes an empty string
            // and the point becomes null, so readers see no location instead of a stale one.
            if (errorCode == BDLocation.TypeServerError || errorCode == BDLocation.TypeNetWorkException || errorCode == BDLocation.TypeCriteriaException) {
                ToolsUtil.getInstance().setCur_coordinate("");
                ToolsUtil.getInstance().setCur_CurPt(null);
            } else {

                // A match is searched only when the located city is not the saved city name. The
                // first cached city whose name is a prefix wins, e.g. a located "北京市" matches a
                // cached "北京".
                if(location.getCity() != null && !location.getCity().equals(mPreference.INSTANCE.getCityName())){
                    //判断暂存地址中是否有相近的  地址。
                    for(CityBean city:getmCityList()){
                        if(location.getCity().startsWith(city.getName())){
                            mPreference.INSTANCE.setCityNameLoc(city.getName());
                            mPreference.INSTANCE.setCityenameLoc(city.getEname());
                            break;
                        }
                    }
                }

                // The coordinate is stored as "latitude_longitude", e.g. 39.9 and 116.4 give
                // "39.9_116.4".
                ToolsUtil.getInstance().setCur_coordinate_notnull(location.getLatitude()+"_"+location.getLongitude());
                ToolsUtil.getInstance().setCur_CurPt_notnull(new LatLng(location.getLatitude(),location.getLongitude()));
            }
        }
    }
}
