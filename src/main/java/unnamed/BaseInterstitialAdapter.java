/*
 * One ad network's ad, wrapped by HouseInterstitialAd, which fills the three public fields in its
 * constructor and then calls load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * One ad network's full-screen ad. The owner sets handler, callback and listener before load.
 */
public abstract class BaseInterstitialAdapter {
    /**
     * Main-thread handler that carries the load-timeout message; HouseInterstitialAd queues it and
     * clears it.
     */
    public Handler handler;
    public AdLoadCallback callback;
    public AdShowListener listener;

    public abstract boolean isLoaded();

    public abstract void load(Context ctx);

    public abstract void show(Activity activity);

    public abstract String getNetworkName();

    public abstract String getAdType();
}
