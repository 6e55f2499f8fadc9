// Stand-in for the SuperPlayer demo's SuperPlayerModel: what to play, a cloud app id and video id.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public int appId;
    public SuperPlayerVideoId videoId;
}
