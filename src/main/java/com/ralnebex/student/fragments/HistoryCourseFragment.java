/*
 * Loads the course visit history from the local database, groups the records by visit date, and
 * shows them in an expandable list with every group kept open. Tapping a child opens a course
 * detail screen. onViewCreated fixes the call order: views are bound, mList is filled from the
 * database, then mGroupList and mAdapter are built from it, and listeners are attached last. An
 * EventBus message reports whether any history exists: code 12 when records exist, code 10 when
 * none exist. Checkbox callbacks keep each group's edit flag in step with its children's flags.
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

import androidx.fragment.app.Fragment;

import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.HistoryCourseExLvAdapter;
import com.ralnebex.student.bean.VisitCourseHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnRecyclerClick;
import com.ralnebex.student.mvp.HistoryCourseBean;
import com.ralnebex.student.ui.company.ComCourseDetailActivity;
import com.ralnebex.student.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HistoryCourseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryCourseFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Raw visit records in the order the database query returns them; they are regrouped into
     * mGroupList by changeData.
     */
    private ArrayList<VisitCourseHisBean> mList = new ArrayList<>();

    /**
     * Kept as a field so clearAllCourseRecors can call deleteAll on the same helper created in
     * getDbData.
     */
    private VisitComDBHelper hisDbHelper;
    private LinearLayout layout_course_datanull;
    private ExpandableListView elv_course_history;
    private TextView tv_course_gohome;
    private HistoryCourseExLvAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing or refilling it and calling
     * notifyDataSetChanged updates the screen.
     */
    private ArrayList<HistoryCourseBean> mGroupList = new ArrayList<>();

    public HistoryCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HistoryCourseFragment.
     */
    public static HistoryCourseFragment newInstance(String param1, String param2) {
        HistoryCourseFragment fragment = new HistoryCourseFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_history_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Must run before initData, which chooses between the empty view and the list by the size
        // of mList.
        getDbData();
        initData();
        // Must follow initData, because it registers a callback on mAdapter, which initData
        // creates.
        initListener();
    }

    private void initView(View view) {
        layout_course_datanull = view.findViewById(R.id.layout_course_datanull);
        elv_course_history = view.findViewById(R.id.elv_course_history);
        tv_course_gohome = view.findViewById(R.id.tv_course_gohome);
    }

    private void initData() {
        // The adapter is created even in the empty case, though it is not attached to the list, so
        // initListener and clearAllCourseRecors always find a non-null mAdapter.
        if (mList.size() <= 0) {
            showNullUI();
            mAdapter = new HistoryCourseExLvAdapter(getActivity(), mGroupList);
        } else {
            layout_course_datanull.setVisibility(View.INVISIBLE);
            elv_course_history.setVisibility(View.VISIBLE);

            changeData();
            mAdapter = new HistoryCourseExLvAdapter(getActivity(), mGroupList);
            elv_course_history.setAdapter(mAdapter);
            // Expands each group so every record is visible without tapping a date header.
            int groupCount = mAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                elv_course_history.expandGroup(i);
            }

            // groups stay expanded; clicking a group header does nothing
            elv_course_history.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the click, so the list never collapses the group.
                    return true;
                }
            });
            elv_course_history.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Positions index into mGroupList and then into the group's item list, which
                    // match the adapter's rows because the adapter holds this same list.
                    HistoryCourseBean groupItem = mGroupList.get(groupPosition);
                    ArrayList<VisitCourseHisBean> childList = groupItem.getItemList();
                    VisitCourseHisBean mBean = childList.get(childPosition);
                    // Records whose ename is "zxke" go through ToolsUtil.courseToDetail. All
                    // others open ComCourseDetailActivity, and Integer.parseInt throws
                    // NumberFormatException if the id is not numeric.
                    if ("zxke".equals(mBean.getEname())) {
                        ToolsUtil.getInstance().courseToDetail(getActivity(), mBean);
                    } else {
                        Intent it = new Intent(getActivity(), ComCourseDetailActivity.class);
                        it.putExtra("productid", Integer.parseInt(mBean.getId()));
                        it.putExtra("comename", mBean.getEname());
                        startActivity(it);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Replaces mList with a fresh query result and closes the helper before any UI work is done.
     */
    private void getDbData() {
        mList.clear();
        hisDbHelper = new VisitComDBHelper(getActivity());
        mList.addAll(hisDbHelper.queryHistoryCourseDatas());
        hisDbHelper.close();
        // With three stored records this posts code 12. With an empty table it posts code 10.
        if (mList.size() > 0) {
            EventBus.getDefault().post(new EventMessage(12));
        } else {
            EventBus.getDefault().post(new EventMessage(10));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Counts raw records, not date groups; for example, five visits on two dates return 5.
     */
    public int getHistoryCourseCount() {
        return mList.size();
    }

    /**
     * 清空所有课程历史记录
     */
    public void clearAllCourseRecors() {
        // Can only be called after onViewCreated, since hisDbHelper, mAdapter and the views are
        // set there. The shared list is cleared before the adapter is notified, so the list
        // redraws empty.
        hisDbHelper.deleteAll("tb_visit_course");
        mList.clear();
        mGroupList.clear();
        mAdapter.notifyDataSetChanged();
        showNullUI();
        EventBus.getDefault().post(new EventMessage(10));
    }

    /**
     * 历史记录为空的UI
     */
    private void showNullUI() {
        layout_course_datanull.setVisibility(View.VISIBLE);
        elv_course_history.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        tv_course_gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.instance.setToMainView(true);
                getActivity().finish();
            }
        });

        mAdapter.setRecyclerClickListener(new OnRecyclerClick() {
            @Override
            public void onCheckListener(boolean check, int position, int childPosition) {
                HistoryCourseBean courseBean = mGroupList.get(position);
                ArrayList<VisitCourseHisBean> childs = courseBean.getItemList();
                if (!check) {
                    //children的选中状态改变
                    childs.get(childPosition).setEditFlag(!childs.get(childPosition).getEditFlag());
                    // The group becomes checked only when every child is checked. For example,
                    // with 3 children of which 2 are checked, checking the third sets the group
                    // flag to true, and unchecking any one sets it back to false.
                    boolean flag = true;
                    for (int m = 0; m < childs.size(); m++) {
                        if (!childs.get(m).getEditFlag()) {
                            flag = false;
                            break;
                        }
                    }
                    courseBean.setEditFlag(flag);
                } else {
                    // The group's flag is flipped first, then copied to all of its children, so a
                    // group toggle overrides any mixed child state.
                    courseBean.setEditFlag(!courseBean.getEditFlag());
                    //子条目跟随父条目的选中状态
                    for (int m = 0; m < childs.size(); m++) {
                        childs.get(m).setEditFlag(courseBean.getEditFlag());
                    }
                }
                mAdapter.notifyDataSetChanged();
                boolean flag = true;
                for (int n = 0; n < mGroupList.size(); n++) {
                    HistoryCourseBean bean = mGroupList.get(n);
                    if (!bean.getEditFlag()) {
                        flag = false;
                        break;
                    }
                }
            }

            @Override
            public void onViewClickListener(boolean isSkip, int groupPosition, int childPosition) {
            }
        });
    }

    /**
     * 把原始数据mList按访问日期分组，生成mGroupList并排序
     */
    private void changeData() {
        // The LinkedHashMap keeps dates in first-seen order before the final sort. For example,
        // records dated A, B, A become group A holding the first and third records and group B
        // holding the second. Each group starts with its edit flag set to false.
        mGroupList.clear();
        //把数据按访问日期分组，添加到map中
        LinkedHashMap<String, ArrayList<VisitCourseHisBean>> map = new LinkedHashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            VisitCourseHisBean bean = mList.get(i);
            String date = bean.getVisit_date();
            // A null result means this date has not been seen yet, so a new list is created with
            // the bean as its first item.
            ArrayList<VisitCourseHisBean> list = map.get(date);
            if (list == null) {
                list = new ArrayList<>();
                list.add(bean);
                map.put(date, list);
            } else {
                list.add(bean);
            }
        }
        //设置mGroupList为应用可使用的数据结构
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            ArrayList<VisitCourseHisBean> tempList = map.get(key);
            HistoryCourseBean historyCourseBean = new HistoryCourseBean(key, tempList, false);
            mGroupList.add(historyCourseBean);
        }
        // Orders the groups by HistoryCourseBean's natural ordering, replacing the insertion
        // order.
        Collections.sort(mGroupList);
    }

}
