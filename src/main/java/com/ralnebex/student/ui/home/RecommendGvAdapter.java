/*
 * Fills a grid of recommended course categories, where each cell shows an EduClassItem title and
 * an icon loaded through GlideUtils with R.mipmap.defaut_class as the default. A tap on a cell
 * opens ComListActivity straight from the given context and passes the item's param and title as
 * extras, with no callback to the host. The list passed to the constructor is used as is for both
 * the count and the binding.
 */
package com.ralnebex.student.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.student.R;
import com.ralnebex.student.mvp.EduClassItem;
import com.ralnebex.student.ui.company.ComListActivity;
import com.ralnebex.student.utils.GlideUtils;

import java.util.List;

/**
 * 推荐分类课程的adapter
 */
public class RecommendGvAdapter extends BaseAdapter {
    private Context mCtx;
    /**
     * Shared by all rows and reassigned on each getView, so it holds only the most recently bound
     * row's views.
     */
    private MyViewHolder holder;
    private List<EduClassItem> mList;

    public RecommendGvAdapter(Context mContext, List<EduClassItem> list) {
        this.mList = list;
        this.mCtx = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A cell is only inflated when there is nothing to recycle; otherwise its views come back
        // from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.home_fragment_recommend_gv_item, null);
            holder = new MyViewHolder();
            holder.layout = convertView.findViewById(R.id.layout_item);
            holder.tv = convertView.findViewById(R.id.tv);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        }else{
            holder = (MyViewHolder) convertView.getTag();
        }
        // The listener is re-attached on every bind so that a recycled cell opens the item at its
        // current position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ComListActivity.class);
                // The key "classename" carries the item's param and "classname" carries its title,
                // so ComListActivity must read these exact keys.
                intent.putExtra("classename",mList.get(position).getEduClassItemParam());
                intent.putExtra("classname",mList.get(position).getEduClassItemTitle());
                // No new-task flag is added, so mCtx is expected to be an Activity context.
                mCtx.startActivity(intent);
            }
        });
        holder.tv.setText(mList.get(position).getEduClassItemTitle()); // 标题
        GlideUtils.normalLoad(mCtx,mList.get(position).getEduClassItemIcon(), R.mipmap.defaut_class, holder.icon); // 图标
        return convertView;
    }
    class MyViewHolder{
        LinearLayout layout;
        TextView tv;
        ImageView icon;
    }
}
