/*
 * Hosts three tabbed lists in one container and gets a one-off device location for the rest of the
 * app. onCreate starts location, sets up the header, wires the radio group and clicks its first
 * child so the first tab opens through the same listener as a user tap. Each tab reuses or creates
 * its fragment, adds it once, then hides every other fragment in the container. Location runs
 * through a permission check on Android 6.0 and up. The listener stores the result (or clears it
 * on failure) in the ToolsUtil singleton and then stops the client.
 */
package com.ralnebex.student.ui;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.PermissionUtils;
import com.ralnebex.student.BaseActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.fragments.AppraiseNotFragment;
import com.ralnebex.student.fragments.ConsultFragment;
import com.ralnebex.student.fragments.SignedBeforeFragment;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.view.FontIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * SimpleCallback lets PermissionUtils call back into onGranted once the runtime request is
 * answered.
 */
public class ConsultActivity extends BaseActivity implements PermissionUtils.SimpleCallback{

    /**
     * Fragments this activity has added. showFragment hides all of them but the shown one, and
     * addFragment keeps entries unique.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private ConsultFragment consultFragment;// 我的咨询

    private SignedBeforeFragment signedBeforeFragment;// 已签约

    private AppraiseNotFragment appraiseNotFragment;// 待评价

    private TextView text_title;

    @Override
    public int getLayout() {
        return R.layout.activity_consult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        // Runs before the views are looked up, so a permission dialog may appear while the first
        // tab is still loading.
        startLocation();

        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("我的咨询/预约");

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.INVISIBLE);

        // 设置
        FontIconView fi_set = (FontIconView) findViewById(R.id.fi_set);
        fi_set.setVisibility(View.INVISIBLE);

        // 选择
        LinearLayout li_select = (LinearLayout) findViewById(R.id.li_select);
        li_select.setVisibility(View.INVISIBLE);

        final RadioGroup group_consult = (RadioGroup) findViewById(R.id.group_consult);
        group_consult.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // 设置选中的选项卡为粗体
                for (int i = 0; i < group_consult.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) group_consult.getChildAt(i);
                    if (rb.isChecked()) {
                        rb.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        rb.setTypeface(Typeface.DEFAULT);
                    }
                }

                // An id not matched here changes no fragment, though the bold styling above is
                // still applied.
                switch (id) {
                    case R.id.rt_consult:
                        addConsultFragment();
                        break;
                    case R.id.rt_consult_signed:
                        addSignedFragment();
                        break;
                    case R.id.rt_wait_appraise:
                        addNotAppraiseFragment();
                        break;
                }
            }
        });

        group_consult.getChildAt(0).performClick();
    }

    private LocationClient mLocClient;

    /**
     * A single listener instance is kept so it can be unregistered by reference from an old
     * client.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Stays false until the first non-null result has been handled, so error toasts are skipped on
     * the first attempt and shown on any later one, such as after startToLoc.
     */
    private boolean locFlag;

    /**
     * Set only when permissions had to be requested, so onGranted starts location only for a
     * request this activity made.
     */
    private boolean locationTag;

    private void initLocation() {

        // Stops and detaches any earlier client, so repeated calls do not leave two clients
        // feeding the same listener.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }

        // 声明LocationClient类，并且设置LocationListener来监听定位事件
        mLocClient = new LocationClient(getApplicationContext());

        mLocClient.registerLocationListener(myListener);

        // 开始配置LocationClientOption类
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型，这里是百度经纬度坐标系
        // Requests repeat every 1000 ms, but the listener stops the client after the first
        // non-null result, so each start yields one fix.
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 设置低功耗模式
        option.setIsNeedLocationDescribe(true); // 返回的定位结果包含地址描述信息
        mLocClient.setLocOption(option);

        // 启动定位
        mLocClient.start();
    }

    /**
     * Public way to fetch the location again. It goes through the same permission check as
     * onCreate.
     */
    public void startToLoc() {
        startLocation();
    }

    @Override
    protected void onDestroy() {
        // Detaches before the activity is torn down so no result reaches a destroyed activity.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        super.onDestroy();
    }

