/*
 * Shows one company's short videos with a row of group labels that filter them, all built from the
 * VideoCompanyInfo passed to newInstance. The presenter is attached, but its result callbacks here
 * do nothing. onViewCreated creates both adapters in initView and then fills them in initData. A
 * single listener serves both adapters: label clicks refilter the video adapter from the full list
 * mValues, and video clicks open PlayVideoActivity with that full list and the clicked video's
 * index in it.
 */
package com.ralnebex.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.CompanyVideoLabelAdapter;
import com.ralnebex.student.adapter.CompanyVideoListAdapter;
import com.ralnebex.student.listener.OnVideoClickListener;
import com.ralnebex.student.listener.VideoFlag;
import com.ralnebex.student.mvp.ComAcListBean;
import com.ralnebex.student.mvp.ComListBean2;
import com.ralnebex.student.mvp.LetterPkContract;
import com.ralnebex.student.mvp.LetterPkPresenter;
import com.ralnebex.student.mvp.LetterSearchBean;
import com.ralnebex.student.mvp.VideoCompanyInfo;
import com.ralnebex.student.mvp.VideoGroup;
import com.ralnebex.student.mvp.VideoSchool;
import com.ralnebex.student.ui.PlayVideoActivity;
import com.ralnebex.student.view.FontIconView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShortVideoListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShortVideoListFragment extends BaseInjectFragment<LetterPkPresenter> implements LetterPkContract.View {

    private String mParam1;
    private String mParam2;

    private RecyclerView rv_video_list, rv_video_label;
    private LinearLayout linear_video_list;
    private CompanyVideoListAdapter companyVideoListAdapter;
    private CompanyVideoLabelAdapter companyVideoLabelAdapter;
    /**
     * Read from the arguments in onCreate. It supplies the video and label lists and the logo and
     * name for the video adapter, and it is sent on to the player with its group name set.
     */
    private VideoCompanyInfo videoCompanyInfo;
    private FontIconView btn_back;
    private FontIconView ftv_share;
    private TextView text_title;
    private LinearLayout layout_right;

    /**
     * 公司短视频列表
     */
    private ArrayList<VideoSchool> mValues;
    /**
     * 公司短视频标签列表
     */
    private ArrayList<VideoGroup> videoSchoolGroupList;
    public ShortVideoListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ShortVideoListFragment.
     */
    public static ShortVideoListFragment newInstance(VideoCompanyInfo videoCompanyInfo) {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable so VideoCompanyInfo can travel through the Bundle; onCreate
        // reads it back under the same key.
        args.putSerializable("videoCompanyInfo", videoCompanyInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoCompanyInfo = (VideoCompanyInfo) getArguments().getSerializable("videoCompanyInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_short_video_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because initData calls addMoreData on the adapters that
        // initView creates.
        initView(view);
        initData();
    }

    /**
     * 初始化视图变量
     *
     * @param view
     */
    private void initView(View view) {
        linear_video_list = view.findViewById(R.id.linear_video_list);
        rv_video_list = view.findViewById(R.id.rv_video_list);
        rv_video_label = view.findViewById(R.id.rv_video_label);

        // Nested scrolling is turned off for both lists, so neither takes part in nested scrolling
        // with its parent.
        rv_video_list.setNestedScrollingEnabled(false);
        // Both adapters get the same listener, so video clicks and label clicks both arrive at
        // onVideoClickListener below.
        companyVideoListAdapter = new CompanyVideoListAdapter(getActivity(), VideoFlag.SHORTVIDEOACT, onVideoClickListener);
        rv_video_list.setAdapter(companyVideoListAdapter);

        rv_video_label.setNestedScrollingEnabled(false);
        companyVideoLabelAdapter = new CompanyVideoLabelAdapter(getActivity(), onVideoClickListener);
        rv_video_label.setAdapter(companyVideoLabelAdapter);
    }

    /**
     * 视频点击事件监听器
     */
    private OnVideoClickListener onVideoClickListener = new OnVideoClickListener() {
        @Override
        public void onVideoItemClick(VideoSchool videoSchool, VideoGroup videoGroup, int position) {
            //跳转到视频播放界面
            Intent mIntent = new Intent(getActivity(), PlayVideoActivity.class);
            // The player receives the full list, not the filtered one, and currPos is looked up in
            // that full list. It therefore stays correct while a label filter is active; a video
            // not found in mValues would give -1.
            mIntent.putExtra("videoList", mValues);
            mIntent.putExtra("currPos", mValues.indexOf(videoSchool));
            // The shared videoCompanyInfo is changed in place to carry the clicked group's name
            // before it is passed on.
            videoCompanyInfo.setGroupname(videoGroup.getGroupname());
            mIntent.putExtra("videoCompanyInfo", videoCompanyInfo);
            startActivity(mIntent);
        }

        @Override
        public void onLabelItemClick(VideoGroup videoGroup, int position) {
            // Clears every label's flag and then sets the clicked one, so exactly one label is
            // marked selected.
            for (int i = 0; i < videoSchoolGroupList.size(); i++) {
                videoSchoolGroupList.get(i).setClickFlag(false);
            }
            videoGroup.setClickFlag(true);
            // Position 0 is the 全部 label that initData inserts at the front, so clicking it
            // restores the unfiltered list.
            if (position == 0) {
                //全部标签
                companyVideoListAdapter.addMoreData(mValues, videoCompanyInfo.getCompanyLogo(), videoCompanyInfo.getCompanyName(), videoSchoolGroupList);
                companyVideoLabelAdapter.addMoreData(videoSchoolGroupList);
                return;
            }
            ArrayList<VideoSchool> clickArray = new ArrayList<>();
            // Keeps the videos whose group ID equals the label's ID, in their original order. For
            // example, a label with ID 3 keeps only videos whose group ID is 3.
            for (int i = 0; i < mValues.size(); i++) {
                VideoSchool videoSchool = mValues.get(i);
                if (videoSchool.getGroupid().equals(videoGroup.getId())) {
                    clickArray.add(videoSchool);
                }
            }
            companyVideoListAdapter.addMoreData(clickArray, videoCompanyInfo.getCompanyLogo(), videoCompanyInfo.getCompanyName(), videoSchoolGroupList);
            // The label adapter is refreshed as well, so the changed selection flags are redrawn.
            companyVideoLabelAdapter.addMoreData(videoSchoolGroupList);
        }

        @Override
        public void onFavourItemClick(ComAcListBean comAcListBean, int position) {

        }
    };

    /**
     * 数据源初始化
     */
    private void initData() {
        mValues = videoCompanyInfo.getVideoschool();
        videoSchoolGroupList = videoCompanyInfo.getVideoschoolgroup();

        // The video adapter gets the full list before the labels are pruned and reordered below.
        companyVideoListAdapter.addMoreData(mValues, videoCompanyInfo.getCompanyLogo(), videoCompanyInfo.getCompanyName(), videoSchoolGroupList);

        // Drops labels that no video belongs to. Removal goes through the iterator, because
        // removing through the list itself while iterating would throw
        // ConcurrentModificationException.
        Iterator<VideoGroup> iterator = videoSchoolGroupList.iterator();
        while (iterator.hasNext()) {
            VideoGroup group = iterator.next();
            boolean hasData = false;
            for (int i = 0; i < mValues.size(); i++) {
                if (group.getId().equals(mValues.get(i).getGroupid())) {
                    hasData = true;
                }
            }
            if (!hasData) {
                iterator.remove();
            }
        }


        // 指定把 标签名为“视频看校” 放于第一位
        for(int i=0; i<videoSchoolGroupList.size(); i++){
            VideoGroup g = videoSchoolGroupList.get(i);
            if(g.getGroupname().equals("视频看校")){
                // A match found past index 0 is moved to the front; the other labels keep their
                // relative order.
                if(i!=0) {
                    videoSchoolGroupList.remove(g);
                    videoSchoolGroupList.add(0, g);
                }
            }
        }

        // The synthetic 全部 label is inserted at index 0 after the move above. The final order is
        // 全部, then 視频看校 if present, then the rest; onLabelItemClick relies on this label sitting
        // at position 0.
        VideoGroup videoGroup = new VideoGroup("0", "0", "全部", "0", true);
        videoSchoolGroupList.add(0,videoGroup);

        companyVideoLabelAdapter.addMoreData(videoSchoolGroupList);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video_list;
    }

    /**
     * The letter-search callbacks of the contract do nothing on this page.
     */
    @Override
    public void getComLists2Success(List<ComListBean2> list) {

    }

    @Override
    public void getRelateWordsSuccess(List<String> list) {

    }

    @Override
    public void getLetterSearchSuccess(List<LetterSearchBean> list) {

    }
}
