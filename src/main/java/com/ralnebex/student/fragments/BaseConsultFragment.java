/*
 * Base screen for a paged course list: it inflates a pull-to-refresh list, wires a
 * ConsultFragAdapter whose row taps come back through the OnConsultClickListener methods, and asks
 * the injected YzxjgPresenter for data. getData requests one page of courses filtered by age,
 * count and price, and the presenter answers through the YzxjgContract.View callbacks. Here only
 * the load failure and the appraisal-id result act. For appraisals, a row or the header link calls
 * getAppraiseUniCode, the reply arrives in respResultSuccess, and its extra opens the web
 * appraisal page. Phone calls pass a runtime-permission check whose grant callback places the
 * call.
 */
package com.ralnebex.student.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.ralnebex.student.AppraiseWebActivity;
import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.ConsultFragAdapter;
import com.ralnebex.student.listener.OnConsultClickListener;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.mvp.YzxjgContract;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.ui.AppraiseDetailActivity;
import com.ralnebex.student.ui.ConsultActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FooterRreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class BaseConsultFragment extends BaseInjectFragment<YzxjgPresenter> implements OnConsultClickListener, YzxjgContract.View, PermissionUtils.SimpleCallback {

    private final String                            TAG       = "ConsultFragment";
    private static final String                     ARG_PARAM1 = "param1";
    private static final String                     ARG_PARAM2 = "param2";
    protected            SmartRefreshLayout         refreshLayout_consult;
    protected            RecyclerView               recycler_consult;
    protected            LinearLayout               linear_data_empty;
    protected            TextView                   tv_go_firstpage;
    protected            TextView                   tv_find_appraise_company;
    protected            ConsultFragAdapter         consultFragAdapter;
    /**
     * Time in milliseconds of the last relocation accepted by locationFail, used to drop repeats
     * within one second.
     */
    private              long                       lastClickTime;
    /**
     * Page size sent with every course request, so each page asks for seven rows.
     */
    private              int                        pagesize = 7;
    /**
     * Page number of the most recent getData call, overwritten before each request is sent.
     */
    private              int                        currentPage = 1;
    private static       int                        curPos;
    // 电话权限
    private String[] PERMISSIONS_CALL = { "android.permission.CALL_PHONE" };
    /**
     * Storage and camera permissions that checkPermission checks and requests as one group.
     */
    private String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA" };

    private String mParam1;
    private String mParam2;

    public BaseConsultFragment() { }

    /**
     * Stores both strings in the argument bundle, which the platform keeps across fragment
     * recreation; onCreate reads them back.
     */
    public static BaseConsultFragment newInstance(String param1, String param2) {
        BaseConsultFragment fragment = new BaseConsultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consult, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout_consult = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout_consult);
        recycler_consult = (RecyclerView)view.findViewById(R.id.recycler_consult);
        linear_data_empty = (LinearLayout)view.findViewById(R.id.linear_data_empty);
        tv_go_firstpage = (TextView) view.findViewById(R.id.tv_go_firstpage);
        tv_find_appraise_company = (TextView) view.findViewById(R.id.tv_find_appraise_company);

        // The refresh header hides the last-update time and takes its colors from resources.
        // Load-more stays off while the rows do not fill the screen, and the footer shows a
        // no-more-data text.
        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setEnableLastTime(false);
        header.setAccentColor(getActivity().getColor(R.color.refresh_header_accent));
        header.setPrimaryColor(getActivity().getColor(R.color.refresh_header));
        refreshLayout_consult.setRefreshHeader(header);
        refreshLayout_consult.setEnableRefresh(true);
        refreshLayout_consult.setEnableLoadMoreWhenContentNotFull(false);
        FooterRreshLayout footerView = new FooterRreshLayout(getActivity(), "没有更多了");
        refreshLayout_consult.setRefreshFooter(footerView);

        // The fragment itself is the adapter's click listener, so row taps land in the
        // OnConsultClickListener methods below.
        consultFragAdapter = new ConsultFragAdapter(getActivity(), this);
        recycler_consult.setAdapter(consultFragAdapter);

        initListener();
    }

    /**
     * Requests one page of courses. The progress dialog appears only for page 1 of a non-vague
     * query, so load-more and vague queries load silently. Example: getData(3, 6, 0, 0, 1, false)
     * shows the dialog and asks for page 1 with size 7, while the same call with page 2 shows
     * none.
     */
    protected void getData(int minAge, int maxAge, int num, int price, int currentpage, boolean vague){
        currentPage = currentpage;
        if (currentpage == 1){
            if (!vague){
                showProgressDialog();
            }
        }
        mPresenter.getUserLoadCourse("UserLoadCourse", ToolsUtil.getInstance().getPassport(getActivity()),
                Utility.getIpAddress(), minAge, maxAge, num, price, pagesize, currentpage);
    }

    /**
     * Asks the presenter for an appraisal id for the given company, with a fixed type "2" and two
     * empty fields, and the reply comes to respResultSuccess. The header link passes an empty
     * companyQuid to start an appraisal with no chosen company.
     */
    protected void getAppraiseUniCode(String companyQuid){
        mPresenter.getUserAppraiseID("AddEvaluate", ToolsUtil.getInstance().getPassport(getActivity()),
                "2", Utility.getIpAddress(), "", "", companyQuid);
    }

    private void initListener(){

        tv_go_firstpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags the application to show its main view, then closes the host activity to
                // return there.
                BaseApplication.instance.setToMainView(true);
                getActivity().finish();
            }
        });

        tv_find_appraise_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppraiseUniCode("");
            }
        });
    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int position) {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int position, CountDownLatch cdl) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void getComSchoolListFail(CountDownLatch cdl) {

    }

    @Override
    public void getUserCourtesyListSuccess(List<MyRightsCourtesyBean> courtesyBeanList) {

    }

    @Override
    public void getUserCourtesyListFail() {

    }

    @Override
    public void getReceiveUseCourtesySuccess(String orderno) {

    }

    @Override
    public void getReceiveUseCourtesyFail() {

    }

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> list) {

    }

    @Override
    public void getUserRightsFail() {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list) {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list, int pagecount) {

    }

    /**
     * Failure closes the progress dialog and any running pull-refresh; the adapter's rows are not
     * touched.
     */
    @Override
    public void getUserLoadCourseFail() {
        dismissProgressDialog();
        refreshLayout_consult.finishRefresh();
    }

    @Override
    public void delCourseSuccess() {

    }

    @Override
    public void navigateClick(int pos) {

    }

    @Override
    public void schoolClick(int pos) {

    }

    @Override
    public void comNameClick(YzxjgBean yzxjgBean) {
        // The company page opens only when companystate is 1; in any other state the tap does
        // nothing.
        if (yzxjgBean.getCompanystate() == 1) {
            Intent intent = new Intent(getActivity(), CompanyActivity.class);
            intent.putExtra("comename", yzxjgBean.getCompanyename());
            startActivity(intent);
        }
    }

    @Override
    public void locationFail() {
        long currentTime = System.currentTimeMillis();
        // 一秒内只触发一次重新定位
        if (currentTime - lastClickTime > 1000){
            // Requires the host activity to be a ConsultActivity; any other host makes this cast
            // throw ClassCastException.
            ConsultActivity consultActivity = (ConsultActivity) getActivity();
            consultActivity.startToLoc();
            lastClickTime = currentTime;
        }
    }

    /**
     * Flag "1" opens the appraisal detail page for the given id. Any other flag requests an
     * appraisal id for that company, and the flow continues in respResultSuccess.
     */
    @Override
    public void appraiseClick(String companyEquid, String flag) {
        if (flag.equals("1")){
            Intent intent = new Intent(getActivity(), AppraiseDetailActivity.class);
            intent.putExtra("commentID", companyEquid);
            startActivity(intent);
        } else {
            getAppraiseUniCode(companyEquid);
        }
    }

    @Override
    public void telClick() {
        toCheckCallPermission();
    }

    @Override
    public void respResultSuccess(CollectResult collectResult) {
        // A null result or a null extra ends the flow with nothing shown; otherwise the extra
        // becomes the guid of the web appraisal page.
        if (collectResult != null){
            if (collectResult.getExtra() != null){
                toCommentWebAc(collectResult.getExtra());
            }
        }

    }

    /**
     * Opens the appraisal web page at the address held in the application's privacy-policy bean
     * and sets param1 to 1. The guid overload below builds its own address and sets param1 to 0.
     */
    protected void toCommentWebAc(){
        Intent intent = new Intent(getActivity(), AppraiseWebActivity.class);
        intent.putExtra("title", "教育宝-点评领红包");
        intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().getDianPingURI());
        intent.putExtra("param1", 1);
        startActivity(intent);
    }

    /**
     * Builds the page address from the guid plus a fixed source parameter that marks the Android
     * client.
     */
    protected void toCommentWebAc(String guid){
        Intent intent = new Intent(getActivity(), AppraiseWebActivity.class);
        intent.putExtra("title", "教育宝-点评领红包");
        intent.putExtra("url", "https://ping.eduapp.example/h5/dist1/index.html?guid="+guid+"&source=android");
        intent.putExtra("param1", 0);
        startActivity(intent);
    }

    /**
     * Returns true when the device is below Android M or storage and camera are already granted.
     * Otherwise it starts the request and returns false at once, and the outcome arrives later in
     * onGranted or onDenied.
     */
    protected boolean checkPermission(){
        boolean isGranted = true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (!PermissionUtils.isGranted(PERMISSIONS_STORAGE)) {
                isGranted = false;
                PermissionUtils.permission(PERMISSIONS_STORAGE)
                        .callback(this)
                        .request();
            }
        }
        return isGranted;
    }

    /**
     * Below API 23 permissions come with install, so it calls directly. Above that it calls only
     * if CALL_PHONE is granted; otherwise it requests the permission and the call is made from
     * onGranted.
     */
    private void toCheckCallPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGranted(PERMISSIONS_CALL)) {
                call();
            }
            else PermissionUtils.permission(PERMISSIONS_CALL)
                    .callback(this)
                    .request();
        }else{
            call();
        }
    }

    /**
     * Grant callback for every request that passes this fragment as callback; it places the call.
     */
    @Override
    public void onGranted() {
        call();
    }

    /**
     * On denial nothing happens: no call is placed and no message is shown.
     */
    @Override
    public void onDenied() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initInject() {
        // Injection fills mPresenter, which initPresenter dereferences, so injection has to run
        // before attachView.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
