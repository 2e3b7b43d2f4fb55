package cc.promote.mobvista;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Mobvista app-wall wrapper. It reaches no network; the wall has no offers, so
 * showing it shows nothing.
 */
public class MobvistaManager {
    public static void init(Context context, MobvistaSettings settings) {
    }

    public static void start() {
    }

    public static void showAppWall(Activity activity) {
    }
}
