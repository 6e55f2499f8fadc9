/*
 * Supplies the cells of an icon grid from a list of DKBean entries. Each cell shows the entry's
 * title and an icon that is sized from the screen width and loaded through GlideUtils, with
 * R.mipmap.moren as the fallback image. A tap on a cell's clickable layout passes that entry's
 * type, title and param to the layoutClick callback set through setLayoutClickListener.
 */
package com.ralnebex.student.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralnebex.student.R;
import com.ralnebex.student.mvp.DKBean;
import com.ralnebex.student.utils.GlideUtils;

import java.util.List;

public class DkGvAdapter extends BaseAdapter {
    private Context mCtx;
    private List<DKBean> list;
    /**
     * Shared by all rows and overwritten on every getView call, so it only refers to the holder of
     * the row bound last.
     */
    private MyViewHolder holder;
    /**
     * Null until setLayoutClickListener is called, and it is only read when a tap happens, so it
     * must be set before the user can tap a cell.
     */
    public layoutClick click;

    public DkGvAdapter(Context ctx, List<DKBean> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * @param position  第几个item
     * @param convertView item的view
     * @param parent 父View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new cell is inflated and looked up; a recycled cell brings its views back through
        // the tag set below.
        if (convertView == null){
            holder = new MyViewHolder();
            convertView  = LayoutInflater.from(mCtx).inflate(R.layout.home_fragment_dk_gv_item,null);
            holder.iv = convertView.findViewById(R.id.iv);
            holder.nameTv = convertView.findViewById(R.id.tv);
            holder.layout = convertView.findViewById(R.id.layout_click);
            convertView.setTag(holder);
        }else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The icon is kept square at one 9.375th of the screen width, so on a 1080 px wide screen
        // it is (int)(1080 / 9.375) = 115 px a side. It is set again on every bind because the
        // cell may be recycled.
        holder.iv.getLayoutParams().height = (int)(ScreenUtils.getScreenWidth()/9.375);
        holder.iv.getLayoutParams().width  = (int)(ScreenUtils.getScreenWidth()/9.375);
        GlideUtils.normalLoad(mCtx, list.get(position).getDKIcon(), R.mipmap.moren, holder.iv);
        holder.nameTv.setText(list.get(position).getDKTitle());
       // A new listener is attached on each bind so that a recycled cell reports its current
       // position rather than the one it was created for.
       holder.layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               click.onLayoutClicked(list.get(position).getDKType(), list.get(position).getDKTitle(), list.get(position).getDKParam());
           }
       });
        return convertView;
    }
    class MyViewHolder {
        ImageView iv;
        TextView nameTv;
        LinearLayout layout;
    }

    /**
     * 定义Item的点击的回调方法
     */
    public interface layoutClick{
        /**
         * type, title and param are passed through unchanged from the tapped DKBean.
         */
        void onLayoutClicked(int type, String title, String param);
    }

    public void setLayoutClickListener(layoutClick mCallBack){
        this.click = mCallBack;
    }

}
