/*
 * A two-row ticker in which each row holds a rounded avatar and an "has just joined" line for a
 * name from the list. setList appends the first name to the end, and startScroll shows the first
 * entry and posts the runnable after 3 s. Each tick of the runnable flips isShow and fills the
 * outgoing row with the current name and the incoming row with the next one. It then slides both
 * rows vertically by offsetY over 300 ms and reposts itself every 5 s until stopScroll removes it.
 * Avatars load from a remote path built from the name's index.
 */
package com.ralnebex.student.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnebex.student.R;

import java.util.List;

public class ScrollTextView extends LinearLayout {

    private Context context;
    /**
     * This flips on each tick. When true, row 1 slides out and row 2 slides in; when false, the
     * reverse happens.
     */
    private boolean isShow = false;
    /**
     * The index of the current name. It resets to 0 when it reaches the last index, which after
     * setList holds the duplicated first name.
     */
    private int position = 0;
    private int offsetY = 100;
    /**
     * This stops startScroll from posting the runnable a second time, and stopScroll clears it.
     */
    private boolean hasPostRunnable = false;
    private RoundedCorners roundedCorners = new RoundedCorners(60);
    private RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);

    private ImageView img_header_roll;
    private TextView tv_user_look;
    private ImageView img_header_roll2;
    private TextView tv_user_look2;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private List<String> list;
    private Handler handler;
    private Runnable runnable;
    private int startY1; 
    private int startY2;
    private int endY1;
    private int endY2;

    public ScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScrollTextView(final Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.layout_scroll_linear ,this);
        img_header_roll = view.findViewById(R.id.img_header_roll);
        tv_user_look = view.findViewById(R.id.tv_user_look);
        img_header_roll2 = view.findViewById(R.id.img_header_roll2);
        tv_user_look2 = view.findViewById(R.id.tv_user_look2);
        linear1 = view.findViewById(R.id.linear1);
        linear2 = view.findViewById(R.id.linear2);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                isShow = !isShow;
                // Example: [A,B,C] becomes [A,B,C,A]. The ticks show A→B, B→C and C→A (index 3).
                // On the next tick position is 3, so it resets to 0 and shows A→B again.
                if(position == list.size()-1){
                    position = 0;
                }
                if (isShow) {
                    // The row sliding out keeps the current name and the row sliding in gets the
                    // next one, so the visible name advances by one per tick.
                    int pos_name = position++;
                    Glide.with(context).load("https://static.school-site.example/images/uniapp/headImg/" + pos_name + ".png").apply(options).into(img_header_roll);
                    tv_user_look.setText(list.get(pos_name) + "刚刚参加了本活动");
                    Log.e(list.get(position)+"position:"+position, list.get(pos_name) + "pos:"+pos_name);
                    // The image index is taken modulo size-1, so the duplicated last entry reuses
                    // image 0. For example, with size 4, position 3 loads image 0.
                    Glide.with(context).load("https://static.school-site.example/images/uniapp/headImg/" + (position % (list.size() - 1)) + ".png").apply(options).into(img_header_roll2);
                    tv_user_look2.setText(list.get(position) + "刚刚参加了本活动");
                } else {
                    int pos_name = position++;
                    tv_user_look2.setText(list.get(pos_name) + "刚刚参加了本活动");
                    // This clears the avatar of row 2, which is sliding out in this branch.
                    img_header_roll2.setImageResource(0);
                    Log.e("positionss:", list.get(pos_name) + "pos:"+pos_name);
                    Log.e(list.get(position)+"positionss:"+position, list.get(pos_name) + "pos:"+pos_name);
                    Glide.with(context).load("https://static.school-site.example/images/uniapp/headImg/" + (position % (list.size() - 1)) + ".png").apply(options).into(img_header_roll);
                    tv_user_look.setText(list.get(position) + "刚刚参加了本活动");
                }

                // Row 1 moves from 0 to -offsetY when isShow is true and from offsetY to 0
                // otherwise, and row 2 does the opposite. After each animation exactly one row
                // sits at 0.
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY:0;
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(linear1, "translationY",  new float[]{startY1, endY1});
                objectAnimator1.setDuration(300).start();

                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0:-offsetY;
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(linear2,"translationY",  new float[]{startY2, endY2});
                objectAnimator2.setDuration(300).start();

                // The runnable reposts itself, so ticks keep running until stopScroll removes the
                // pending callback.
                handler.postDelayed(runnable, 5000);
            }
        };
    }

    /**
     * @return the list
     */
    public List<String> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<String> list) {
        this.list = list;
        // With more than one name, the first is appended so the rotation wraps back to it. The
        // list passed in is itself changed, so it must be mutable.
        if(list.size() > 1){
            list.add(list.get(0));
            Glide.with(context).load("https://static.school-site.example/images/uniapp/headImg/" + 0 + ".png").apply(options).into(img_header_roll);
        }
    }

    /**
     * start scroll
     */
    public void startScroll() {
        // setList must run first, because list is null until then.
        if (list.isEmpty()) {
            return;
        }
        tv_user_look.setText(list.get(0) + "刚刚参加了本活动");
        Glide.with(context).load("https://static.school-site.example/images/uniapp/headImg/" + 0 + ".png").apply(options).into(img_header_roll);
        // Only a list of more than one name rotates; a single name stays shown without moving.
        if(list.size()>1){
            if (!hasPostRunnable) {
                hasPostRunnable = true;
                handler.postDelayed(runnable, 3000);
            }
        }else{
            hasPostRunnable = false;
        }
    }

    /**
     * stop scroll
     */
    public void stopScroll() {
        handler.removeCallbacks(runnable);
        hasPostRunnable = false;
    }
}
