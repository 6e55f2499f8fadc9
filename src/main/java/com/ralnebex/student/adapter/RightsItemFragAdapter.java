/*
 * Binds a list of MyRightsBean records to RecyclerView rows, inflating one child_item_rights
 * layout per record. The list is held by reference and changed only through refreshAddData,
 * loadMoreAddData and clearData, each of which calls notifyDataSetChanged so the RecyclerView
 * rebinds. onBindViewHolder fills a ViewHolder: it picks a normal or greyed style from the
 * validity dates and shows the count only when it is non-zero. It also loads the HTML instructions
 * into a WebView that is set up once per holder, and wires a toggle that shows or hides that
 * WebView.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ralnebex.student.R;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.utils.Utility;

import java.util.List;

public class RightsItemFragAdapter extends RecyclerView.Adapter<RightsItemFragAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the same list object the caller passed in, so the refresh and clear methods also
     * change the caller's list.
     */
    private List<MyRightsBean> mValues;

    private RoundedCorners roundedCorners = new RoundedCorners(10);


    public RightsItemFragAdapter(Context context, List<MyRightsBean> list) {
        this.context = context;
        this.mValues = list;

    }

    /**
     * 请求数据刷新
     *
     * @param newDatas 操作Item的条目
     */
    public void refreshAddData(List<MyRightsBean> newDatas) {
        // A null list leaves the rows unchanged, while an empty list clears every row, because the
        // old items are always replaced by the new ones.
        if (newDatas != null) {
            //增加数据
            mValues.clear();
            mValues.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * 请求数据 加载更多
     *
     * @param newDatas 操作Item的条目
     */
    public void loadMoreAddData(List<MyRightsBean> newDatas) {
        // New items are appended after the current rows; null or empty input is ignored and
        // triggers no refresh.
        if (newDatas != null && !newDatas.isEmpty()) {
            //增加数据
            mValues.addAll(newDatas);
            notifyDataSetChanged();
        }
    }


    /**
     * Empties the shared list and redraws, leaving zero rows until new data arrives.
     */
    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {

        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.child_item_rights, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.mItem = mValues.get(position);

        // Every row uses the linear_other_com block, and linear_jyb is hidden again on each bind.
        viewHolder.linear_jyb.setVisibility(View.GONE);
        viewHolder.linear_other_com.setVisibility(View.VISIBLE);

        //赋值
        if (viewHolder.mItem.getValidity_dt_from().equals("0001-01-01")) {
            // A start date equal to the minimum date string means no limit, so the row shows
            // long-term validity with the normal red style. getValidity_dt_from must not be null,
            // since equals is called on it.
            viewHolder.tv_rights_available_time.setText("有效期：长期");
            viewHolder.img_invalid_mark.setVisibility(View.GONE);
            viewHolder.view_line_divider.setBackgroundResource(R.drawable.icon_rights_divider);
            viewHolder.linear_rights_top.setBackgroundResource(R.drawable.rectangle_redfff5_solid_corner4);
            viewHolder.linear_rights_bottom.setBackgroundResource(R.drawable.rectangle_redfff5_solidbottom_corner4);
        } else {
            // Otherwise both dates are shown, with the start and end values joined by 至.
            viewHolder.tv_rights_available_time.setText("有效期：" + viewHolder.mItem.getValidity_dt_from() + "至" + viewHolder.mItem.getValidity_dt_to());

            //与当前日期对比,判断该权益是否过期
            long currentTime = System.currentTimeMillis();
            // The end date from Utility.getStringToDate is compared with
            // System.currentTimeMillis(). If it is smaller, the right has ended and the row is
            // greyed with the invalid mark; otherwise it gets the normal style. Every branch sets
            // all four views, so a recycled row never keeps the previous item's look.
            long toTime = Utility.getStringToDate(viewHolder.mItem.getValidity_dt_to());
            Log.e("当前时间:" + currentTime, "截止时间：" + toTime);
            if (toTime < currentTime) {
                //置灰
                viewHolder.img_invalid_mark.setVisibility(View.VISIBLE);
                viewHolder.view_line_divider.setBackgroundResource(R.drawable.icon_line_invalid);
                viewHolder.linear_rights_top.setBackgroundResource(R.drawable.rectangle_gray_solidltrt_corner4);
                viewHolder.linear_rights_bottom.setBackgroundResource(R.drawable.rectangle_gray_solidlbrb_corner4);
            } else {
                //正常
                viewHolder.img_invalid_mark.setVisibility(View.GONE);
                viewHolder.view_line_divider.setBackgroundResource(R.drawable.icon_rights_divider);
                viewHolder.linear_rights_top.setBackgroundResource(R.drawable.rectangle_redfff5_solid_corner4);
                viewHolder.linear_rights_bottom.setBackgroundResource(R.drawable.rectangle_redfff5_solidbottom_corner4);
            }
        }
        viewHolder.tv_rights_title.setText(viewHolder.mItem.getRightName());
        viewHolder.tv_rights_second_title.setText(viewHolder.mItem.getProfiles());
        String num = viewHolder.mItem.getNum();
        // Count and unit show only for a non-empty value other than "0": a value of "5" shows 5
        // with its unit, while null, "" or "0" blank both views so an old count is cleared.
        if (num != null && !num.equals("") && !num.equals("0")) {
            viewHolder.tv_rights_num.setText(viewHolder.mItem.getNum());
            viewHolder.tv_rights_num_unit.setText(viewHolder.mItem.getNum_unit());
        } else {
            viewHolder.tv_rights_num.setText("");
            viewHolder.tv_rights_num_unit.setText("");
        }

        // The charset is passed as the encoding argument and the HTML is loaded as is, without URL decoding.
        viewHolder.webview_introduct.loadDataWithBaseURL(null, viewHolder.mItem.getInstructions_html(), "text/html", "UTF-8", null);

        // Each bind starts collapsed, so a recycled row does not keep the last item's state.
        viewHolder.tv_rights_use_rule.setTag("open");
        // Bounds must be set by hand, because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable with empty bounds.
        Drawable downArrow = context.getResources().getDrawable((R.mipmap.icon_rights_down));
        downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
        viewHolder.tv_rights_use_rule.setCompoundDrawables(null, null, downArrow, null);
        viewHolder.webview_introduct.setVisibility(View.GONE);


        // Each bind replaces the old listener with a new one. It reads the holder's current tag,
        // so the tag is the only toggle state.
        viewHolder.tv_rights_use_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) viewHolder.tv_rights_use_rule.getTag();
                // Tag "open" means the rules are hidden, so a click shows the WebView with an up
                // arrow and stores "close". Any other tag hides the WebView again with a down
                // arrow and stores "open".
                if (tag.equals("open")) {
                    viewHolder.tv_rights_use_rule.setTag("close");
                    Drawable drawable = context.getResources().getDrawable((R.mipmap.icon_rights_up));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.tv_rights_use_rule.setCompoundDrawables(null, null, drawable, null);
                    viewHolder.webview_introduct.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = context.getResources().getDrawable((R.mipmap.icon_rights_down));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.tv_rights_use_rule.setCompoundDrawables(null, null, drawable, null);
                    viewHolder.webview_introduct.setVisibility(View.GONE);
                    viewHolder.tv_rights_use_rule.setTag("open");
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it changes as soon as the list does.
        return mValues.size();
    }

    /**
     * Looks up every row view once when the holder is created and configures its WebView, so
     * binding only has to set content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * Record currently shown by this holder; it is replaced on each onBindViewHolder call.
         */
        public MyRightsBean mItem;
        public final View view_line_divider;
        public final TextView tv_rights_title;
        public final TextView tv_rights_second_title;
        public final TextView tv_rights_num;
        public final TextView tv_rights_num_unit;
        public final TextView tv_rights_available_time;
        public final TextView tv_rights_use_rule;


        public final WebView webview_introduct;
        public final RelativeLayout linear_rights_top;
        public final LinearLayout linear_rights_bottom;
        public final LinearLayout linear_jyb;
        public final LinearLayout linear_other_com;
        public final ImageView img_invalid_mark;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            view_line_divider = view.findViewById(R.id.view_line_divider);
            tv_rights_title = (TextView) view.findViewById(R.id.tv_rights_title);
            tv_rights_second_title = (TextView) view.findViewById(R.id.tv_rights_second_title);
            tv_rights_num = (TextView) view.findViewById(R.id.tv_rights_num);
            tv_rights_num_unit = (TextView) view.findViewById(R.id.tv_rights_num_unit);
            tv_rights_available_time = (TextView) view.findViewById(R.id.tv_rights_available_time);
            tv_rights_use_rule = (TextView) view.findViewById(R.id.tv_rights_use_rule);


            webview_introduct = (WebView) view.findViewById(R.id.webview_introduct);
            linear_rights_top = (RelativeLayout) view.findViewById(R.id.linear_rights_top);
            linear_rights_bottom = (LinearLayout) view.findViewById(R.id.linear_rights_bottom);
            linear_jyb = (LinearLayout) view.findViewById(R.id.linear_jyb);
            linear_other_com = (LinearLayout) view.findViewById(R.id.linear_other_com);
            img_invalid_mark = (ImageView) view.findViewById(R.id.img_invalid_mark);
            webview_introduct.setBackgroundColor(0);//设置背景色为透明，这样webView就可以使用xml里控制背景色的属性了

            // Settings are applied once per holder, not on each bind, because the holder reuses
            // the same WebView for every item it shows.
            initWebView();
        }


        private void initWebView() {
            WebSettings webSettings = webview_introduct.getSettings();

            webSettings.setDatabaseEnabled(false);
            webSettings.setBlockNetworkImage(false);
            webSettings.supportMultipleWindows();
            webSettings.setSaveFormData(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(false);
            //开启Dom资源
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            //允许视频自动播放
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAllowContentAccess(true);
            // Single-column layout with wide viewport and overview mode fits the HTML to the row
            // width.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDefaultTextEncodingName("utf-8");
            // Text is drawn at 300 percent of its normal size.
            webSettings.setTextZoom(300);

            webview_introduct.setWebViewClient(webViewClient);
        }

        /**
         * Each override only calls the default behaviour, so page loads, link clicks and errors
         * are handled as a plain WebViewClient would handle them.
         */
        private WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        };

        @Override
        public String toString() {
            // Appends an empty quoted pair to the default description.
            return super.toString() + " ''";
        }
    }
}
