/*
 * Binds OnlineCourseBean items into new-course cards that show a cover, name, selling points,
 * discount price and learner count. Taps go to ItemClickImpl.onItemClick with the bean, its
 * position and the code 1. The list and listener from the constructor are only read.
 * onCreateViewHolder inflates the card, ViewHolder caches its five views, and onBindViewHolder
 * fills them on every bind.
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

public class OnlineNewCourseAdapter extends RecyclerView.Adapter<OnlineNewCourseAdapter.ViewHolder> {

    private Context context;
    private List<OnlineCourseBean> onlineCourselist;
    private ItemClickImpl mListener;

    /**
     * Both sizes are derived from the screen width. On a 1080 px screen the width is (int)(1080 /
     * 2.1) = 514 and the height is (int)(1080 / 3.1) = 348.
     */
    private final int mNewCourseWidth = (int) (ScreenUtils.getScreenWidth() / 2.1);
    private final int mNewCourseHeight = (int) (ScreenUtils.getScreenWidth() / 3.1);


    public OnlineNewCourseAdapter(Context context, List<OnlineCourseBean> onlineCourselist,ItemClickImpl mListener) {
        this.context = context;
        this.onlineCourselist = onlineCourselist;
        this.mListener=mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_new_course_item, parent, false);
        return new OnlineNewCourseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineNewCourseAdapter.ViewHolder holder, final int position) {
        final OnlineCourseBean onlineCourseBean = onlineCourselist.get(position);

        GlideUtils.roundLoad(context, onlineCourseBean.getImg(), R.drawable.icon_img_no, holder.img_online_new_course_bg);
        holder.tv_online_new_course_name.setText(onlineCourseBean.getName());
        // Concatenating with "" turns the value into a string, so a null from the getter shows as
        // the text "null".
        holder.tv_online_new_course_sub_name.setText(""+onlineCourseBean.getSellingPoints());
        // The price is shown as it stands: there is no "￥" prefix and no free check, unlike
        // OnlineCoursesAdapter.
        holder.tv_online_new_course_price.setText(""+onlineCourseBean.getDiscountPrice());
        // Zero sales give an empty label; otherwise the count is followed by "人学习". Setting the
        // text in both branches clears whatever a recycled card showed.
        if(onlineCourseBean.getSaleNum()==0){
            holder.tv_online_course_study_count.setText("");
        }else {
            holder.tv_online_course_study_count.setText(onlineCourseBean.getSaleNum() + "人学习");
        }


        // Replaced on every bind so that the listener captures the current bean and position. The
        // code 1 marks taps from this adapter.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //position表示角标
                //v表示当前被点击的item
                mListener.onItemClick(onlineCourseBean, position,1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineCourselist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final ImageView img_online_new_course_bg;
        public final TextView tv_online_new_course_name;
        public final TextView tv_online_new_course_sub_name;
        public final TextView tv_online_new_course_price;
        public final TextView tv_online_course_study_count;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_online_new_course_bg = view.findViewById(R.id.img_online_new_course_bg);
            tv_online_new_course_name = view.findViewById(R.id.tv_online_new_course_name);
            tv_online_new_course_sub_name = view.findViewById(R.id.tv_online_new_course_sub_name);
            tv_online_new_course_price = view.findViewById(R.id.tv_online_new_course_price);
            tv_online_course_study_count = view.findViewById(R.id.tv_online_course_study_count);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
