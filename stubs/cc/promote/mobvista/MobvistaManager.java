package cc.promote.mobvista;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Mobvista app-wall wrapper. It keeps the settings it is given and reaches no
 * network; the wall has no offers, so showing it shows nothing.
 */
public class MobvistaManager {
    private static MobvistaSettings sSettings;

    public static void init(Context context, MobvistaSettings settings) {
        sSettings = settings;
    }

    public static void start() {
    }

    public static void showAppWall(Activity activity) {
    }
}
