/*
 * Static holders; DataSyncManager.sync copies the stored aa1 value into json.
 */
package unnamed;

/**
 * The cross-promotion JSON (config key "aa1") and the campaign URL (config key "mmm5").
 */
public class CpJsonData {
    public static String json;
    public static String dataUrl;
}
