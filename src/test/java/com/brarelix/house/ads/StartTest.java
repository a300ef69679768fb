package com.brarelix.house.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarelix.house.ads.Unity.UnityBridge;

import org.junit.Test;

import unnamed.AppState;
import unnamed.LaunchPrefs;

public class StartTest extends BridgeTestBase {
    private static final String CONFIG = "{\"privacy_policy\":\"https://example.test/privacy\",\"unity_game_id\":\"1234\","
            + "\"tii2\":true,\"version_code\":7,\"aa1\":{\"Counter\":3}}";

    @Test
    public void unityInitStoresEveryEntryOfTheConfig() {
        initBridge(CONFIG);
        assertEquals("https://example.test/privacy", AppState.privacyPolicyUrl);
        assertEquals("1234", LaunchPrefs.getString(activity, "unity_game_id"));
        assertEquals("7", LaunchPrefs.getString(activity, "version_code"));
        assertTrue(LaunchPrefs.getBoolean(activity, "tii2"));
        assertEquals("{\"Counter\":3}", UnityBridge.GetCpJson());
    }
}
