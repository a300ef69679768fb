/*
 * Blocking HTTP GET helpers built on HttpURLConnection. copy streams a 2xx body into any
 * OutputStream and reports success. fetch wraps copy and decodes the collected bytes as UTF-8.
 * Both block the calling thread for up to the connect and read timeouts.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

public class UrlFetcher {

    /**
     * HTTP GET. Returns the body as text, or null on any failure or a status other than 2xx.
     */
    public static String fetch(String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decoding happens only after copy returns true, so a failure gives null and never a
        // partial string.
        return copy(url, out) ? new String(out.toByteArray(), StandardCharsets.UTF_8) : null;
    }

    /**
     * HTTP GET, the body written to out. False on any failure or a status other than 2xx.
     */
    public static boolean copy(String url, OutputStream out) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // A non-2xx status returns before the body is read. For example, a 404 leaves out
            // untouched.
            if (code < 200 || code > 299) return false;
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                // If reading fails midway, part of the body may already be in out when false is
                // returned.
                return true;
            }
        } catch (Exception e) {
            Timber.e(e);
            return false;
        } finally {
            // Runs on every path, including the early return for a bad status and the exception
            // path.
            if (conn != null) conn.disconnect();
        }
    }
}
