// Stand-in for ijkplayer's IjkMediaPlayer: the app only creates one, so it holds nothing and plays nothing.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    /** Nothing native is held, so there is nothing to free. */
    public void release() {
    }
}