    private String[] permissions = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 定位方法
     */
    private void startLocation() {
        // Below API 23 permissions are granted at install time, so the client starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(permissions)) {
                initLocation();
            } else {
                locationTag = true;
                PermissionUtils.permission(permissions)
                        .callback(this)
                        .request();
            }
        } else {
            initLocation();
        }
    }

    @Override
    public void onGranted() {
        if (locationTag) {
            initLocation();
        }
    }

    /**
     * 定位SDK监听函数
     */
    class MyLocationListenner extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is ignored without stopping the client or setting locFlag, so the next
            // periodic result is still handled.
            if (location == null) {
                return;
            }

            int errorCode = location.getLocType(); // 获取定位类型、定位错误返回码
            if (errorCode == 167) { // 服务器定位失败
                // Each failure branch clears both stored values so callers do not read a stale
                // position.
                ToolsUtil.getInstance().setCur_coordinate("");
                ToolsUtil.getInstance().setCur_CurPt(null);
                if (locFlag) showToast("请检查网络", Gravity.CENTER);
            } else if (errorCode == 63) { // 网络连接失败时，查找本地离线定位时对应的返回定位结果
                ToolsUtil.getInstance().setCur_coordinate("");
                ToolsUtil.getInstance().setCur_CurPt(null);
                if (locFlag) showToast("请检查网络", Gravity.CENTER);
            } else if (errorCode == 62) { // 定位失败，无法获取任何有效定位依据
                ToolsUtil.getInstance().setCur_coordinate("");
                ToolsUtil.getInstance().setCur_CurPt(null);
                if (locFlag) showToast("请授予定位权限或打开位置信息", Gravity.CENTER);
            } else {
                // 更新经纬度
                ToolsUtil.getInstance().setCur_coordinate(location.getLatitude() + "_" + location.getLongitude());
                ToolsUtil.getInstance().setCur_CurPt(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            // Stops after any non-null result, success or failure. A new fix needs startLocation
            // again.
            mLocClient.stop();
            locFlag = true;
        }
    }

    /**
     * 添加我的咨询Fragment
     */
    private void addConsultFragment() {
        // The lookup uses the class-name tag that addFragment uses. A fragment the FragmentManager
        // restored after recreation is reused instead of being added a second time.
        if (consultFragment == null) consultFragment = (ConsultFragment) getSupportFragmentManager().findFragmentByTag(ConsultFragment.class.getName());
        if (consultFragment == null) consultFragment = ConsultFragment.newInstance("", "");

        addFragment(consultFragment);
        showFragment(consultFragment);
    }

    /**
     * 添加已签约Fragment
     */
    private void addSignedFragment() {
        // Same reuse-then-create order as addConsultFragment, with its own class-name tag.
        if (signedBeforeFragment == null) signedBeforeFragment = (SignedBeforeFragment) getSupportFragmentManager().findFragmentByTag(SignedBeforeFragment.class.getName());
        if (signedBeforeFragment == null) signedBeforeFragment = SignedBeforeFragment.newInstance("", "");

        addFragment(signedBeforeFragment);
        showFragment(signedBeforeFragment);
    }

    /**
     * 添加待评价Fragment
     */
    private void addNotAppraiseFragment() {
        // Same reuse-then-create order, keyed by this fragment's class name.
        if (appraiseNotFragment == null) appraiseNotFragment = (AppraiseNotFragment) getSupportFragmentManager().findFragmentByTag(AppraiseNotFragment.class.getName());
        if (appraiseNotFragment == null) appraiseNotFragment = AppraiseNotFragment.newInstance("", "");

        addFragment(appraiseNotFragment);
        showFragment(appraiseNotFragment);
    }

    /**
     * 添加Fragment
     */
    private void addFragment(Fragment fragment) {
        // The isAdded check prevents a second add on repeat tab clicks. The tag must stay the
        // class name so the lookups in the add methods find it.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_consult_container, fragment, fragment.getClass().getName()).commit();
        }
        // The list entry is recorded even for a restored fragment that was already added, so later
        // tab switches can hide it.
        if (!fragmentList.contains(fragment)) fragmentList.add(fragment);
    }

    /**
     * 显示Fragment
     */
    private void showFragment(Fragment fragment) {
        // Hides the tracked fragments first. Each hide is its own committed transaction, and they
        // run in commit order before the final show.
        for (Fragment fr : fragmentList) {
            if (fr != fragment) {
                getSupportFragmentManager().beginTransaction().hide(fr).commit();
            }
        }
        // Also hides any other fragment in this container that the list does not track, such as
        // one restored by the system, so only one tab's content is visible.
        for (Fragment fr : getSupportFragmentManager().getFragments()) {
            if (fr != fragment && fr.getId() == R.id.fr_consult_container) {
                getSupportFragmentManager().beginTransaction().hide(fr).commit();
            }
        }

        // Shown last, so it stays visible even if it had been hidden earlier.
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }
}
