/*
 * Binds a list of OnlineCatalogBean lessons into catalog rows of a RecyclerView. Each row shows a
 * zero-padded index, the lesson name with a state icon, a summary of type, duration and progress,
 * and a marker on one chosen row. The list and click listener come from the constructor.
 * setCourseData stores a row position and a purchase flag string that onBindViewHolder reads on
 * every later bind, so rows already on screen keep their old look until they are bound again. A
 * tap passes the bean and its position to ItemClickImpl.onItemClick.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineCatalogBean;
import com.ralnebex.student.utils.Utility;

import java.util.List;

public class OnlineCourseCatalogAdapter extends RecyclerView.Adapter<OnlineCourseCatalogAdapter.ViewHolder> {

    private Context context;
    private List<OnlineCatalogBean> onlineCourselist;
    private ItemClickImpl mListener;

    /**
     * Position of the row that shows tv_catalog_study_to. The start value -1, or any negative
     * number, marks no row.
     */
    private int lastWatchLessonPos = -1;
    /**
     * Compared with the exact string "true" in onBindViewHolder. It starts empty, so until
     * setCourseData is called every row takes one of the other two branches.
     */
    private String isPurchased="";

    public OnlineCourseCatalogAdapter(Context context, List<OnlineCatalogBean> onlineCourselist, ItemClickImpl mListener) {
        this.context = context;
        this.onlineCourselist = onlineCourselist;
        this.mListener = mListener;
    }

    /**
     * Only stores the two values and doesn't notify the adapter, so the caller must refresh it for
     * rows already bound to pick them up.
     */
    public void setCourseData(int lastWatchLessonPos,String isPurchased){
        this.lastWatchLessonPos=lastWatchLessonPos;
        this.isPurchased=isPurchased;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_course_catalog, parent, false);
        return new OnlineCourseCatalogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineCourseCatalogAdapter.ViewHolder holder, final int position) {
        final OnlineCatalogBean onlineCatalogBean = onlineCourselist.get(position);

        // Pads one-digit numbers: position 0 shows "01", position 8 shows "09" and position 9
        // shows "10".
        if(position<9){
            holder.tv_catalog_number.setText("0"+(position+1));
        }else {
            holder.tv_catalog_number.setText(""+(position+1));
        }

        // Three exclusive cases pick the name prefix and the state icon. The purchase flag is
        // checked first, then a trial type of 2; every other lesson gets the lock icon and no
        // prefix.
        if("true".equals(isPurchased)){
            holder.tv_catalog_name.setText("【试看】"+onlineCatalogBean.getName());
            // The bounds must be set to the minimum size because setCompoundDrawables draws a
            // drawable with empty bounds as nothing.
            Drawable union_left_done = context.getResources().getDrawable(R.drawable.icon_online_catalog_play);
            union_left_done.setBounds(0, 0, union_left_done.getMinimumWidth(), union_left_done.getMinimumHeight());
            holder.tv_catalog_study_state.setCompoundDrawables(union_left_done, null, null, null);
            holder.tv_catalog_study_state.setText("");
            holder.tv_catalog_study_state.setTextColor(context.getResources().getColor(R.color.yellow_fe8a,null));
        }else if(onlineCatalogBean.getTrialType()==2){
            holder.tv_catalog_name.setText("【试看】"+onlineCatalogBean.getName());
            Drawable union_left_done = context.getResources().getDrawable(R.drawable.icon_online_catalog_play);
            union_left_done.setBounds(0, 0, union_left_done.getMinimumWidth(), union_left_done.getMinimumHeight());
            holder.tv_catalog_study_state.setCompoundDrawables(union_left_done, null, null, null);
            holder.tv_catalog_study_state.setText("试看");
            holder.tv_catalog_study_state.setTextColor(context.getResources().getColor(R.color.yellow_fe8a,null));
        }else {
            // This branch sets no text color, so the view keeps whatever color it already has.
            holder.tv_catalog_name.setText(""+onlineCatalogBean.getName());
            Drawable union_left_done = context.getResources().getDrawable(R.drawable.icon_open_lock);
            union_left_done.setBounds(0, 0, union_left_done.getMinimumWidth(), union_left_done.getMinimumHeight());
            holder.tv_catalog_study_state.setCompoundDrawables(union_left_done, null, null, null);
            holder.tv_catalog_study_state.setText("");
        }

        // Collects the subtitle pieces in order: type label, duration, progress. Type 1 adds "视频"
        // and type 2 adds "音频". Any other type adds no label and sets no icon on tv_catalog_state.
        StringBuilder sub_str=new StringBuilder();
        switch (onlineCatalogBean.getType()){
            case 1:
                Drawable union_left_search = context.getResources().getDrawable(R.drawable.icon_online_catalog_type);
                union_left_search.setBounds(0, 0, union_left_search.getMinimumWidth(), union_left_search.getMinimumHeight());
                holder.tv_catalog_state.setCompoundDrawables(union_left_search, null, null, null);
                sub_str.append("视频");
                break;
            case 2:
                Drawable union_left_search2 = context.getResources().getDrawable(R.drawable.icon_online_catalog_type);
                union_left_search2.setBounds(0, 0, union_left_search2.getMinimumWidth(), union_left_search2.getMinimumHeight());
                holder.tv_catalog_state.setCompoundDrawables(union_left_search2, null, null, null);
                sub_str.append("音频");
                break;
        }


        // Each piece adds the separator only when the builder already holds text. For example,
        // type 1 with a duration and progress 40 gives "视频  |  " plus the Utility.timeToString
        // text plus "  |  已学到40%".
        if(onlineCatalogBean.getDuration()>0){
            if(sub_str.length()>0){
                sub_str.append("  |  ");
            }
            sub_str.append(Utility.timeToString(onlineCatalogBean.getDuration()));
        }

        // A progress of zero or less adds nothing. A progress of 100 percent or more shows the
        // finished label. Otherwise the value gets a percent sign, so 40 shows "已学到40%".
        if(onlineCatalogBean.getWatchProgress()>0){
            if(sub_str.length()>0){
                sub_str.append("  |  ");
            }
            if(onlineCatalogBean.getWatchProgress()>=100){
                sub_str.append("已学完");
            }else {
                sub_str.append("已学到"+onlineCatalogBean.getWatchProgress()+"%");
            }
        }


        holder.tv_catalog_state.setText(sub_str.toString());

        // Shows the marker only on the row that matches lastWatchLessonPos and sets GONE
        // everywhere else, so a recycled view doesn't keep a stale marker.
        if(lastWatchLessonPos>=0&&lastWatchLessonPos==position){
            holder.tv_catalog_study_to.setVisibility(View.VISIBLE);
        }else {
            holder.tv_catalog_study_to.setVisibility(View.GONE);
        }

        // Each bind replaces the listener with one that captures this bind's bean and position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //position表示角标
                //v表示当前被点击的item
                mListener.onItemClick(onlineCatalogBean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineCourselist.size();
    }

    /**
     * Looks up the five row views once, when the holder is created, so binds don't repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final TextView tv_catalog_number;
        public final TextView tv_catalog_name;
        public final TextView tv_catalog_state;
        public final TextView tv_catalog_study_to;
        public final TextView tv_catalog_study_state;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_catalog_number = view.findViewById(R.id.tv_catalog_number);
            tv_catalog_name = view.findViewById(R.id.tv_catalog_name);
            tv_catalog_state = view.findViewById(R.id.tv_catalog_state);
            tv_catalog_study_to = view.findViewById(R.id.tv_catalog_study_to);
            tv_catalog_study_state = view.findViewById(R.id.tv_catalog_study_state);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
