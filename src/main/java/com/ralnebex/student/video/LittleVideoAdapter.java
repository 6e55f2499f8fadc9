/*
 * Binds a list of VideoBean items to the littlevideo item layout, showing only each item's
 * thumbnail, loaded by Glide into iv_thumb_item.
 */
package com.ralnebex.student.video;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnebex.student.R;

import java.util.ArrayList;

public class LittleVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    public LittleVideoAdapter() {
        // Starts with an empty list; data is supplied later through the base adapter.
        super(R.layout.littlevideo_recyclerview_item, new ArrayList());
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean videoBean) {
        Glide.with(mContext).load(videoBean.getThumb()).into((ImageView) helper.getView(R.id.iv_thumb_item));
    }
}
