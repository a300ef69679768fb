/*
 * Holds the message code that HouseInterstitialAd queues and clears on the adapter's handler.
 */
package unnamed;

public class AdMessages {
    /** The load timeout queued on an adapter's handler while a load is under way. */
    public static final int MESSAGE_ID = 1001;
}
