/*
 * Runs a script of calls against UnityBridge and IklanClass inside a Robolectric activity. run
 * reads the file, runLine splits each line into a command and space-separated words, and call
 * finds a public method by reflection and converts the words to its parameter types. click presses
 * something in the newest dialog. After every line the main looper is idled so posted callbacks
 * land, then report compares the screen with fields holding what it last printed and prints only
 * the differences.
 */
package com.brarelix.house.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarelix.house.ads.Unity.UnityBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;

/**
 * The host's part of the example: runs the calls file named by -Dcalls as Unity or an app would,
 * and prints what a user would see after each line. Started with
 * mvn -B -q test -Dtest=UnityGameExample -Dcalls=FILE [-Dserver=URL].
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    private Activity activity;
    private Vibrator vibrator;
    private IklanClass iklan;
    /**
     * Number of toasts already reported; compared against the shadow's total count.
     */
    private int toasts;
    /**
     * Dialog already described, so the same dialog is never printed twice.
     */
    private Dialog lastDialog;
    private String lastViews = "";
    /**
     * Starts at 0, so the first vibration of any length is printed.
     */
    private long lastVibration;
    /**
     * The order in which describe appends an AlertDialog's buttons: positive, negative, neutral.
     */
    private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL};

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null) throw new IllegalArgumentException("give the calls file with -Dcalls=FILE");
        // Sends Android log output to stdout, so it appears between the script's own lines.
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).setHasVibrator(true);
        // Set before any line runs, so the first fetch already uses the given server.
        if (System.getProperty("server") != null) AppState.serverUrl = System.getProperty("server");

        for (String line : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            // Blank lines and lines starting with # are comments in the calls file.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                runLine(line);
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            idle();
            report();
        }
    }

    private void runLine(String line) throws Exception {
        // For example, "UnityBridge.Vibrate 120" gives the command "UnityBridge.Vibrate" and the
        // words ["120"]. Runs of spaces between words are collapsed.
        String[] parts = line.split(" ", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "";
        String[] words = rest.isEmpty() ? new String[0] : rest.split(" +");
        if (parts[0].equals("wait")) {
            // Waits in real time while idling the main looper every 10 ms, so results that arrive
            // later still have their callbacks run during the wait.
            long end = System.currentTimeMillis() + Long.parseLong(rest);
            while (System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(10);
            }
        } else if (parts[0].equals("click")) {
            click(rest);
        } else if (parts[0].startsWith("UnityBridge.")) {
            // 12 is the length of "UnityBridge.". Static methods take a null target.
            call(UnityBridge.class, null, parts[0].substring(12), words);
        } else if (parts[0].startsWith("IklanClass.")) {
            // Created once on first use and reused, so the instance keeps its state across lines.
            // 11 is the length of "IklanClass.".
            if (iklan == null) iklan = new IklanClass(activity);
            call(IklanClass.class, iklan, parts[0].substring(11), words);
        } else {
            System.out.println("! unknown line");
        }
    }

    /** Calls the public method by name and argument count, converting the words to its types. */
    private void call(Class<?> c, Object target, String name, String[] words) throws Exception {
        for (Method m : c.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            int wanted = 0;
            for (Class<?> t : types) {
                // Activity and listener parameters are filled in by the host, so they do not count
                // against the words given.
                if (t != Activity.class && t != IklanClass.RewardedAdClosedListener.class) wanted++;
            }
            // The first method with a matching name and count wins. Among overloads with equal
            // counts, the choice follows getMethods order.
            if (!m.getName().equals(name) || wanted != words.length) continue;
            Object[] args = new Object[types.length];
            int w = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Activity.class) args[i] = activity;
                else if (types[i] == IklanClass.RewardedAdClosedListener.class) {
                    // The listener only prints what the ad reports when it closes.
                    args[i] = (IklanClass.RewardedAdClosedListener) r -> System.out.println("reward closed: " + r);
                } else args[i] = convert(types[i], words[w++]);
            }
            Object result = m.invoke(target, args);
            // Only non-void results are printed, marked with "= ".
            if (m.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        System.out.println("! no method " + name + " with " + words.length + " argument(s)");
    }

    /**
     * Types not listed, String included, get the word unchanged. A bad number throws
     * NumberFormatException, which run prints. parseBoolean gives false for anything but "true",
     * ignoring case.
     */
    private static Object convert(Class<?> type, String word) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return word;
    }

    /**
     * Presses the button or text showing text in the newest dialog, else the first view whose class
     * is text or text + "View" ("click image"); "click stars N" sets a RatingBar.
     */
    private void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            System.out.println("! no dialog");
            return;
        }
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (View v : views) {
            // Visible text is tried first, across all views, before any RatingBar or class-name
            // match. contentEquals compares the CharSequence without converting it first.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        for (View v : views) {
            if (v instanceof RatingBar && text.startsWith("stars ")) {
                ((RatingBar) v).setRating(Float.parseFloat(text.substring(6)));
                return;
            }
            String kind = v.getClass().getSimpleName();
            // Case is ignored, so "click image" and "click ImageView" both press the first
            // ImageView in the tree.
            if (kind.equalsIgnoreCase(text) || kind.equalsIgnoreCase(text + "View")) {
                v.performClick();
                return;
            }
        }
        System.out.println("! nothing shows " + text);
    }

    private static void collect(View v, List<View> out) {
        // Depth-first, with each parent before its children, so earlier views in the tree win in
        // click.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void idle() {
        // Runs everything already queued on the main looper, including tasks posted with Handler
        // by the calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints what changed on screen since the last line. */
    private void report() {
        // If several toasts appeared in one step, only the latest text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and dismissed within the same step is not printed.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog: " + describe(dialog));
        }
        Intent intent;
        // Drains the whole queue, so each started intent is printed exactly once.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("intent: " + intent.getAction() + " " + intent.getData());
        }
        StringBuilder views = new StringBuilder();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            // Anything not VISIBLE, including INVISIBLE, is printed as GONE. The summary is
            // printed only when the joined text changes.
            views.append(views.length() > 0 ? ", " : "").append(v.getClass().getSimpleName())
                    .append(v.getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE");
        }
        if (!views.toString().equals(lastViews)) {
            lastViews = views.toString();
            System.out.println("views: " + lastViews);
        }
        long vibration = shadowOf(vibrator).getMilliseconds();
        // Prints only on change, so repeating the same duration prints nothing new.
        if (vibration != lastVibration) {
            lastVibration = vibration;
            System.out.println("vibrate: " + vibration + " ms");
        }
    }

    private static String describe(Dialog dialog) {
        StringBuilder s = new StringBuilder();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            // For an AlertDialog the output reads like "Title | message [Button] [Button]".
            s.append(shadowOf(alert).getTitle());
            if (shadowOf(alert).getMessage() != null) s.append(" | ").append(shadowOf(alert).getMessage());
            // Title and message are already taken from the shadow, so the tree's TextViews are
            // dropped to avoid printing them twice. The buttons are then added back in BUTTONS
            // order.
            views.removeIf(v -> v instanceof TextView);
            for (int which : BUTTONS) views.add(alert.getButton(which));
        }
        for (View v : views) {
            // Covers buttons that getButton returned as null and views not on screen.
            if (v == null || !v.isShown()) continue;
            String kind = v.getClass().getSimpleName();
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String text = ((TextView) v).getText().toString();
                // A Button is a TextView, so button text lands here and is marked with brackets.
                s.append(s.length() > 0 ? " " : "").append(v instanceof Button ? "[" + text + "]" : text);
            } else if (kind.equals("ImageView") || kind.equals("VideoView") || kind.equals("RatingBar")) {
                s.append(s.length() > 0 ? " " : "").append("(").append(kind).append(")");
            }
        }
        return s.toString();
    }
}
