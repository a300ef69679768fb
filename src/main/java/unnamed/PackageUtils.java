/*
 * Checks whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means it is not installed, and the info itself is discarded.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isInstalled(Context ctx, String pkg) {
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
