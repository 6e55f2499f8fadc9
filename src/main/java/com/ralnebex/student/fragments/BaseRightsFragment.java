/*
 * Fragment that lists the signed-in user's rights and their courtesy gifts, driven by presenter
 * callbacks. getData shows a progress dialog and asks the presenter for rights using the user's
 * passport. Whether that request succeeds or fails, it then requests the courtesy list for the
 * current type. The courtesy callbacks dismiss the dialog, fill in each item's gift fields from
 * its JSON content and sort it into an available or invalid list for the adapter. Item clicks open
 * a company page or the courtesy detail screen, and a detail screen that returns RESULT_OK
 * triggers a courtesy reload.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.RightsCourtesyFragAdapter;
import com.ralnebex.student.adapter.RightsFragAdapter;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.listener.OnItemViewClickListener;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.mvp.YzxjgContract;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.ui.MyCourtesyDetailActivity;
import com.ralnebex.student.ui.OrderAlipayActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Implements the presenter's view contract so rights and courtesy results are delivered to the
 * callbacks below, many of which are left empty here; the permission callback interface supplies
 * onGranted and onDenied.
 */
public class BaseRightsFragment extends BaseInjectFragment<YzxjgPresenter> implements YzxjgContract.View, PermissionUtils.SimpleCallback {


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private static int curPos;

    protected RecyclerView recycler_rights;
    protected RecyclerView recycler_Courtesy;
    protected TextView tv_empty_rights;
    protected TextView tv_add_teacher_wechat;
    private LinearLayout linear_rights_data_empty;
    private RelativeLayout relative_data_list;

