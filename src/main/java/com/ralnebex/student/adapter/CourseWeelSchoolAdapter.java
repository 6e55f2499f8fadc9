/*
 * Feeds a wheel picker with one text row per school, showing each ComSchoolListBean's point name
 * and reusing row views through a tag-held holder.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.student.R;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class CourseWeelSchoolAdapter extends BaseWheelAdapter<String> {

    private List<ComSchoolListBean> mLIst;
    private Context mContext;

    public CourseWeelSchoolAdapter(Context context, List<ComSchoolListBean> list) {
        mContext = context;
        mLIst = list;
    }

    @Override
    protected View bindView(int position, View view, ViewGroup parent) {
        // A null view means a new row: it is inflated and its holder stored in the tag. Otherwise
        // the cached holder is reused and only the text is rebound.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.dialog_selectcourse_item, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.item_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // position must be within mLIst, which is read directly with no bounds check.
        viewHolder.textView.setText(mLIst.get(position).getPointname());

        return view;
    }

    static class ViewHolder {
        TextView textView;
    }
}
