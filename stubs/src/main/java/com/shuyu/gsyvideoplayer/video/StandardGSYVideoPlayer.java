// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a view that shows the control layout of getLayoutId() and draws no video.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout {

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
    }

    /** The layout of the player's controls; none here. */
    public int getLayoutId() {
        return 0;
    }

    /** Shows the state before playback starts: the stand-in has no other. */
    protected void changeUiToPreparingShow() {
    }
}
