package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        final File file = new File(ctx.getCacheDir(), "house_" + Integer.toHexString(url.hashCode()) + extension(url));
        new Thread(() -> {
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
        HttpURLConnection conn = null;
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() < 200 || conn.getResponseCode() > 299) return false;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            }
            return part.renameTo(file);
        } catch (Exception e) {
            Timber.e(e);
            return false;
        } finally {
            part.delete();
            if (conn != null) conn.disconnect();
        }
    }
}
