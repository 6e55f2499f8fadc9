/*
 * Video player that keeps StandardGSYVideoPlayer's behaviour but swaps in the empty_control_video
 * layout through getLayoutId.
 */
package com.ralnebex.student.video;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnebex.student.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LittleVideoView extends StandardGSYVideoPlayer {

    public LittleVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // Only this constructor switches the UI to its preparing state right away.
        changeUiToPreparingShow();
    }

    public LittleVideoView(Context context) {
        super(context);
    }

    public LittleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
