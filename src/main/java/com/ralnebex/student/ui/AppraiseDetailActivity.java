/*
 * Shows the details of one of the user's course evaluations. On creation it reads the commentID
 * extra and asks the injected presenter for that evaluation, passing the current user's id. The
 * presenter answers through getAppraiseDetailSuccess, which fills the organisation image and name,
 * service name, star rating, text, time, price and state. It also sets an optional failure panel,
 * a quality badge and a flow of label tags. A failed request leaves the screen unchanged.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.mvp.AppraiseContract;
import com.ralnebex.student.mvp.AppraisePresenter;
import com.ralnebex.student.mvp.LabelBean;
import com.ralnebex.student.mvp.UserEvaluateBean;
import com.ralnebex.student.ui.mine.MyCommentImgAdapter;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.view.FontIconView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AppraiseDetailActivity extends BaseInjectActivity<AppraisePresenter> implements AppraiseContract.View {

    private ImageView iv_company;
    private TextView tv_companyname, text_title;
    private TextView tv_servicename;
    private TextView tv_content;
    private TextView tv_time;
    private RecyclerView rv_img;
    private TagFlowLayout flowlayout;
    private TextView tv_appraise_detail_price;
    private TextView tv_if_verify;
    private RatingBar ratingBar;
    private MyCommentImgAdapter mImgAdapter;
    private ImageView img_show_quality;
    private RelativeLayout relative_appraise_fail;
    private TextView tv_appraise_fail_reason_time;
    private TextView tv_appraise_fail_reason_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_appraise_detail);
        initView();
        Intent intent = getIntent();
        String commentID = intent.getStringExtra("commentID");
        // Sends the action name, the logged-in user's id and the comment id; the result comes back
        // through getAppraiseDetailSuccess or getAppraiseDetailFail.
        mPresenter.getAppraiseDetail("EvaluationDetails", ToolsUtil.getInstance().getUser().getUserid(), commentID);
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.INVISIBLE);
        FontIconView mFontIconView = (FontIconView) findViewById(R.id.eventbus_refresh);
        mFontIconView.setVisibility(View.INVISIBLE);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("评价详情");
        iv_company = (ImageView) findViewById(R.id.iv_company);
        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_servicename = (TextView) findViewById(R.id.tv_servicename);
        flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rv_img = (RecyclerView) findViewById(R.id.rv_img);
        tv_appraise_detail_price = (TextView) findViewById(R.id.tv_appraise_detail_price);
        tv_if_verify = (TextView) findViewById(R.id.tv_if_verify);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        img_show_quality = (ImageView) findViewById(R.id.img_show_quality);
        relative_appraise_fail = (RelativeLayout) findViewById(R.id.relative_appraise_fail);
        tv_appraise_fail_reason_time = (TextView) findViewById(R.id.tv_appraise_fail_reason_time);
        tv_appraise_fail_reason_content = (TextView) findViewById(R.id.tv_appraise_fail_reason_content);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_appraise_detail;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter; this has to happen before initPresenter and the request in onCreate,
        // which both dereference it.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void getAppraiseDetailSuccess(List<UserEvaluateBean> beanList) {
        // An empty result shows a toast and returns, leaving the views as inflated. Only the first
        // bean of a longer list is used.
        if (beanList.size() <= 0) {
            showToast("加载失败，请重试", 17);
            return;
        }
        UserEvaluateBean bean = beanList.get(0);
        // Loads the company image cropped to a circle, with the moren mipmap passed as the
        // fallback image.
        GlideUtils.circleLoad(context, bean.getSafecompanyimg(), R.mipmap.moren, iv_company);
        String company_mc = bean.getCompany_mc();
        // Turns the HTML entity into a middle dot, e.g. "A&#183;B" becomes "A·B". The pattern has
        // no regex metacharacters, and the backslash in the replacement only escapes the dot
        // character.
        if (company_mc.indexOf("&#183;") != -1) {
            company_mc = company_mc.replaceAll("&#183;", "\\·");
            Log.e("机构名字:", company_mc);
        }
        tv_companyname.setText(company_mc);
        tv_servicename.setText(bean.getService_mc());
        ratingBar.setRating(bean.getStar());
        tv_content.setText(bean.getContent());
        tv_time.setText(bean.getDt_pj());
        // Concatenating with an empty string makes setText use the CharSequence overload whatever
        // the price's type; a bare int would be read as a string resource id.
        tv_appraise_detail_price.setText("" + bean.getService_price());
        tv_if_verify.setText(bean.getGiftstate());
        // Only this one state code shows the failure panel, filled with the evaluation time and
        // the state note. Every other code, including null, hides the panel.
        if ("901005003".equals(bean.getGiftstatecode())) {
            relative_appraise_fail.setVisibility(View.VISIBLE);
            tv_appraise_fail_reason_time.setText(bean.getDt_pj());
            tv_appraise_fail_reason_content.setText(bean.getGifstatedemo());
        } else {
            relative_appraise_fail.setVisibility(View.GONE);
        }

        // A value of 1 shows the quality badge; any other value hides it.
        if (bean.is_jingping() == 1) {
            img_show_quality.setVisibility(View.VISIBLE);
        } else {
            img_show_quality.setVisibility(View.GONE);
        }
        List<String> tagList = new ArrayList<>();
        tagList.clear();
        // Collects each label's name in order; the resulting list feeds the tag adapter below.
        List<LabelBean> label1 = bean.getLabel();
        for (LabelBean labelBean : label1) {
            tagList.add(labelBean.getName());
        }
        TagAdapter tagAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflates one tag view per label, using the flow layout as parent for layout
                // params but with attachToRoot false, because TagFlowLayout adds the returned view
                // itself.
                TextView tv = (TextView) LayoutInflater.from(AppraiseDetailActivity.this).inflate(R.layout.flowlayout_comment_item
                        , flowlayout, false);
                // tagList.get(position) is the same string as s, the item the adapter passes in
                // for this position.
                tv.setText(tagList.get(position));
                return tv;
            }
        };
        flowlayout.setAdapter(tagAdapter);
    }

    //appraise数据请求失败
    @Override
    public void getAppraiseDetailFail() {
    }
}
