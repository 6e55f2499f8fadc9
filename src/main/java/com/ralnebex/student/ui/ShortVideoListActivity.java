/*
 * Lists one company's short videos under a row of group labels that filter the list. initData
 * reads the videos, groups, company info, logo and names from the Intent and fills the video list.
 * It then drops groups that have no video, moves the "视频看校" group to the front and adds a "全部"
 * group ahead of it before filling the label row. Both adapters share onVideoClickListener. A
 * label click highlights only that group and refills the list with every video at position 0, or
 * only that group's videos otherwise. A video click opens PlayVideoActivity, and the share icon
 * opens a SharePop.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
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
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.utils.mPreference;
import com.ralnebex.student.view.FontIconView;
import com.ralnebex.student.view.SharePop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortVideoListActivity extends BaseInjectActivity<LetterPkPresenter> implements LetterPkContract.View{

    private LinearLayout layout_right;
    private TextView text_title;
    private FontIconView ftv_share;
    private RecyclerView rv_video_list;
    private RecyclerView rv_video_label;
    private ArrayList<VideoSchool> mValues;
    private ArrayList<VideoGroup> videoSchoolGroupList;
    private VideoCompanyInfo videoCompanyInfo;
    private FontIconView btn_back;
    private LinearLayout linear_video_list;
    /**
     * Only the share icon is wired to this listener, but the id check keeps other views from
     * opening the popup.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.ftv_share){
                Log.e("分享", ShortVideoListActivity.this.getClass().getSimpleName());
                // The share links embed the stored city name and the company's getComename value,
                // and the popup is placed as a drop-down under linear_video_list.
                new SharePop(ShortVideoListActivity.this, logoUrl, "短视频", "短视频",
                        "https://m.videoschool.example/"+ mPreference.INSTANCE.getCityename()+"/edu/"+videoCompanyInfo.getComename()+"/video",
                        "packageB/video/index?&agency="+videoCompanyInfo.getComename(), "#"+ShortVideoListActivity.this.getClass().getSimpleName()+"-Share?comename="+videoCompanyInfo.getComename(), false).showAsDropDown(linear_video_list);
            }
        }
    };
    private CompanyVideoListAdapter companyVideoListAdapter;
    private OnVideoClickListener onVideoClickListener = new OnVideoClickListener() {
        @Override
        public void onFavourItemClick(ComAcListBean comAcListBeans, int position) {

        }

        @Override
        public void onVideoItemClick(VideoSchool videoSchool, VideoGroup videoGroup, int position) {
            Intent intent = new Intent(ShortVideoListActivity.this, PlayVideoActivity.class);
            // The full list is passed even when a label filter is active, so currPos is the
            // video's index in the unfiltered list; indexOf gives -1 if the video is not in it.
            intent.putExtra("videoList", mValues);
            intent.putExtra("currPos",mValues.indexOf(videoSchool));
            // This changes the shared videoCompanyInfo, so later opens carry the group name of the
            // last video tapped.
            videoCompanyInfo.setGroupname(videoGroup.getGroupname());
            intent.putExtra("videoCompanyInfo", videoCompanyInfo);
            startActivity(intent);
        }

        @Override
        public void onLabelItemClick(VideoGroup videoGroup, int position) {
            // Every flag is cleared first so only the tapped label ends up highlighted.
            for (int i=0;i<videoSchoolGroupList.size();i++){
                videoSchoolGroupList.get(i).setClickFlag(false);
            }
            videoGroup.setClickFlag(true);
            // Position 0 is the "全部" label that initData puts at the front, so it brings back
            // every video.
            if (position==0){
                companyVideoListAdapter.addMoreData(mValues, logoUrl, companyName, videoSchoolGroupList);
                companyVideoLabelAdapter.addMoreData(videoSchoolGroupList);
            }else {
                ArrayList<VideoSchool> list = new ArrayList<VideoSchool>();
                for (int i=0;i<mValues.size();i++){
                    VideoSchool videoSchool = mValues.get(i);
                    // Keeps videos whose group id equals the label's id, so a label with id "5"
                    // shows only videos with group id "5".
                    if (videoSchool.getGroupid().equals(videoGroup.getId())){
                        list.add(videoSchool);
                    }
                }
                companyVideoListAdapter.addMoreData(list, logoUrl, companyName, videoSchoolGroupList);
                // The label adapter is refilled so the change in highlight shows up.
                companyVideoLabelAdapter.addMoreData(videoSchoolGroupList);
            }
        }
    };
    private CompanyVideoLabelAdapter companyVideoLabelAdapter;
    private String comPanyEName;
    private String companyName;
    private String logoUrl;

    @Override
    public int getLayout() {
        return R.layout.activity_short_video_list;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_list);
        Utility.setStatusBar(ShortVideoListActivity.this, true, false);
        initView();
        initData();
    }

    private void initView() {
        text_title = (TextView)findViewById(R.id.text_title);
        text_title.setText("短视频");
        ftv_share = (FontIconView)findViewById(R.id.ftv_share);
        ftv_share.setVisibility(View.VISIBLE);
        ftv_share.setOnClickListener(onClickListener);
        linear_video_list = (LinearLayout)findViewById(R.id.linear_video_list);
        rv_video_list = (RecyclerView)findViewById(R.id.rv_video_list);
        rv_video_label = (RecyclerView)findViewById(R.id.rv_video_label);
        btn_back = (FontIconView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_video_list.setNestedScrollingEnabled(false);
        companyVideoListAdapter = new CompanyVideoListAdapter(ShortVideoListActivity.this, VideoFlag.SHORTVIDEOACT, onVideoClickListener);
        rv_video_list.setAdapter(companyVideoListAdapter);
        rv_video_label.setNestedScrollingEnabled(false);
        companyVideoLabelAdapter = new CompanyVideoLabelAdapter(ShortVideoListActivity.this, onVideoClickListener);
        rv_video_label.setAdapter(companyVideoLabelAdapter);

    }

    private void initData() {
        Intent intent = getIntent();
        mValues = (ArrayList<VideoSchool>)intent.getSerializableExtra("videolist");
        videoSchoolGroupList = (ArrayList<VideoGroup>)intent.getSerializableExtra("videoGroupList");
        videoCompanyInfo = (VideoCompanyInfo)intent.getSerializableExtra("videoCompanyInfo");
        logoUrl = intent.getStringExtra("comPanyLogo");
        companyName = intent.getStringExtra("comPanyName");
        comPanyEName = intent.getStringExtra("comPanyEName");
        // The video list is filled with the group list before the groups are filtered and
        // reordered below.
        companyVideoListAdapter.addMoreData(mValues, logoUrl, companyName, videoSchoolGroupList);
        // Drop groups that have no video in the list
        Iterator<VideoGroup> iterator = videoSchoolGroupList.iterator();
        // Iterator.remove lets groups be removed while walking the list without a
        // ConcurrentModificationException. The inner loop keeps looking after a match, and a group
        // with no matching video is dropped.
        while (iterator.hasNext()){
            VideoGroup videoGroup = iterator.next();
            boolean isFlag = false;
            for (int i=0;i < mValues.size();i++){
                if (videoGroup.getId().equals(mValues.get(i).getGroupid())){
                    isFlag = true;
                }
            }
            if (!isFlag){
                iterator.remove();
            }
        }

        // Moving a match to index 0 shifts the earlier items one place right, and those items were
        // already checked, so going on at i+1 skips nothing. For example, [A, 视频看校, B] becomes
        // [视频看校, A, B].
        for (int i=0;i<videoSchoolGroupList.size();i++){
            VideoGroup videoGroup = videoSchoolGroupList.get(i);
            if (videoGroup.getGroupname().equals("视频看校")){
                if (i!=0){
                    videoSchoolGroupList.remove(videoGroup);
                    videoSchoolGroupList.add(0, videoGroup);
                }
            }
        }

        // This group is added after the reordering, so it ends up at index 0, ahead of "视频看校",
        // which is the position onLabelItemClick treats as showing every video.
        VideoGroup videoGroup = new VideoGroup("0", "0", "全部", "0", true);
        videoSchoolGroupList.add(0, videoGroup);
        companyVideoLabelAdapter.addMoreData(videoSchoolGroupList);

    }

    @Override
    public void getRelateWordsSuccess(List<String> result) {

    }

    @Override
    public void getComLists2Success(List<ComListBean2> result) {

    }

    @Override
    public void getLetterSearchSuccess(List<LetterSearchBean> result) {

    }
}
