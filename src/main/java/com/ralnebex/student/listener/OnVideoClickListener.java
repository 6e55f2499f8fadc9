package com.ralnebex.student.listener;

import com.ralnebex.student.mvp.ComAcListBean;
import com.ralnebex.student.mvp.VideoGroup;
import com.ralnebex.student.mvp.VideoSchool;

/**
 * Taps in the company video, video label and favour lists.
 */
public interface OnVideoClickListener {
    void onVideoItemClick(VideoSchool videoSchool, VideoGroup videoGroup, int position);

    void onLabelItemClick(VideoGroup videoGroup, int position);

    void onFavourItemClick(ComAcListBean comAcListBean, int position);
}