    protected RightsFragAdapter rightsFragAdapter;
    protected RightsCourtesyFragAdapter rightsCourtesyFragAdapter;
    private String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};
    private String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};


    /**
     * Rights from every successful rights callback are appended here.
     */
    private List<MyRightsBean> mBaseList = new ArrayList<>();
    /**
     * Holds the raw courtesy items from the latest non-empty result, after their gift fields have
     * been filled in.
     */
    private List<MyRightsCourtesyBean> mBaseCourtesyList = new ArrayList<>();
    /**
     * Courtesy items received while type is 1, each tagged 0 or 1 by how close its receive
     * deadline is.
     */
    protected List<MyRightsCourtesyBean> avaliableCourtesyList = new ArrayList<>();
    /**
     * Courtesy items received while type is not 1, each tagged with status 2.
     */
    protected List<MyRightsCourtesyBean> InvalidCourtesyList = new ArrayList<>();

    private int pagesize = 15;
    private int page = 1;

    /**
     * Passed unchanged to every getUserCourtesyList request and also decides how
     * getUserCourtesyListSuccess sorts the returned items.
     */
    protected int type = 1;//1为权益，2为已使用或者已过期


    public BaseRightsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BaseRightsFragment.
     */
    public static BaseRightsFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the two strings can be read back in onCreate when the
        // fragment is recreated.
        BaseRightsFragment fragment = new BaseRightsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the public constructor is used directly, and the two params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rights, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_rights = view.findViewById(R.id.recycler_rights);
        recycler_Courtesy=view.findViewById(R.id.recycler_Courtesy);
        tv_empty_rights = view.findViewById(R.id.tv_empty_rights);
        tv_add_teacher_wechat = view.findViewById(R.id.tv_add_teacher_wechat);
        relative_data_list = view.findViewById(R.id.relative_data_list);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        classicsHeader.setEnableLastTime(false);
        classicsHeader.setAccentColor(getActivity().getColor(R.color.refresh_header_accent));
        classicsHeader.setPrimaryColor(getActivity().getColor(R.color.refresh_header));
        // Both adapters receive the listener fields declared below. Field initializers run at
        // construction, so the listeners already exist by the time this runs.
        rightsFragAdapter = new RightsFragAdapter(getActivity(), onItemClickListener);
        recycler_rights.setAdapter(rightsFragAdapter);
        rightsCourtesyFragAdapter =new RightsCourtesyFragAdapter(getActivity(),onItemViewClickListener);
        recycler_Courtesy.setAdapter(rightsCourtesyFragAdapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    /**
     * Starts the chain: the dialog shown here is dismissed only by the courtesy-list callbacks,
     * which run after the rights request finishes.
     */
    protected void getData() {
        showProgressDialogCancelNo();
        mPresenter.getUserRights(ToolsUtil.getInstance().getPassport(getActivity()));
    }

    /**
     * Shows the empty-state text and hides the data list container.
     */
    protected void showEmptyUI(){
        tv_empty_rights.setVisibility(View.VISIBLE);
        relative_data_list.setVisibility(View.GONE);
    }

    /**
     * Click handler for the rights adapter; only a plain item click acts, and the pk and checked
     * events do nothing.
     */
    private OnItemOldClickListener onItemClickListener = new OnItemOldClickListener() {
        @Override
        public void onPkClick(Object object, int curItem) {

        }

        @Override
        public void onItemChecked(Object object, int curItem, boolean isChecked) {

        }

        @Override
        public void onItemClick(Object object, int curItem) {
            MyRightsBean monkey = (MyRightsBean) object;
            // Items without an ename (null or "") are ignored, so no company page opens with an
            // empty key.
            if (monkey.getEname() == null || monkey.getEname().equals("")) {
                return;
            }
            Intent intent = new Intent(getActivity(), CompanyActivity.class);
            intent.putExtra("comename", monkey.getEname());
            startActivity(intent);

        }
    };

    /**
     * Click handler for the courtesy adapter. The view and item-view clicks open the company page,
     * and the other two clicks open the courtesy detail screen.
     */
    private OnItemViewClickListener onItemViewClickListener = new OnItemViewClickListener() {
        @Override
        public void onViewClick(Object object, int curItem) {
            MyRightsCourtesyBean monkey = (MyRightsCourtesyBean) object;
            if (monkey.getEname() == null || monkey.getEname().equals("")) {
                return;
            }
            Intent intent = new Intent(getActivity(), CompanyActivity.class);
            intent.putExtra("comename", monkey.getEname());
            startActivity(intent);
        }

        @Override
        public void onItemClick(Object object, int curItem) {
            MyRightsCourtesyBean rightsCourtesyBean = (MyRightsCourtesyBean) object;
            Intent intent = new Intent(getActivity(), MyCourtesyDetailActivity.class);
            intent.putExtra("RightsCourtesyBean", rightsCourtesyBean);
            startActivity(intent);
        }

        // Unlike onItemClick, this opens the detail screen for a result with request code 0x0112,
        // so onActivityResult can reload the list when the screen returns.
        @Override
        public void onClickToNext(Object object, int curItem) {
            MyRightsCourtesyBean rightsCourtesyBean = (MyRightsCourtesyBean) object;
            Intent intent = new Intent(getActivity(), MyCourtesyDetailActivity.class);
            intent.putExtra("RightsCourtesyBean", rightsCourtesyBean);
            startActivityForResult(intent, 0x0112);
        }

        @Override
        public void onItemViewClick(Object object, int curItem) {
            MyRightsCourtesyBean monkey = (MyRightsCourtesyBean) object;
            if (monkey.getEname() == null || monkey.getEname().equals("")) {
                return;
            }

            Intent intent = new Intent(getActivity(), CompanyActivity.class);
            intent.putExtra("comename", monkey.getEname());
            startActivity(intent);
        }
    };

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> data) {
        // Non-empty results are appended. A null or empty result only hides the rights list and
        // leaves the earlier items in mBaseList.
        if (data != null && data.size() > 0) {
            mBaseList.addAll(data);


        } else {
            recycler_rights.setVisibility(View.GONE);
        }

        // The courtesy request is made after the rights request on both the success and failure
        // paths, so the courtesy list always loads.
        mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getPassport(getActivity()),type);

    }

    @Override
    public void getUserRightsFail() {

        // A failed rights request still moves on to the courtesy list, so the progress dialog is
        // dismissed by that callback.
        mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getPassport(getActivity()),type);

    }

    // 显示微信回话框
    protected void showRightsDialog(ArrayList<MyRightsBean> data) {
        // Picks the WeChat link: if the first item's raw URL is null and a second item exists, the
        // second item's safe URL is used, otherwise the first's. For example, [null, "x"] uses the
        // second item, while a single item with a null URL still uses its own safe URL. An empty
        // list shows nothing.
        if (data.size() > 0) {
            if (data.get(0).getWeChatUrl()==null&&data.size()>1){
                showWechatDialog(getActivity(), data.get(1).getSafeWeChatUrl());
            }else {
                showWechatDialog(getActivity(), data.get(0).getSafeWeChatUrl());
            }

        }
    }


    @Override
    public void getReceiveUseCourtesyFail() {

    }

    @Override
    public void getUserCourtesyListFail() {
        // Closes the dialog opened in getData; the lists and adapter are left unchanged on
        // failure.
        dismissProgressDialog();

    }

    @Override
    public void getUserCourtesyListSuccess(List<MyRightsCourtesyBean> data) {

        dismissProgressDialog();

        // Every result clears the three courtesy lists and the adapter content. Only a non-null,
        // non-empty result rebuilds them.
        mBaseCourtesyList.clear();
        avaliableCourtesyList.clear();
        InvalidCourtesyList.clear();
        rightsCourtesyFragAdapter.addMoreData(new ArrayList<>());
        // A null or empty result leaves all three lists and the adapter empty, since they were
        // just cleared.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                MyRightsCourtesyBean rightsCourtesyBeanList = data.get(i);

                try {
                    // Gift content is a JSON object. Each key that is present overwrites the
                    // matching bean field, and absent keys leave the field as it was. A parse or
                    // type error is caught and printed, fields set before the error are kept, and
                    // the item is still sorted below.
                    JSONObject jsonObject = new JSONObject(rightsCourtesyBeanList.getGiftContent());
                    if (jsonObject.has("SupportFreeListen")) {
                        boolean supportFreeListen = jsonObject.getBoolean("SupportFreeListen");
                        rightsCourtesyBeanList.setSupportFreeListen(supportFreeListen);
                    }

                    if (jsonObject.has("Gift1")) {
                        String gift1 = jsonObject.getString("Gift1");
                        rightsCourtesyBeanList.setGift1(gift1);
                    }

                    if (jsonObject.has("Gift2")) {
                        String gift2 = jsonObject.getString("Gift2");
                        rightsCourtesyBeanList.setGift2(gift2);
                    }

                    if (jsonObject.has("Gift3")) {
                        String gift3 = jsonObject.getString("Gift3");
                        rightsCourtesyBeanList.setGift3(gift3);
                    }

                    if (jsonObject.has("ReceiveValidDays")) {
                        int ReceiveValidDays = jsonObject.getInt("ReceiveValidDays");
                        rightsCourtesyBeanList.setReceiveValidDays(ReceiveValidDays);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For type 1, every item goes to the available list. If its receive deadline is at
                // most three days away it is tagged 1, otherwise 0. For example, a deadline 2 days
                // ahead gives a diff of 172,800,000 ms, which is at most 259,200,000 ms, so it is
                // tagged 1. A deadline already past gives a negative diff and is also tagged 1.
                if (type ==1){
                    long curTime=System.currentTimeMillis();
                    long validTime = Utility.getStringToMills(rightsCourtesyBeanList.getReceivevalidTime());

                    long diffTime=validTime-curTime;
                    // Equals 259,200,000 ms. The cast applies to the first factor, so the product
                    // is computed in long.
                    long few_days_milltime=(long)3*24*60*60*1000;// 3天的毫秒数
                    if (diffTime<=few_days_milltime){ //快到期
                        rightsCourtesyBeanList.setOutDateStatus(1);
                    }else { //可用
                        rightsCourtesyBeanList.setOutDateStatus(0);
                    }
                    avaliableCourtesyList.add(rightsCourtesyBeanList);
                    continue;
                }
                //已使用
                if (rightsCourtesyBeanList.isConfirm()) {
                    rightsCourtesyBeanList.setOutDateStatus(2);
                    InvalidCourtesyList.add(rightsCourtesyBeanList);
                } else {
                    rightsCourtesyBeanList.setOutDateStatus(2);
                    InvalidCourtesyList.add(rightsCourtesyBeanList);
                }


            }

            // The raw list keeps every item in server order, including the parsed gift fields,
            // whatever its classification.
            mBaseCourtesyList.addAll(data);


            // The adapter shows the available list if it has any items, otherwise the invalid
            // list. Because type sends every item to exactly one of the two lists, only one of
            // them is ever non-empty after a single result.
            if (avaliableCourtesyList.size()>0){
                rightsCourtesyFragAdapter.addMoreData(avaliableCourtesyList);
            }else if (InvalidCourtesyList.size()>0){
                rightsCourtesyFragAdapter.addMoreData(InvalidCourtesyList);
            }




        }


    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> data) {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> data, int type) {

    }



    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> data, int type) {

    }

    @Override
    public void getUserLoadCourseFail() {

    }


    @Override
    public void getComSchoolListFail(CountDownLatch countDownLatch) {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> data, int type, CountDownLatch countDownLatch) {

    }


    @Override
    public void getReceiveUseCourtesySuccess(String data) {
        // Once a courtesy has been received or used, the list is fetched again so status tags and
        // lists are rebuilt from fresh data.
        mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getPassport(getActivity()),type);

    }

    @Override
    public void delCourseSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen opened through onClickToNext that returns RESULT_OK reloads the
        // list; other request codes, such as 19 from goAlipay, only reach super.
        if (requestCode == 0x0112 && resultCode == Activity.RESULT_OK) {
            mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getPassport(getActivity()),type);
        }
    }

    /**
     * Opens the payment screen with request code 19, which onActivityResult does not handle here.
     */
    private void goAlipay() {
        Intent intent = new Intent(getActivity(), OrderAlipayActivity.class);
        startActivityForResult(intent, 19);
    }

    @Override
    public void respResultSuccess(CollectResult bean) {

    }

    @Override
    public void onGranted() {
        call();
    }

    @Override
    public void onDenied() {

    }


}
