package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer fork's IjkMediaPlayer, the native player that the multi-source
 * wrapper o drives. Nothing native is here: the options tune a decoder the stand-in does not have.
 * j() and a(long) are the fork's stepped decoding, used while saving: after j() the wrapper's
 * clock stands still and a(timestampUs) moves its position to that time.
 */
public final class IjkMediaPlayer {
    boolean mStepped;
    o mWrapper;

    public static void native_setLogLevel(int level, boolean enabled) {
    }

    /**
     * Sets the callback the native log goes to; the stand-in has no native log.
     */
    public static void a(IMediaPlayer.a_2 callback) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void j() {
        mStepped = true;
    }

    public void a(long timestampUs) {
        if (mWrapper != null) {
            mWrapper.step(timestampUs);
        }
    }
}
