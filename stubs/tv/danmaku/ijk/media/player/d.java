package tv.danmaku.ijk.media.player;

/**
 * Stand-in for the ijkplayer fork's check that its native player libraries are loaded (the app
 * calls it d, no other name is known). The stand-in player needs none and plays, so it answers
 * true.
 */
public final class d {
    public static boolean a() {
        return true;
    }
}
