/*
 * Shows a five-page introductory pager and, when the user taps any page's skip button or the last
 * page's next text, marks the guide as seen and moves on. onCreate inflates each page layout by
 * hand and takes a skip ImageView from each page and the next TextView from the fifth. It points
 * all six views at one shared click listener and passes the five pages, in order, to a
 * GuideAdapter. startToAct opens MainActivity when the application holds a non-empty interest list
 * and SelectInterestClassActivity otherwise, then finishes the guide.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.MainActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.GuideAdapter;
import com.ralnebex.student.mvp.InterestBean;
import com.ralnebex.student.ui.interest.SelectInterestClassActivity;
import com.ralnebex.student.utils.SpFileUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ViewPager guide_view_pager;
    /**
     * One skip button per guide page; each is looked up inside its own inflated page, not in the
     * activity layout.
     */
    private ImageView img_guide_skip1,img_guide_skip2,img_guide_skip3,img_guide_skip4,img_guide_skip5;
    private TextView tv_guide_next;
    private GuideAdapter guideAdapter;
    private List<View> mViewsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guide_view_pager = (ViewPager) findViewById(R.id.guide_view_pager);
        // Each page is inflated without a parent, and the order in which the pages are added to
        // mViewsList below sets the page order.
        View itemView = LayoutInflater.from(this).inflate(R.layout.guide_item1,null);
        img_guide_skip1 = (ImageView) itemView.findViewById(R.id.img_guide_skip1);
        View itemView2 = LayoutInflater.from(this).inflate(R.layout.guide_item2,null);
        img_guide_skip2 = (ImageView) itemView2.findViewById(R.id.img_guide_skip2);
        View itemView3 = LayoutInflater.from(this).inflate(R.layout.guide_item3,null);
        img_guide_skip3 = (ImageView) itemView3.findViewById(R.id.img_guide_skip3);
        View itemView4 = LayoutInflater.from(this).inflate(R.layout.guide_item4,null);
        img_guide_skip4 = (ImageView) itemView4.findViewById(R.id.img_guide_skip4);
        View itemView5 = LayoutInflater.from(this).inflate(R.layout.guide_item5,null);
        img_guide_skip5 = (ImageView) itemView5.findViewById(R.id.img_guide_skip5);

        // Only the fifth page carries the next text, so it is looked up in itemView5.
        tv_guide_next = (TextView) itemView5.findViewById(R.id.tv_guide_next);

        img_guide_skip1.setOnClickListener(onClickListener);
        img_guide_skip2.setOnClickListener(onClickListener);
        img_guide_skip3.setOnClickListener(onClickListener);
        img_guide_skip4.setOnClickListener(onClickListener);
        img_guide_skip5.setOnClickListener(onClickListener);
        tv_guide_next.setOnClickListener(onClickListener);

        // The list order is the swipe order; the last index, 4, is what onPageSelected compares
        // against.
        mViewsList = new ArrayList<>();
        mViewsList.add(itemView);
        mViewsList.add(itemView2);
        mViewsList.add(itemView3);
        mViewsList.add(itemView4);
        mViewsList.add(itemView5);
        guide_view_pager.setAdapter(new GuideAdapter(mViewsList));


    }

    /**
     * Every id in the switch leads to the same exit, and a view with any other id does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.img_guide_skip1:
                case R.id.img_guide_skip2:
                case R.id.img_guide_skip3:
                case R.id.img_guide_skip4:
                case R.id.img_guide_skip5:
                case R.id.tv_guide_next:
                    startToAct();
                    break;
            }
        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }
    @Override
    public void onPageSelected(int i) {
        // With five pages, selecting index 4 (size 5 minus 1) leaves the guide the same way a skip
        // tap does.
        if (i == (mViewsList.size() -1)) {
            startToAct();
        }
    }
    @Override
    public void onPageScrollStateChanged(int i) {
    }

    // 标记已使用过引导页；已设置感兴趣的科目则进入首页，否则先去设置科目
    private void startToAct() {
        SpFileUtil.getInstance().setFirstUseApp(GuideActivity.this, true);
        List<InterestBean> subList = BaseApplication.instance.getUserSubjectList();
        // A null list and an empty list both fall to the subject-selection branch.
        if (subList != null && subList.size() > 0) {// 感兴趣列表不为空
            Intent intent  = new Intent(GuideActivity.this, MainActivity.class);
            // The notification extras are copied onto the new intent; a missing from_receiver
            // defaults to false and a missing id is passed as null.
            intent.putExtra("from_receiver",getIntent().getBooleanExtra("from_receiver",false));
            intent.putExtra("from_receiver_newid",getIntent().getStringExtra("from_receiver_newid"));
            //判断是否是从七鱼聊天进入的
            if(getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")){
                // This flag is added only on the MainActivity branch; the subject-selection branch
                // starts with a bare intent and passes on none of the incoming extras.
                intent.putExtra("open_qy_chat",true);
            }
            startActivity(intent);
        } else {
            // 未设置科目，则设置
            startActivity(new Intent(GuideActivity.this, SelectInterestClassActivity.class));
        }
        // finish runs on both branches, after the next activity has been started.
        finish();
    }
}
