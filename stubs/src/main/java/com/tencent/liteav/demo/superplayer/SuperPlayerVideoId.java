// Stand-in for the SuperPlayer demo's SuperPlayerVideoId: a cloud video's file id and its play signature.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerVideoId {
    public String fileId;
    public String pSign;
}
