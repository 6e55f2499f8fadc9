/*
 * Shows an institution's home page: a header with logo, name and counts, an optional banner
 * carousel with dot indicators, and category tabs kept in sync with a ViewPager of
 * OnlineShopGridFragment pages. initData sends two presenter requests keyed by the intent's
 * shopID. The shop-detail callback fills the banner and header. The categories callback builds the
 * tab list, with an "全部" entry placed first, and creates one page per tab. Tapping a tab moves the
 * pager, and swiping the pager reselects the tab; both leave exactly one tab marked selected.
 * Banner taps branch on banner type, opening a web page, a course detail or a list screen.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.CommonWebActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineMainTabAdapter;
import com.ralnebex.student.adapter.OnlineTabFragAdapter;
import com.ralnebex.student.fragments.OnlineShopGridFragment;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineBannerBean;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineMainContract;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.OnlineMainTabBean;
import com.ralnebex.student.mvp.OnlineShopBean;
import com.ralnebex.student.utils.GlideImageLoader;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构主页
 */
public class OnlineCourseProviderActivity extends BaseInjectActivity<OnlineMainPresenter> implements OnlineMainContract.View {

    private TextView tv_online_provider_title,tv_online_shop_name,tv_online_shop_count;
    private ImageView img_online_shop_bg;
    private RecyclerView rv_online_provider_tab;
    private ViewPager online_provider_view_pager;
    private LinearLayout layout_online_provider_indicator;//banner 各个小点
    private ImageView imgDot_banner;//banner 各个小点

    private Banner banner_online_provider;
    private FrameLayout frame_provider_banners;

    private SubItemClickImpl subItemClick;
    private OnlineMainTabAdapter onlineMainTabAdapter;

    /**
     * Comes from the intent extra "shopID" and is passed unchanged to both presenter requests and
     * to every page fragment.
     */
    private String shopID;
    /**
     * One dot view per banner, in banner order, added to layout_online_provider_indicator.
     */
    private ImageView[] imageViews_banner = null;//banner 小点 数组

