/*
 * Fills a popup's ListView with menu entries, each showing an icon text in a FontIconView and a
 * name from a MainMenuBean. The adapter keeps the list passed to its constructor rather than a
 * copy, so changes the caller makes to it appear once the list view is notified.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.student.R;
import com.ralnebex.student.bean.MainMenuBean;
import com.ralnebex.student.view.FontIconView;

import java.util.List;

/**
 * 包过 PopWindow 中的列表视图
 */
public class MainMenuAdapter extends BaseAdapter {

    List<MainMenuBean> mList;

    /**
     * A single holder field is reused by every getView call and holds only the holder of the row
     * being bound at that moment.
     */
    private MyViewHolder holder;
    private Context mCtx;

    public MainMenuAdapter(Context mCtx, List<MainMenuBean> mList) {
        this.mList = mList;
        this.mCtx = mCtx;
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
        // Only a new row is inflated and searched for its views; a recycled row returns its holder
        // through the tag.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.pop_spreadweb_tip_item, null);
            holder.ftvIcon = (FontIconView) convertView.findViewById(R.id.ftv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.layout_1 = (LinearLayout) convertView.findViewById(R.id.layout_1);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The icon text and the name come from the same bean for this position.
        holder.ftvIcon.setText(mList.get(position).getIconstr());
        holder.name.setText(mList.get(position).getName());
        return convertView;
    }

    class MyViewHolder {
        FontIconView ftvIcon;
        TextView name;
        LinearLayout layout_1;
    }

}
