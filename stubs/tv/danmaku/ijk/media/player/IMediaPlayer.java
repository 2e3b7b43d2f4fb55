package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

/**
 * Stand-in for ijkplayer's IMediaPlayer as the app's multi-source fork of it has it (the app
 * called it b_2 in places). The fork's members and listeners keep the short names the app calls
 * them by, since their signatures differ from upstream ijkplayer's and no other name is known.
 * Positions are microseconds on the timeline of all sources, each cut to its range and sped up.
 * The listeners the app implements without a visible member (f, g, i, j) stand empty; c_2 and d
 * hold the two members it implements beside e.b() and h.h().
 */
public interface IMediaPlayer {
    /** The native log callback: level, message. */
    interface a_2 {
        int a(String level, String message);
    }

    /** Info or error: what, extra; true when handled. */
    interface c_2 {
        boolean c(int what, int extra);
    }

    /** Seek complete. */
    interface d {
        void a(IMediaPlayer player);
    }

    /** Prepared. */
    interface e {
        void b();
    }

    interface f {
    }

    interface g {
    }

    /** Playback complete. */
    interface h {
        void h();
    }

    interface i {
    }

    interface j {
    }

    void a(c_2 listener);

    void a(d listener);

    void a(e listener);

    void a(f listener);

    void a(g listener);

    void a(h listener);

    void a(i listener);

    void a(j listener);

    /** Inserts a source at index, played from startUs to endUs of the file. */
    void a(Context context, int index, Uri uri, Surface surface, long startUs, long endUs)
            throws IOException, IjkMediaException;

    /** Speed of one source. */
    void a(int index, float speed);

    /** Inserts a copy of the source at index after it, drawing into surface. */
    void a(int index, Surface surface);

    /** Removes a source. */
    void a(int index);

    /** Moves the source at from to to, as MediaClipManager.moveClip moves a clip. */
    void b(int from, int to);

    /** Cuts one source to startUs..endUs of its file. */
    void a(int index, long startUs, long endUs);

    /** Prepares, starting at source index; e.b() follows. */
    void b(int index);

    /** Start. */
    void e();

    /** Pause. */
    void g();

    /** Release. */
    void h();

    /** Play mode: 0 plays the whole timeline, 1 only the source the position is in. */
    void c(int mode);

    int i();

    /**
     * Seeks to timeMs, counted from the start of source clipIndex when unit is 1, from the start
     * of the timeline otherwise; d.a() follows. Every seek here is exact, whatever mode and event.
     */
    void a(long timeMs, int clipIndex, int mode, int event, int unit);

    boolean isSeeking();

    boolean isPlaying();

    long getCurrentPosition();

    void setVolume(float left, float right);
}