    /**
     * Passed to OnlineMainTabAdapter in initView; every change here is followed by
     * notifyDataSetChanged.
     */
    private List<OnlineMainTabBean> onlineMainTabList = new ArrayList<>();
    /**
     * Indexed by the banner click position, so its order must match mImageUrlList.
     */
    private List<OnlineBannerBean> mBannerList = new ArrayList<>();//slider实体类接口
    /**
     * One fragment per tab, in tab order, so ViewPager page i matches tab i.
     */
    private List<Fragment> mFragsList = new ArrayList<>();
    private List<String> mImageUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course_provider);
        // Views must exist before listeners attach to them. initData runs last because its
        // callbacks use the adapter built in initView.
        initView();
        initListener();
        initData();
    }

    private void initView(){
        tv_online_provider_title = findViewById(R.id.tv_online_provider_title);

        tv_online_shop_name = findViewById(R.id.tv_online_shop_name);
        tv_online_shop_count = findViewById(R.id.tv_online_shop_count);
        img_online_shop_bg = findViewById(R.id.img_online_shop_bg);
        layout_online_provider_indicator = findViewById(R.id.layout_online_provider_indicator);
        banner_online_provider = findViewById(R.id.banner_online_provider);
        rv_online_provider_tab = findViewById(R.id.rv_online_provider_tab);
        online_provider_view_pager = findViewById(R.id.online_provider_view_pager);
        frame_provider_banners = findViewById(R.id.frame_provider_banners);

        // getSubItemClick creates the click handler on first use and returns the same instance
        // after that.
        onlineMainTabAdapter = new OnlineMainTabAdapter(this,onlineMainTabList,getSubItemClick());
        rv_online_provider_tab.setAdapter(onlineMainTabAdapter);
    }

    private void initData(){
        shopID = getIntent().getStringExtra("shopID");
        //根据机构id获取机构详情
        mPresenter.getOnlineShopDetail(System.currentTimeMillis()+"",shopID);
        //标签tab数据
        mPresenter.getOnlineShopCategories(System.currentTimeMillis()+"",shopID);
    }

    private void initListener(){
        banner_online_provider.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        online_provider_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectCurTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Type 4 opens the extra as a URL in CommonWebActivity. For any other type, a non-empty
        // extra is parsed as JSON: type 1 needs entityId, productId and entityType, and type 2
        // needs id and name. If a key is missing, nothing opens; malformed JSON is caught and only
        // logged.
        banner_online_provider.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (mBannerList.size()>0){
                    int type = mBannerList.get(position).getType();
                    String param= mBannerList.get(position).getExtra();
                    if (type == 4){
                        Intent it = new Intent(OnlineCourseProviderActivity.this, CommonWebActivity.class);
                        it.putExtra("title",mBannerList.get(position).getName());
                        it.putExtra("url",param);
                        startActivity(it);
                    }else if (!TextUtils.isEmpty(param)){
                        try {
                            JSONObject jo = new JSONObject(param);
                            if (type == 1){
                                if (jo.has("entityId")&&jo.has("productId")&&jo.has("entityType")){
                                    ToolsUtil.getInstance().startToOnlineDetail(OnlineCourseProviderActivity.this,jo.getString("entityId"),jo.getString("productId"),jo.getInt("entityType"));
                                }
                            }else if (type == 2){
                                if (jo.has("id")&&jo.has("name")){
                                    ToolsUtil.getInstance().startToOnlineMoreAct(OnlineCourseProviderActivity.this,jo.getString("id"),jo.getString("name"));
                                }
                            }else if (type == 4){
                                Intent it = new Intent(OnlineCourseProviderActivity.this, CommonWebActivity.class);
                                it.putExtra("title",mBannerList.get(position).getName());
                                it.putExtra("url",mBannerList.get(position).getExtra());
                                startActivity(it);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * For example, with three tabs and position 1 the flags become false, true, false. An empty
     * list leaves everything unchanged.
     */
    private void selectCurTab(int position){
        if (onlineMainTabList.size()>0){
            for (int i =0;i<onlineMainTabList.size();i++){
                if (i==position){
                    onlineMainTabList.get(i).setHasSelected(true);
                }else {
                    onlineMainTabList.get(i).setHasSelected(false);
                }
            }
            onlineMainTabAdapter.notifyDataSetChanged();
            // Scrolls the tab strip so the newly selected tab is visible.
            rv_online_provider_tab.smoothScrollToPosition(position);
        }
    }

    private SubItemClickImpl getSubItemClick(){
        if (subItemClick==null){
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    /**
     * A tab tap moves the pager, and an item event of type 1 shows a toast.
     */
    private class SubItemClickImpl extends ItemClickImpl {
        @Override
        public void onItemClick(Object o, int position, int eventType) {
            if (eventType == 1){
                showToast("新课上线",Gravity.CENTER);
            }
        }

        @Override
        public void onItemTabClick(int position) {
            updateViewPager(position);
        }
    }

    /**
     * setCurrentItem can fire onPageSelected, which calls selectCurTab again with the same
     * position; running it twice gives the same flags.
     */
    private void updateViewPager(int position){
        selectCurTab(position);
        online_provider_view_pager.setCurrentItem(position);
    }

    /********************************数据回调**************************************/

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean shopBean, List<OnlineBannerBean> sliders) {
        // Banners are appended to any already held. The dots are rebuilt from the whole list. A
        // null or empty list hides the banner frame instead.
        if (sliders!=null&&sliders.size()>0){
            mBannerList.addAll(sliders);
            if (mBannerList.size()>0){
                layout_online_provider_indicator.removeAllViews();
                // For example, three banners give three dots, each with a 3dp right margin. The
                // first dot gets the white rectangle drawable and the others get the translucent
                // circle.
                imageViews_banner = new ImageView[mBannerList.size()];
                for (int i = 0; i < mBannerList.size(); i++) {
                    mImageUrlList.add(mBannerList.get(i).getImg());
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imgDot_banner = new ImageView(this);
                    lp1.setMargins(0, 0, ConvertUtils.dp2px(3), 0);
                    imgDot_banner.setLayoutParams(lp1);
                    imageViews_banner[i] = imgDot_banner;
                    if (i == 0)
                        imageViews_banner[i].setBackgroundResource(R.drawable.rectangle_white_solid_corner2);
                    else
                        imageViews_banner[i].setBackgroundResource(R.drawable.shape_circle_alpha_white);
                    layout_online_provider_indicator.addView(imageViews_banner[i]);
                }
                // Starts the carousel with the collected image URLs, moving on every 5 seconds.
                banner_online_provider.setImages(mImageUrlList)
                        .setImageLoader(new GlideImageLoader(true))
                        .setDelayTime(5 * 1000)
                        .start();
            }
        }else {
            frame_provider_banners.setVisibility(View.GONE);
        }
        if (shopBean!=null){
            GlideUtils.roundLoad(this,shopBean.getLogo(),R.drawable.icon_img_no,img_online_shop_bg);
            tv_online_shop_name.setText(shopBean.getName());
            tv_online_provider_title.setText(shopBean.getName());
            // For example, courseNum 12 and saleNum 340 display as "课程数12  |  学生数340".
            tv_online_shop_count.setText("课程数"+shopBean.getCourseNum()+"  |  学生数"+shopBean.getSaleNum());
        }
    }

    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> categories) {
        // A null or empty response leaves the tabs unchanged and sets no pager adapter.
        if (categories!=null&&categories.size()>0){
            //删除现有标签
            if (onlineMainTabList.size()>0){
                onlineMainTabList.clear();
            }
            // The added "全部" entry has id "0" and starts out selected. It shifts the server
            // categories by one, so tab i holds category i-1.
            onlineMainTabList.add(0, ToolsUtil.getInstance().getInitOnlineTabBean("0","全部",true));
            onlineMainTabList.addAll(categories);
            onlineMainTabAdapter.notifyDataSetChanged();
            // The count includes the added "全部" tab, so pages and tabs line up.
            initViewPageList(onlineMainTabList.size());
        }
    }

    private void initViewPageList(int categoriesCount){
        for (int i=0;i<categoriesCount;i++){
            if (i==0){
                // The first page is given an empty category, while every other page gets its tab's
                // id as a string. For example, tabs 全部 and a category with id 7 give
                // newInstance(shopID, "") and newInstance(shopID, "7").
                OnlineShopGridFragment providerFragment = OnlineShopGridFragment.newInstance(shopID,"");
                mFragsList.add(providerFragment);
            }else {
                OnlineShopGridFragment providerFragment = OnlineShopGridFragment.newInstance(shopID,String.valueOf(onlineMainTabList.get(i).getId()));
                mFragsList.add(providerFragment);
            }
        }
        // A new adapter over mFragsList replaces any previous one on the pager.
        OnlineTabFragAdapter adapter = new OnlineTabFragAdapter(getSupportFragmentManager(),mFragsList);
        //设置ViewPager的适配器
        online_provider_view_pager.setAdapter(adapter);
    }

    @Override
    protected void initInject() {
        // Injection must run before initPresenter uses mPresenter.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_online_course_provider;
    }

    /**
     * The contract's home-page banner, course-list and search callbacks are not used on this
     * screen and are left empty.
     */
    @Override
    public void getOnlineBannerSuccess(List<OnlineBannerBean> sliders) {

    }

    @Override
    public void getOnlineBannerFail() {

    }

    @Override
    public void getOnlineFreeCourseSuccess(List<OnlineCourseBean> freeCourses, int classTotal) {

    }

    @Override
    public void getOnlineFreeCourseFail() {

    }

    @Override
    public void getOnlineNewCourseSuccess(int classTotal, List<OnlineCourseBean> classLists) {

    }

    @Override
    public void getOnlineNewCourseFail() {

    }

    @Override
    public void getOnlinePopularCourseSuccess(List<OnlineCourseBean> courses, int count) {

    }

    @Override
    public void getOnlinePopularCourseFail() {

    }

    @Override
    public void getOnlineListCourseSuccess(List<OnlineCourseBean> courses, int total) {

    }

    @Override
    public void getOnlineListCourseFail() {

    }

    @Override
    public void getOnlineSearchListSuccess(List<OnlineCourseBean> result) {

    }
}
