// Stand-in for the SuperPlayer demo's VideoPlayListener: told when playback starts and ends.
package com.tencent.liteav.demo.superplayer.listener;

public interface VideoPlayListener {
    void playStart();

    void playEnd();
}
