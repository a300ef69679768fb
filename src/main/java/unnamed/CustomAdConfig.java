/*
 * Reads launch preferences to tell whether custom ads are on, which ad name to use, and whether a
 * stored counter is odd.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdConfig {
    public static boolean isCustomAdEnabled(Context ctx) {
        // Both must hold: the flag under "tii2" is true and the name under "tii1" contains
        // "_Custom".
        return LaunchPrefs.getBoolean(ctx, "tii2") && LaunchPrefs.getString(ctx, "tii1").contains("_Custom");
    }

    public static String getAdName(Context ctx) {
        // For example, "Banner_Custom" gives "Banner".
        return LaunchPrefs.getString(ctx, "tii1").replace("_Custom", "");
    }

    public static boolean isCounterOdd(Context ctx) {
        boolean odd = false;
        try {
            String cpJS = LaunchPrefs.getString(ctx, "aa1");
            if (cpJS != null) {
                JSONObject jo = new JSONObject(cpJS);
                if (jo.has("Counter")) {
                    int counter = jo.getInt("Counter");
                    // A Counter of 3 or -3 gives true and 4 gives false; a missing key or bad JSON
                    // leaves false.
                    odd = (counter % 2) != 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return odd;
    }
}
