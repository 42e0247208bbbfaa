/*
 * Tests Interstitial both as the launcher activity and as the static bridge that forwards ad
 * events to Unity. The ad test calls load, show and loadAndShow against the InterstitialAd and
 * UnityPlayer stubs, which log each request and message. expect() idles the main looper so that
 * posted callbacks run, then compares only the log lines added since its last call. Every step
 * shares Interstitial's static state, so each expectation depends on the steps before it.
 */
package com.pelrovex.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Number of matching log lines already checked by expect(); JUnit makes a new instance per
     * test, so it starts at 0.
     */
    private int seen;

    @Test
    public void launcherStartsTheGamesActivity() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry, so this fails if the MAIN/LAUNCHER filter is
        // moved off Interstitial.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Interstitial.class.getName(), launch.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(Interstitial.class, launch).setup().get().isResumed());
    }

    /** Interstitial's state is static and outlives a test, so the ad jobs run here in order. */
    @Test
    public void adJobsReportEachEventToUnity() throws Exception {
        // Before init these calls must do nothing; expect() with no arguments asserts that no
        // request or message was logged.
        Interstitial.load();
        Interstitial.show();
        expect();

        Activity activity = Robolectric.buildActivity(Interstitial.class).setup().get();
        Interstitial.init(activity, "key-1");
        // The second init is ignored: later requests still use key-1, and OnInterInited is sent
        // only once.
        Interstitial.init(activity, "key-2");
        expect("OnInterInited(OnInterInited)");

        Interstitial.show();
        expect();

        Interstitial.load();
        // The stub logs the request at once, but OnInterLoaded arrives only after expect() runs
        // the looper.
        expect("ad requested for key-1", "OnInterLoaded()");
        // An ad is already loaded, so no second request is made.
        Interstitial.load();
        expect();

        Interstitial.show();
        expect("OnInterOpened(OnInterOpened)", "OnInterClosed()");

        Interstitial.load();
        // From the second load on, Unity receives 0 as the argument of OnInterLoaded and
        // OnInterClosed.
        expect("ad requested for key-1", "OnInterLoaded(0)");

        // An ad is already loaded, so loadAndShow shows it without a new request.
        Interstitial.loadAndShow();
        expect("OnInterOpened(OnInterOpened)", "OnInterClosed(0)");

        // Nothing is loaded now, so loadAndShow requests an ad and shows it once the load callback
        // runs, all within one idle.
        Interstitial.loadAndShow();
        expect("ad requested for key-1", "OnInterLoaded(0)", "OnInterOpened(OnInterOpened)", "OnInterClosed(0)");

        // The stub never fires onAdLeftApplication, so the listener that Interstitial set on its
        // static field is read by reflection and called directly; renaming either field breaks
        // this.
        Field ad = Interstitial.class.getDeclaredField("interstitial");
        Field listener = InterstitialAd.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        ((AdListener) listener.get(ad.get(null))).onAdLeftApplication();
        expect("OnInterLeftApplication(OnInterLeftApplication)");
    }

    /** Runs the UI thread, then checks the ad requests and Unity's messages since the last call. */
    private void expect(String... messages) {
        // Runs the Runnables posted to the main looper, including the stub's load callback.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(UnityPlayer.TAG) || item.tag.equals("Ads")) {
                // Strips the game-object prefix, so expectations read as method(message).
                got.add(item.msg.replace("ManagerGoogle.", ""));
            }
        }
        assertEquals(Arrays.asList(messages), got.subList(seen, got.size()));
        seen = got.size();
    }
}
