/*
 * Binds OnlineCourseBean items into course cards in a RecyclerView. Each card shows a cover image,
 * the name, the lesson count, and either a study percentage or a price with a learner count. The
 * list and ItemClickImpl come from the constructor and are only read. onCreateViewHolder inflates
 * the card and ViewHolder caches its views. onBindViewHolder fills them and sets a click listener
 * that reports the bean, its position and the code 3.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.utils.GlideUtils;

import java.util.List;

public class OnlineCoursesAdapter extends RecyclerView.Adapter<OnlineCoursesAdapter.ViewHolder> {

    private Context context;
    private List<OnlineCourseBean> onlineCourselist;
    private ItemClickImpl mListener;

    /**
     * Both sizes are derived from the screen width. On a 1080 px screen the width is (int)(1080 /
     * 3.15) = 342 and the height is (int)(1080 / 5.3) = 203.
     */
    private final int mNewCourseWidth = (int) (ScreenUtils.getScreenWidth() / 3.15);
    private final int mNewCourseHeight = (int) (ScreenUtils.getScreenWidth() / 5.3);


    public OnlineCoursesAdapter(Context context, List<OnlineCourseBean> onlineCourselist,ItemClickImpl mListener) {
        this.context = context;
        this.onlineCourselist = onlineCourselist;
        this.mListener=mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_courses_item, parent, false);
        return new OnlineCoursesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineCoursesAdapter.ViewHolder holder, final int position) {
        final OnlineCourseBean onlineCourseBean = onlineCourselist.get(position);

        GlideUtils.roundLoad(context, onlineCourseBean.getImg(), R.drawable.icon_img_no, holder.img_online_course_bg);

        holder.tv_online_course_name.setText(onlineCourseBean.getName());
        // Any positive progress switches the card to progress mode: the price and learner count
        // are hidden, and "已学习" plus the value plus "%" is shown, so 25 gives "已学习25%". The
        // learner count uses INVISIBLE rather than GONE, so it keeps its space in the layout.
        if(onlineCourseBean.getWatchProgress()>0){
            holder.tv_online_course_price.setVisibility(View.GONE);
            holder.tv_online_course_study_count2.setVisibility(View.INVISIBLE);
            holder.tv_online_course_study_percent.setText("已学习"+onlineCourseBean.getWatchProgress()+"%");
            holder.tv_online_course_study_percent.setVisibility(View.VISIBLE);
        }else {
            // Each branch sets the visibility of all three views, so a recycled card doesn't carry
            // over the other mode's state.
            holder.tv_online_course_price.setVisibility(View.VISIBLE);
            holder.tv_online_course_study_count2.setVisibility(View.VISIBLE);
            // Free courses show "免费". Otherwise the card shows "￥" followed by the discount price
            // exactly as the getter returns it.
            if(onlineCourseBean.getFree()){
                holder.tv_online_course_price.setText("免费");
            }else {
                holder.tv_online_course_price.setText("￥" + onlineCourseBean.getDiscountPrice());
            }
            // A sale count of zero shows an empty label instead of "0人学习".
            if(onlineCourseBean.getSaleNum()==0){
                holder.tv_online_course_study_count2.setText("");
            }else {
                holder.tv_online_course_study_count2.setText(onlineCourseBean.getSaleNum() + "人学习");
            }
            holder.tv_online_course_study_percent.setVisibility(View.GONE);
        }
        
        // The lesson count is set outside the branch, so it shows in both modes.
        holder.tv_online_course_count.setText("共"+onlineCourseBean.getLessonNum()+"节");

        // The third argument is 3 here, while OnlineFreeCourseAdapter passes 2 and
        // OnlineNewCourseAdapter passes 1. A listener shared among them can use it to tell which
        // list a tap came from.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //position表示角标
                //v表示当前被点击的item
                mListener.onItemClick(onlineCourseBean, position,3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineCourselist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final ImageView img_online_course_bg;
        public final TextView tv_online_course_name;
        public final TextView tv_online_course_sub_name;
        public final TextView tv_online_course_price;
        public final TextView tv_online_course_count;
        public final TextView tv_online_course_study_count2;
        public final TextView tv_online_course_study_percent;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_online_course_bg = view.findViewById(R.id.img_online_course_bg);
            tv_online_course_name = view.findViewById(R.id.tv_online_course_name);
            tv_online_course_sub_name = view.findViewById(R.id.tv_online_course_sub_name);
            tv_online_course_price = view.findViewById(R.id.tv_online_course_price);
            tv_online_course_count = view.findViewById(R.id.tv_online_course_count);

            tv_online_course_study_count2 = view.findViewById(R.id.tv_online_course_study_count2);
            tv_online_course_study_percent = view.findViewById(R.id.tv_online_course_study_percent);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
