/*
 * Reads the config text from AppState.serverUrl. Each call to either method calls UrlFetcher.fetch
 * again, so every getAdsData key costs a new request.
 */
package unnamed;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Reads the app's config JSON from AppState.serverUrl.
 */
public class DataRequester {

    /**
     * The config's text, or null when no URL is set or the fetch fails.
     */
    public static String getAppData() {
        if (AppState.serverUrl == null) return null;
        return UrlFetcher.fetch(AppState.serverUrl);
    }

    /**
     * The config's value under key, or "" when it is absent or the config can't be read.
     */
    public static String getAdsData(String key) {
        String data = getAppData();
        if (data == null) return "";
        try {
            // Example: for {"a":5}, key "a" gives "5", and a missing key gives "".
            return new JSONObject(data).optString(key, "");
        } catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }
}
