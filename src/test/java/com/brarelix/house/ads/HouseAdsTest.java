/*
 * Tests house ads and cross-promotion dialogs built from a campaign feed served by the test
 * server, plus the file caching in DataLoadCallbacks. start writes image bytes and short video
 * bodies to fixed paths, serves the given entries as the feed, and starts the bridge with mmm5
 * pointing at it. Tests then create and show ads through UnityBridge, settle, and inspect the
 * latest dialog, the started intents, the Unity log tag or the cache directory. ad builds one
 * entry for com.ad.one whose media URLs point back at the server.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brarelix.house.ads.Unity.UnityBridge;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.DataLoadCallbacks;

public class HouseAdsTest extends BridgeTestBase {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    /** The campaign entry of app com.ad.one; the files are paths on the test server, "" stays blank. */
    private String ad(String icon, String land, String port, String videoL, String videoP) {
        // org.json accepts single-quoted strings, so the entry needs no escaping. An empty path
        // leaves the field empty rather than pointing at the server root.
        return String.format("{'id':'3','paket':'com.ad.one','title':'Zoo Run','deskripsi':'Run fast','icon':'%s','img_lands':'%s',"
                + "'img_potr':'%s','url_v_l':'%s','url_v_p':'%s'}", url(icon), url(land), url(port), url(videoL), url(videoP));
    }

    private String ad() {
        return ad("/icon.png", "/l.png", "/p.png", "/l.mp4", "/p.mp4");
    }

    private String url(String path) {
        return path.isEmpty() ? "" : base + path;
    }

    private void start(String... entries) {
        for (String p : new String[]{"/icon.png", "/l.png", "/p.png"}) files.put(p, PNG);
        for (String p : new String[]{"/l.mp4", "/p.mp4"}) files.put(p, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        serve("/campaign.json", "[" + String.join(",", entries) + "]");
        initBridge("{\"mmm5\":\"" + base + "/campaign.json\"}");
    }

    /** Like start, but the landscape files (image and video) hold "L", the portrait ones "P". */
    private void startMarked(String entry) {
        start(entry);
        // The files are replaced after initBridge has settled, so only later downloads get the
        // one-letter bodies. The cached text then shows which orientation was fetched.
        for (String p : new String[]{"/l.png", "/l.mp4"}) files.put(p, "L".getBytes());
        for (String p : new String[]{"/p.png", "/p.mp4"}) files.put(p, "P".getBytes());
    }

    private ViewGroup adRoot(Dialog dialog) {
        // The first child of the content frame is the ad layout. Its child 0 is the media view and
        // child 1 the close control.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private List<String> cachedTexts() throws Exception {
        List<String> texts = new ArrayList<>();
        // Only regular files count. listFiles has no fixed order, so tests compare one-item lists
        // or use contains.
        for (File f : activity.getCacheDir().listFiles()) if (f.isFile()) texts.add(new String(Files.readAllBytes(f.toPath())));
        return texts;
    }

    @Test
    public void houseInterstitialShowsOpensStoreClosesAndLoadsNext() {
        start(ad());
        UnityBridge.CreateHouseAdsInterstitial();
        settle();
        UnityBridge.ShowHouseAdsInterstitial();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = adRoot(dialog);
        // The media view is an image or a video, depending on which file the ad picked.
        assertTrue(root.getChildAt(0) instanceof ImageView || root.getChildAt(0) instanceof VideoView);
        root.getChildAt(0).performClick();
        // A click on the media opens the store page for the ad's package in market: form.
        assertEquals("market://details?id=com.ad.one", shadowOf(activity).getNextStartedActivity().getDataString());
        root.getChildAt(1).performClick(); // "Close"
        settle();
        assertFalse(dialog.isShowing());
        // Closing queued the next load, so after settling a second show works.
        UnityBridge.ShowHouseAdsInterstitial();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orientationTakesLandscapeThenPortraitFile() throws Exception {
        startMarked(ad());
        // With orientation 2, Create downloads only the landscape file, so the cache holds a
        // single L.
        UnityBridge.SetOrientationGame(2);
        UnityBridge.CreateHouseAdsInterstitial();
        settle();
        assertEquals(List.of("L"), cachedTexts());
        // Switching to 1 before the reload that follows the close makes that reload fetch the
        // portrait file.
        UnityBridge.SetOrientationGame(1);
        UnityBridge.ShowHouseAdsInterstitial();
        settle();
        adRoot(ShadowDialog.getLatestDialog()).getChildAt(1).performClick();
        settle();
        assertTrue(cachedTexts().contains("P"));
    }

    @Test
    public void blankOrientationTakesTheOtherFile() throws Exception {
        // The portrait fields are blank, so orientation 1 still gets the landscape file rather
        // than nothing.
        startMarked(ad("/icon.png", "/l.png", "", "/l.mp4", ""));
        UnityBridge.SetOrientationGame(1);
        UnityBridge.CreateHouseAdsInterstitial();
        settle();
        assertEquals(List.of("L"), cachedTexts());
    }

    @Test
    public void crossPromotionShowsAdInstallsAndLoadsNextAfterClose() {
        start(ad());
        UnityBridge.CreateInterstitialsCP();
        settle();
        UnityBridge.ShowInterstitialsCP();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message come from title and deskripsi, and the icon from the downloaded icon
        // file.
        assertEquals("Zoo Run", shadowOf(dialog).getTitle());
        assertEquals("Run fast", shadowOf(dialog).getMessage());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        // The positive button opens the store. The negative button below closes, and the final
        // show proves that the next ad was loaded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("market://details?id=com.ad.one", shadowOf(activity).getNextStartedActivity().getDataString());
        UnityBridge.ShowInterstitialsCP();
        settle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Close"
        settle();
        assertFalse(dialog.isShowing());
        UnityBridge.ShowInterstitialsCP();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bannerJsonReachesUnityWithTheDownloadedImage() throws Exception {
        start(ad());
        UnityBridge.LoadBannerJson();
        settle();
        // The Unity tag records messages sent to the game. The first one must be the banner call,
        // with a JSON argument.
        String msg = ShadowLog.getLogsForTag("Unity").get(0).msg;
        String prefix = "AdsPlatformController.Android_BannerJson(";
        assertTrue(msg, msg.startsWith(prefix));
        // Removes the method prefix and the closing bracket, leaving the JSON argument.
        JSONObject json = new JSONObject(msg.substring(prefix.length(), msg.length() - 1));
        // The id comes back as a number even though the feed holds the string 3.
        assertEquals(3, json.getInt("id"));
        assertEquals("com.ad.one", json.getString("com"));
        assertEquals("Zoo Run", json.getString("title"));
        assertEquals("Run fast", json.getString("desc"));
        // imgUrl is a local file path holding exactly the downloaded bytes.
        assertArrayEquals(PNG, Files.readAllBytes(new File(json.getString("imgUrl")).toPath()));
    }

    @Test
    public void emptyCampaignShowsNothing() {
        // With no entries, nothing may be created, shown or sent to the game.
        start();
        assertNothingShown();
    }

    @Test
    public void failedImageDownloadShowsNothing() {
        // Every media path is missing on the server and answers 404, so no ad becomes ready.
        start(ad("/gone.png", "/gone.png", "/gone.png", "/gone.mp4", "/gone.mp4"));
        assertNothingShown();
    }

    private void assertNothingShown() {
        UnityBridge.CreateHouseAdsInterstitial();
        UnityBridge.CreateInterstitialsCP();
        UnityBridge.LoadBannerJson();
        settle();
        UnityBridge.ShowHouseAdsInterstitial();
        UnityBridge.ShowInterstitialsCP();
        settle();
        // Neither a dialog nor any Unity message may appear.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }

    // Rules: DataLoadCallbacks

    private String download(String path) {
        // A one-element array lets the anonymous callback store its outcome. A failure is recorded
        // as the string error.
        final String[] result = {null};
        new DataLoadCallbacks(activity, base + path, new DataLoadCallbacks.ImageLoadCallback() {
            @Override public void onPrepared(String uriPath) { result[0] = uriPath; }
            @Override public void onError() { result[0] = "error"; }
        });
        // The callbacks fire during settle, so result holds the outcome afterwards, or null if
        // neither callback ran.
        settle();
        return result[0];
    }

    @Test
    public void downloadHappensOnceThenTheCachedFileAnswers() throws Exception {
        files.put("/x.png", PNG);
        String first = download("/x.png");
        files.remove("/x.png"); // a second request would now fail
        // Equal paths after the file was removed show that the second call was answered from the
        // cache without reaching the server.
        assertEquals(first, download("/x.png"));
        assertArrayEquals(PNG, Files.readAllBytes(new File(first).toPath()));
    }

    @Test
    public void failedDownloadAnswersOnError() {
        assertEquals("error", download("/missing.png"));
    }
}
