/*
 * Shows the locally stored company-visit history as an expandable list grouped by visit date, and
 * lets the user tick two to five entries to open a side-by-side comparison screen. On view
 * creation, getDbData loads rows into mList, initData groups them into mGroupList through
 * changeData and binds HistoryExLvAdapter, and initListener then wires the buttons and the
 * adapter's check callback. initListener relies on mAdapter, which initData creates on both the
 * empty and the non-empty path. Selection state lives in each bean's edit flag, which the adapter,
 * the check callback, checkExistOneBean and the compare button all share. clickToPk and
 * clickToComplete let the host switch edit mode and the bottom bar from outside.
 */
package com.ralnebex.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.R;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnRecyclerClick;
import com.ralnebex.student.mvp.HistoryComBean;
import com.ralnebex.student.ui.PkDetailActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.home.HistoryExLvAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryComFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Created in getDbData and kept after close so that clearAllRecors can call deleteAll on it
     * later.
     */
    private VisitComDBHelper hisDbHelper; //浏览记录
    /**
     * Rebuilt by the check callback from the checked children of the touched group, stopping at
     * the first unchecked one; the compare button collects into its own local list instead.
     */
    private ArrayList<VisitComHisBean> mListPK = new ArrayList<>();
    /**
     * Flat rows as returned by queryDatas; changeData groups them, and initData and
     * getHistoryComCount test it for emptiness.
     */
    private ArrayList<VisitComHisBean> mList = new ArrayList<>();
    /**
     * One HistoryComBean per distinct visit date, each owning its rows; the adapter is built on
     * this same list object, so clearing or refilling it and then calling notifyDataSetChanged
     * updates the screen.
     */
    private ArrayList<HistoryComBean> mGroupList = new ArrayList<>();

    private ExpandableListView elv_history;
    private HistoryExLvAdapter mAdapter;
    private LinearLayout layout_datanull,vBottom;
    private boolean mEditEnable, ignoreChange;
    private TextView tv_cancel_checked,tvDel,tv_gohome;
    /**
     * Stored as tags on tvDel so the check callback can tell whether the orange background is
     * already applied and skip setting it again.
     */
    private final String BTN_CANCEL_gray_MSG="gray";
    private final String BTN_CANCEL_orange_MSG="orange";


    public HistoryComFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the arguments bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static HistoryComFragment newInstance(String param1, String param2) {
        HistoryComFragment fragment = new HistoryComFragment();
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home_activity_history, container , false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views must exist before getDbData and initData touch them, mList must be
        // filled before initData picks the empty or the list UI, and initListener comes last
        // because it registers on mAdapter.
        initView(view);
        getDbData();
        initData();
        initListener();
    }

    private void initView(View view) {
        layout_datanull = view.findViewById(R.id.layout_datanull);
        elv_history = view.findViewById(R.id.elv_history);
        tv_gohome = view.findViewById(R.id.tv_gohome);
        tvDel = view.findViewById(R.id.btn_del);
        tv_cancel_checked = view.findViewById(R.id.tv_cancel_checked);
        vBottom = view.findViewById(R.id.vBottom);
    }

    private void getDbData() {
        mList.clear();
        hisDbHelper = new VisitComDBHelper(getActivity());
        List<VisitComHisBean> hisBeans = hisDbHelper.queryDatas();
        mList.addAll(hisBeans);
        hisDbHelper.close();
        // Posts event code 12 when at least one row was loaded and 10 when none was, so
        // subscribers elsewhere learn whether history exists.
        if (mList.size() > 0){
            EventBus.getDefault().post(new EventMessage(12));
        }else {
            EventBus.getDefault().post(new EventMessage(10));
        }
    }

    private void initData() {
        if (mList.size() <= 0){
            showNullUI();
            // The adapter is created even though it is not attached here, so initListener and
            // clearAllRecors can call it without a null check.
            mAdapter = new HistoryExLvAdapter(getActivity(), mGroupList);
        }else {
            layout_datanull.setVisibility(View.INVISIBLE);
            elv_history.setVisibility(View.VISIBLE);
            changeData();
            //设置适配器
            mAdapter = new HistoryExLvAdapter(getActivity(), mGroupList);
            elv_history.setAdapter(mAdapter);
            //分组全部展开
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                elv_history.expandGroup(i);
            }
            //屏蔽分组的点击事件
            elv_history.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Returning true consumes the click, so the groups expanded above can never be
                    // collapsed.
                    return true;
                }
            });
            //点击子项，跳转到机构详情页
            elv_history.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    //打开机构详情页
                    Intent intent = new Intent(getActivity(), CompanyActivity.class);
                    // Group and child positions index mGroupList and its item list directly, in
                    // the same order the adapter shows them.
                    VisitComHisBean bean = mGroupList.get(groupPosition).getItemList().get(childPosition);
                    intent.putExtra("comename", bean.getEname());
                    startActivity(intent);
                    return true;
                }
            });
        }
    }
    private void initListener() {
        tv_cancel_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting mEditEnable to true first makes clickToPk take its else branch, so this
                // always hides the bar and leaves edit mode before posting event code 5.
                mEditEnable = true;
                clickToPk();
                EventBus.getDefault().post(new EventMessage(5));
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //组别的加子项
                ArrayList<VisitComHisBean> mListPK = new ArrayList<>();
                for (int i = 0; i < mGroupList.size(); i++) {
                    ArrayList<VisitComHisBean> childs = mGroupList.get(i).getItemList();
                    //今天 昨天
                    for (int j = 0; j < childs.size(); j++) {
                        VisitComHisBean bean = childs.get(j);
                        if (bean.getEditFlag()) {
                            mListPK.add(bean);
                        }
                    }
                }
                // Fewer than two selections does nothing and shows no message; more than five
                // shows a toast and stops.
                if (mListPK.size() < 2) {
                    return;
                }
                if (mListPK.size() > 5) {
                    ToastUtils.showShort("最多选择5个机构");
                    return;
                }
                Intent intent = new Intent(getActivity(), PkDetailActivity.class);
                // The ArrayList goes through the Serializable overload of putExtra.
                intent.putExtra("visitComList", mListPK);
                startActivity(intent);
                // After launching the comparison, leaves edit mode the same way the cancel button
                // does.
                mEditEnable = true;
                clickToPk();
                EventBus.getDefault().post(new EventMessage(5));
            }
        });
        tv_gohome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets an application-wide flag before finishing the host activity.
                        BaseApplication.instance.setToMainView(true);
                        getActivity().finish();
                    }
                });
        //监听选中事件
        mAdapter.setRecyclerClickListener(new OnRecyclerClick() {
            @Override
            public void onViewClickListener(boolean checkbox, int parentPosition, int childPosition) {

            }

            @Override
            public void onCheckListener(boolean checkbox, int parentPosition, int childPosition) {
                // checkbox is false when a child row was tapped and true when a group header was
                // tapped.
                mListPK.clear();
                HistoryComBean headBean = mGroupList.get(parentPosition);
                ArrayList<VisitComHisBean> childsBean = headBean.getItemList();
                //子节点触发
                if (!checkbox) {
                    // Toggles the tapped child, then the header counts as checked only if every
                    // child in the group is checked; the loop stops at the first unchecked child,
                    // so children on, on, off leave the header off.
                    childsBean.get(childPosition).setEditFlag(!childsBean.get(childPosition).getEditFlag());
                    boolean isAllCheck = true;
                    for (int i = 0; i < childsBean.size(); i++) {
                        VisitComHisBean childBean = childsBean.get(i);
                        if (childBean.getEditFlag()) {
                            mListPK.add(childBean);
                        } else {
                            isAllCheck = false;
                            break;
                        }
                    }
                    headBean.setEditFlag(isAllCheck);
                } else {//父节点触发
                    // Pushes the header's new state onto all its children, so tapping a partly
                    // checked group, whose header is off, checks every child.
                    headBean.setEditFlag(!headBean.getEditFlag());
                    for (int j = 0; j < childsBean.size(); j++) {
                        childsBean.get(j).setEditFlag(headBean.getEditFlag());
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The label counts checked children across all groups, not just the one touched.
                int existCheck = checkExistOneBean();
                tvDel.setText("开始对比("+existCheck+")");
                // Below two the button turns gray; at two or more its background is set to orange
                // only when the tag is not already orange.
                if (existCheck<2){
                    tvDel.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                    tvDel.setTag(BTN_CANCEL_gray_MSG);
                }else{
                    if (!tvDel.getTag().toString().equals(BTN_CANCEL_orange_MSG)){
                        tvDel.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                        tvDel.setTag(BTN_CANCEL_orange_MSG);
                    }
                }
            }
        });
    }

    /**
     * Returns the total of checked children over all groups; header flags are not counted, and an
     * empty mGroupList gives 0.
     */
    private int checkExistOneBean(){
        //组别的加子项
        int existCheckCount=0;
        for (int i = 0; i < mGroupList.size(); i++) {
            ArrayList<VisitComHisBean> childs = mGroupList.get(i).getItemList();
            //今天 昨天
            for (int j = 0; j < childs.size(); j++) {
                VisitComHisBean bean = childs.get(j);
                if (bean.getEditFlag()) {
                    existCheckCount++;
                }
            }
        }
        return existCheckCount;
    }

    /**
     * Deletes every row of the visit_company table and shows the empty layout. mList is cleared
     * as well.
     */
    public void clearAllRecors() {
        hisDbHelper.deleteAll("visit_company");
        // mGroupList is cleared in place rather than replaced because the adapter holds this list
        // object; notifyDataSetChanged then redraws with no groups.
        mList.clear();
        mGroupList.clear();
        mAdapter.notifyDataSetChanged();
        showNullUI();
        EventBus.getDefault().post(new EventMessage(10));//清空所有按钮隐藏
    }

    public boolean getHistoryComCount(){
        // True only when history exists and the compare bar is hidden, so it is false while edit
        // mode is shown even if rows exist.
        return mList.size() > 0 && vBottom.getVisibility() != View.VISIBLE;
    }


    /**
     * Toggles edit mode: entering shows the bar and styles the button from the current count
     * (three checked gives orange and the label count 3), leaving hides the bar; the adapter gets
     * the new mode in both cases.
     */
    public void clickToPk() {
        if (!mEditEnable){
            vBottom.setVisibility(View.VISIBLE);
            mEditEnable=true;
            int existCheck = checkExistOneBean();
            if (existCheck<2){
                tvDel.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                tvDel.setTag(BTN_CANCEL_gray_MSG);
            }else{
                tvDel.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                tvDel.setTag(BTN_CANCEL_orange_MSG);
            }
            tvDel.setText("开始对比("+existCheck+")");
        }else{
            vBottom.setVisibility(View.GONE);
            mEditEnable=false;
        }
        mAdapter.setEditFlag(mEditEnable);
    }
    /**
     * Always leaves edit mode whatever the current state; the beans' checked flags are left
     * unchanged.
     */
    public void clickToComplete(){
        vBottom.setVisibility(View.GONE);
        mEditEnable=false;
        mAdapter.setEditFlag(mEditEnable);
    }


    private void showNullUI() {
        layout_datanull.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        elv_history.setVisibility(View.INVISIBLE);
    }


    private void changeData(){
        mGroupList.clear();
        // LinkedHashMap keeps dates in first-seen order and rows in mList order, so visit dates A,
        // B, A give group A with two rows and group B with one before sorting.
        HashMap<String,ArrayList<VisitComHisBean>>  hasH=new LinkedHashMap<String,ArrayList<VisitComHisBean>>();
        for (int i = 0; i < mList.size(); i++) {
            VisitComHisBean bean=mList.get(i);
            ArrayList<VisitComHisBean> beans=hasH.get(bean.getVisit_date());
            if (beans==null){
                beans=new ArrayList<>();
                beans.add(bean);
                hasH.put(bean.getVisit_date(),beans);
            }else {
                beans.add(bean);
            }
        }
        Iterator iterator=hasH.keySet().iterator();
        while (iterator.hasNext()){
            String key= (String) iterator.next();
            ArrayList<VisitComHisBean> beans=hasH.get(key);
            // Each group starts with its header unchecked, and Collections.sort then orders the
            // groups by HistoryComBean's natural ordering.
            mGroupList.add(new HistoryComBean(key,beans,false));
        }
        Collections.sort(mGroupList);
    }
}
