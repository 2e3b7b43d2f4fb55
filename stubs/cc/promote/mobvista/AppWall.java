package cc.promote.mobvista;

import android.content.Context;

/**
 * Stand-in for the Mobvista app-wall entrance. The wall has no offers, so opening it shows nothing.
 */
public class AppWall {

    public static void open(Context context) {
    }
}
