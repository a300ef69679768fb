/*
 * Static wrappers over the private SharedPreferences file launch_prefs. Reads return null or false
 * when a key is absent. Writes use apply, so reads in this process see them at once while the disk
 * write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's one SharedPreferences file: the server config's entries and the publisher id.
 */
public class LaunchPrefs {
    private static final String FILE = "launch_prefs";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(Context ctx, String key) {
        return prefs(ctx).getString(key, null);
    }

    /**
     * False when the key is absent.
     */
    public static boolean getBoolean(Context ctx, String key) {
        // SharedPreferences throws ClassCastException if the key was stored as a string.
        return prefs(ctx).getBoolean(key, false);
    }

    public static void putString(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }
}
