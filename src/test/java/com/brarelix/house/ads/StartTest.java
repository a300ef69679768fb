/*
 * Checks that starting the bridge with a JSON config spreads the config into app state. The
 * privacy URL goes into AppState, plain fields go into LaunchPrefs, and the full text and its aa1
 * object come back out through UnityBridge's query methods. A second test repeats the checks
 * through an IklanClass instance. A third shows that Init alone, with the config only served at a
 * path, stores nothing.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarelix.house.ads.Unity.UnityBridge;

import org.junit.Test;

import unnamed.AppState;
import unnamed.LaunchPrefs;

public class StartTest extends BridgeTestBase {
    /**
     * Holds one value of each JSON kind: string, boolean, number and nested object. The asserts
     * below show the number 7 read back as the string "7" and the aa1 object returned as its own
     * compact text.
     */
    private static final String CONFIG = "{\"privacy_policy\":\"https://example.test/privacy\",\"unity_game_id\":\"1234\","
            + "\"tii2\":true,\"version_code\":7,\"aa1\":{\"Counter\":3}}";

    @Test
    public void unityInitStoresTheConfigAndAnswersTheGame() {
        initBridge(CONFIG);
        assertEquals("https://example.test/privacy", AppState.privacyPolicyUrl);
        assertEquals("1234", LaunchPrefs.getString(activity, "unity_game_id"));
        assertEquals("7", LaunchPrefs.getString(activity, "version_code"));
        assertTrue(LaunchPrefs.getBoolean(activity, "tii2"));
        assertEquals("{\"Counter\":3}", UnityBridge.GetCpJson());
        assertEquals(CONFIG, UnityBridge.RequestDataApp());
        assertEquals("1234", UnityBridge.RequestDataAds("unity_game_id"));
        assertEquals("", UnityBridge.RequestDataAds("absent"));

        // One call writes the id to both LaunchPrefs and AppState.
        UnityBridge.Init_Data("pub-42");
        assertEquals("pub-42", LaunchPrefs.getString(activity, "publisher_id"));
        assertEquals("pub-42", AppState.publisherId);
    }

    @Test
    public void iklanClassDoesTheSame() {
        serveConfig(CONFIG);
        IklanClass iklan = new IklanClass(activity);
        settle();
        assertEquals("https://example.test/privacy", AppState.privacyPolicyUrl);
        assertEquals("1234", LaunchPrefs.getString(activity, "unity_game_id"));
        assertEquals("{\"Counter\":3}", iklan.GetCpJson());

        iklan.Init_Data("pub-7");
        assertEquals("pub-7", AppState.publisherId);
    }

    @Test
    public void withoutAUrlNothingIsFetchedAndNothingFails() {
        serve("/config.json", CONFIG);
        UnityBridge.Init(activity);
        settle();
        assertNull(LaunchPrefs.getString(activity, "unity_game_id"));
        assertNull(AppState.privacyPolicyUrl);
        // RequestDataApp gives null here, but RequestDataAds still gives an empty string rather
        // than null.
        assertNull(UnityBridge.RequestDataApp());
        assertEquals("", UnityBridge.RequestDataAds("unity_game_id"));
    }
}
