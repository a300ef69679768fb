/*
 * Downloads a URL's bytes into a cache file on a worker thread and reports the file's path through
 * ImageLoadCallback on the main looper. The work starts in the constructor, so creating the object
 * is the whole call. A cached file is reused without any network request.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Downloads a house ad's file into the cache folder, once per URL, and answers its path on the
 * main thread.
 */
public class DataLoadCallbacks {

    public interface ImageLoadCallback {
        void onPrepared(String uriPath);

        void onError();
    }

    public DataLoadCallbacks(Context ctx, final String url, final ImageLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The same URL always maps to the same name, which is what lets the exists check below
        // find an earlier download.
        final File file = new File(ctx.getCacheDir(), "house_" + Integer.toHexString(url.hashCode()) + extension(url));
        new Thread(() -> {
            // exists short-circuits the check, so a file that is already cached is answered
            // without downloading.
            if (file.exists() || download(url, file)) {
                main.post(() -> callback.onPrepared(file.getAbsolutePath()));
            } else {
                main.post(callback::onError);
            }
        }).start();
    }

    private static String extension(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
    }

    private static boolean download(String url, File file) {
        // Writes to a temporary name unique to this thread and renames it only after a full copy,
        // so the exists check never sees a half-written file.
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try {
            try (OutputStream out = new FileOutputStream(part)) {
                // A false result from the copy returns false; the partial file is then deleted in
                // finally.
                if (!UrlFetcher.copy(url, out)) return false;
            }
            return part.renameTo(file);
        } catch (IOException e) {
            Timber.e(e);
            return false;
        } finally {
            // After a successful rename the part path no longer exists, so this removes only what
            // a failed copy left behind.
            part.delete();
        }
    }
}
