/*
 * Lists ComRightsBean names in the shared com_sort_course_item row, with its checkbox hidden. The
 * first row gets the free-rights icon on the left of its text, and every later row gets the
 * other-rights icon. Rows have no click handling, so the list is display only.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ralnebex.student.R;
import com.ralnebex.student.mvp.ComRightsBean;

import java.util.List;

public class ComRightsAdapter extends RecyclerView.Adapter<ComRightsAdapter.ViewHolder> {

    private List<ComRightsBean> mValues;
    private Context context;
    private RoundedCorners roundedCorners = new RoundedCorners(10);

    public ComRightsAdapter(Context context, List<ComRightsBean> ITems) {
        this.context = context;
        mValues = ITems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.com_sort_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        // The shared row layout carries a checkbox, but this list has no selection, so it is
        // hidden on every bind.
        holder.cb_course.setVisibility(View.GONE);
        holder.tv_price_course_name.setText(holder.mItem.getName());

        // Only position decides the icon. With three items, row 0 shows the free icon and rows 1
        // and 2 show the other icon. Both branches set a drawable, so a recycled row never keeps
        // the wrong one.
        if(position==0){
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.icon_com_free_rights);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first, here to its minimum size, or nothing shows.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.tv_price_course_name.setCompoundDrawables(drawableLeft, null, null, null);
        }else{
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.icon_com_other_rights);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.tv_price_course_name.setCompoundDrawables(drawableLeft, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_price_course_name;
        /**
         * Replaced on every bind with the bean at the bound position.
         */
        public ComRightsBean mItem;
        public final  CheckBox cb_course;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_price_course_name = (TextView) view.findViewById(R.id.tv_price_course_name);
            cb_course = (CheckBox) view.findViewById(R.id.cb_course);
        }
    }
}
