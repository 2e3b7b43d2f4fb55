package tv.danmaku.ijk.media.player.a;

import android.util.Log;

/**
 * Stand-in for the ijkplayer fork's log helper (the app calls it a.a_2, no other name is known).
 * a(priority, tag, message) writes to android.util.Log; b() set up the native logging, which the
 * stand-in has none of.
 */
public final class a_2 {
    public static void b() {
    }

    public static int a(int priority, String tag, String message) {
        return Log.println(priority, tag, message);
    }
}
