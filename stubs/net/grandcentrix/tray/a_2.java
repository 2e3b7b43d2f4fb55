package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the tray preference store (net.grandcentrix.tray), a key-value store shared by the
 * app's processes: here a SharedPreferences file per module name, opened multi-process on every
 * call (which reloads what another process wrote) and written at once, so the save service and
 * the editor read each other's values. The class and its members
 * keep the short names the app calls them by; no tray type takes (Context, String), so the real
 * names are not known. a(key, default) / a(key) / b(key) read, b(key, value) / a(key, value) write,
 * d(key) removes.
 */
public class a_2 {
    private final Context mContext;
    private final String mModule;

    public a_2(Context context, String module) {
        mContext = context.getApplicationContext();
        mModule = module;
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences(mModule, Context.MODE_MULTI_PROCESS);
    }

    /** Reads an int, or the default when none is stored. */
    public int a(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    /** Reads a boolean, or the default when none is stored. */
    public boolean a(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    /** Reads a long, 0 when none is stored. */
    public long a(String key) {
        return preferences().getLong(key, 0L);
    }

    /** Reads a string, null when none is stored. */
    public String b(String key) {
        return preferences().getString(key, null);
    }

    public void b(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    public void b(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public void a(String key, long value) {
        preferences().edit().putLong(key, value).commit();
    }

    public void a(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public void d(String key) {
        preferences().edit().remove(key).commit();
    }
}
