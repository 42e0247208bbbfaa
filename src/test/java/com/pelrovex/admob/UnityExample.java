/*
 * Calls Interstitial's ad methods in the order a game script would, idling the main looper after
 * each so that posted callbacks reach the logging UnityPlayer stub, with every log line echoed to
 * standard output. It then fakes the local hour through LocalHour and calls
 * StartService.startServ, printing the class of the service it asked Android to start, if any.
 */
package com.pelrovex.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelrovex.unipuzzle.LocalHour;
import com.pelrovex.unipuzzle.StartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the part of Unity's scripts: mvn -q test -Dtest=UnityExample [-DadUnitKey=...] [-Dhour=15]
 * prints what Unity's ManagerGoogle object receives and the service that Android is asked to start.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        // Sends Robolectric's log lines to the console, so the messages to Unity are printed as
        // they happen.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Interstitial.class).setup().get();
        Interstitial.init(activity, System.getProperty("adUnitKey", "example-ad-unit"));
        Interstitial.load();
        shadowOf(Looper.getMainLooper()).idle();
        Interstitial.show();
        shadowOf(Looper.getMainLooper()).idle();
        Interstitial.loadAndShow();
        shadowOf(Looper.getMainLooper()).idle();

        // A value that is not an integer throws NumberFormatException here.
        int hour = Integer.parseInt(System.getProperty("hour", "15"));
        LocalHour.set(hour);
        StartService.startServ(activity);
        // Null when startServ started nothing, as NotificationTest expects before noon.
        Intent started = shadowOf(activity).getNextStartedService();
        System.out.println("At " + hour + ":30 local time, Android was asked to start: "
                + (started == null ? "nothing" : started.getComponent().getClassName()));
    }
}
