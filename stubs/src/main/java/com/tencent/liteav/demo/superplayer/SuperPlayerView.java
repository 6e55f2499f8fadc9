// Stand-in for the SuperPlayer demo's SuperPlayerView: takes the model to play, keeps the play state, mode and a play clock, and draws no video.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private SuperPlayerDef.PlayerState mState = SuperPlayerDef.PlayerState.END;
    private SuperPlayerDef.PlayerMode mMode = SuperPlayerDef.PlayerMode.WINDOW;
    private OnSuperPlayerViewCallback mCallback;
    private VideoPlayListener mVideoPlayListener;
    /** Play time before the last start, and when that start was (elapsed-realtime ms). */
    private long mPlayedMs;
    private long mStartedAt;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
    }

    /** Starts the model's video from its beginning. */
    public void playWithModel(SuperPlayerModel model) {
        synchronized (this) {
            mPlayedMs = 0;
            mStartedAt = SystemClock.elapsedRealtime();
            mState = SuperPlayerDef.PlayerState.PLAYING;
        }
        if (mVideoPlayListener != null) {
            mVideoPlayListener.playStart();
        }
    }

    public synchronized SuperPlayerDef.PlayerState getPlayerState() {
        return mState;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return mMode;
    }

    /** Seconds played: the play clock runs only while playing. */
    public synchronized int getCurrentVideoProgress() {
        long played = mPlayedMs;
        if (mState == SuperPlayerDef.PlayerState.PLAYING) {
            played += SystemClock.elapsedRealtime() - mStartedAt;
        }
        return (int) (played / 1000);
    }

    /** Seconds the video lasts: the stand-in decodes no media, so it never knows (0). */
    public int getCurCatalogDuration() {
        return 0;
    }

    public synchronized void seekTo(int position) {
        mPlayedMs = position * 1000L;
        mStartedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void onPause() {
        if (mState == SuperPlayerDef.PlayerState.PLAYING) {
            mPlayedMs += SystemClock.elapsedRealtime() - mStartedAt;
            mState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    public synchronized void onResume() {
        if (mState == SuperPlayerDef.PlayerState.PAUSE) {
            mStartedAt = SystemClock.elapsedRealtime();
            mState = SuperPlayerDef.PlayerState.PLAYING;
        }
    }

    /** Entering or leaving full screen, or going to the float window, is told to the callback. */
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        SuperPlayerDef.PlayerMode old = mMode;
        mMode = mode;
        if (mCallback == null || old == mode) {
            return;
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            mCallback.onStartFullScreenPlay();
        } else if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            mCallback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            mCallback.onStartFloatWindowPlay();
        }
    }

    /** Stops playback. */
    public synchronized void release() {
        onPause();
        mState = SuperPlayerDef.PlayerState.END;
    }

    /** Stops, rewinds and goes back to the window mode. */
    public synchronized void resetPlayer() {
        release();
        mPlayedMs = 0;
        mMode = SuperPlayerDef.PlayerMode.WINDOW;
    }
}
