/*
 * Lists VideoSchool videos in a RecyclerView, each row with a thumbnail, a title and the name of
 * its VideoGroup category. The Enum given to the constructor picks the layout at bind time. The
 * short-video mode uses a random image height, the company logo and name set by the four-argument
 * addMoreData, and a left category label. Any other value shows a right category label and hides
 * the source row. Groups are kept beside the videos and matched by group id, and clicks report the
 * video, its resolved group and the position.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnVideoClickListener;
import com.ralnebex.student.listener.VideoFlag;
import com.ralnebex.student.mvp.VideoGroup;
import com.ralnebex.student.mvp.VideoSchool;
import com.ralnebex.student.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyVideoListAdapter extends RecyclerView.Adapter<CompanyVideoListAdapter.ViewHolder> {

    /**
     * Videos and groups are separate lists, and both addMoreData overloads replace them together
     * before a single notifyDataSetChanged.
     */
    private List<VideoSchool> mValues = new ArrayList<>();
    private OnVideoClickListener mListener;
    private ArrayList<VideoGroup> mGroupList = new ArrayList<>();//视屏分类
    private Context context;
    private RoundedCorners roundedCorners = new RoundedCorners(10);//设置圆角的弧度
    private RoundedCorners roundedCornersLogo = new RoundedCorners(60);//设置圆角的弧度

    private Enum formFlag;//视屏来源的Activity标识
    private String logoUrl;//分校Logo
    private String companyName;

    public CompanyVideoListAdapter(Context context, Enum formFlag, OnVideoClickListener listener) {
        mListener = listener;
        this.context = context;
        this.formFlag = formFlag;
    }

    /**
     * Copies the given videos into the adapter's own list; the group list stays empty, so every
     * row shows the fallback category until addMoreData supplies groups.
     */
    public CompanyVideoListAdapter(Context context, Enum formFlag, List<VideoSchool> mSchoolList, OnVideoClickListener listener) {
        mListener = listener;
        this.context = context;
        this.formFlag = formFlag;
        mValues.addAll(mSchoolList);

    }


    /**
     * 替换数据
     */
    public void addMoreData(List<VideoSchool> items, ArrayList<VideoGroup> group) {
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(items);
        if (mGroupList != null && mGroupList.size() > 0) {
            mGroupList.clear();
        }
        mGroupList.addAll(group);
        notifyDataSetChanged();
    }

    /**
     * 替换数据，带公司Logo
     */
    public void addMoreData(List<VideoSchool> items, String logo, String companyName, ArrayList<VideoGroup> group) {
        // Logo and company name are shared by all rows, not stored per item; the two-argument
        // overload leaves any earlier values in place.
        this.logoUrl = logo;
        this.companyName = companyName;
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(items);
        if (mGroupList != null && mGroupList.size() > 0) {
            mGroupList.clear();
        }
        mGroupList.addAll(group);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflater_item_video, parent, false);

        return new CompanyVideoListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        //职位图片
        GlideUtils.roundLoad(context, holder.mItem.getWorkvideourl(), R.drawable.icon_img_no, holder.img_video_item);
        //职位标题
        holder.tv_video_item.setText(holder.mItem.getWorktitle());
        //职位分类
        final VideoGroup group = getCurViewGroup(holder.mItem);

        // An identity comparison is enough here because each enum constant is a single instance.
        if (formFlag == VideoFlag.SHORTVIDEOACT) {//刷视频
            //设置视频View的高度随机
            int height = (int) (Math.random() * 400);
            holder.img_video_item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height + 300));
            // A logo value starting with // gets the http: prefix, and the result is written back
            // to the field, so later binds see the http form and leave it unchanged.
            logoUrl = (logoUrl == null || logoUrl.startsWith("http")) ? logoUrl : "http:" + logoUrl;
            RequestOptions.bitmapTransform(roundedCorners);
            GlideUtils.circleLoad(context, logoUrl, R.drawable.icon_img_no, holder.img_video_company);
            holder.tv_video_from.setText(companyName);
            // getCurViewGroup never returns null, so the label always comes from the matched group
            // or from its fallback.
            holder.tv_video_left_sort.setText(group != null ? group.getGroupname() : "全部");
            holder.tv_video_right_sort.setVisibility(View.GONE);
            holder.tv_video_left_sort.setVisibility(View.VISIBLE);
            holder.linear_video.setVisibility(View.VISIBLE);

        } else {//刷招聘
            // In this mode only the right label carries the category, and the source row with the
            // logo and company name is hidden.
            holder.tv_video_right_sort.setText(group != null ? group.getGroupname() : "全部");
            holder.tv_video_right_sort.setVisibility(View.VISIBLE);
            holder.tv_video_left_sort.setVisibility(View.GONE);
            holder.linear_video.setVisibility(View.GONE);
        }

        // The listener receives the same group object the row displays, including a newly built
        // fallback group when no id matched.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onVideoItemClick(holder.mItem, group, position);
            }
        });
    }

    /**
     * 查找视频所属的分类，找不到时返回“全部”
     */
    private VideoGroup getCurViewGroup(VideoSchool item) {
        // Scans in list order comparing the item's group id with each group's id, so with
        // duplicate ids the first match wins; with no groups or no match, a new group named 全部 is
        // built on each call.
        if (mGroupList != null && mGroupList.size() > 0) {
            for (int i = 0; i < mGroupList.size(); i++) {
                VideoGroup group = mGroupList.get(i);
                if (item.getGroupid().equals(group.getId())) {
                    return group;
                }
            }
        }

        return new VideoGroup("0", "0", "全部", "0", true);
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Finds every child view once per inflated row. tv_video_left_sort and tv_video_right_sort
     * carry the same category text, and onBindViewHolder makes exactly one of them visible for
     * each mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public VideoSchool mItem;
        public final ImageView img_video_item;// 视频
        public final ImageView img_video_company;// 视频所属公司Logo
        public final TextView tv_video_item;//视频内容
        public final TextView tv_video_from;//视屏出处
        public final TextView tv_video_left_sort;//职位分类
        public final TextView tv_video_right_sort;//职位分类
        public final LinearLayout linear_video;//视屏出处（LinearLayout用来显示和隐藏控制）

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_video_item = (ImageView) view.findViewById(R.id.img_video_item);
            img_video_company = (ImageView) view.findViewById(R.id.img_video_company);
            tv_video_item = (TextView) view.findViewById(R.id.tv_video_item);
            tv_video_from = (TextView) view.findViewById(R.id.tv_video_from);
            tv_video_left_sort = (TextView) view.findViewById(R.id.tv_video_left_sort);
            tv_video_right_sort = (TextView) view.findViewById(R.id.tv_video_right_sort);
            linear_video = (LinearLayout) view.findViewById(R.id.linear_video);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
