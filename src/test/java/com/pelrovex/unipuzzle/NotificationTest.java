/*
 * Checks the notification path. StartService.startServ decides, by local hour and by the
 * running-service list, whether to start NotifyService; NotifyService posts one notification,
 * stops itself and picks its title by device language. LocalHour shifts the default time zone to
 * fake the hour, and the @After hook restores it. Notifications are read from Robolectric's shadow
 * NotificationManager, and the tap intent is resolved against the manifest to find the activity it
 * opens.
 */
package com.pelrovex.unipuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelrovex.admob.Interstitial;

import java.util.Collections;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Captured per test before any LocalHour.set, because that call changes the JVM-wide default
     * that later tests would otherwise inherit.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void startServStartsNotifyServiceFromNoonUnlessRunning() {
        // At 11:30 nothing may start; at 12:30 NotifyService must start.
        LocalHour.set(11);
        StartService.startServ(app);
        assertNull(shadowOf(app).getNextStartedService());

        LocalHour.set(12);
        StartService.startServ(app);
        assertEquals(NotifyService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With a running service reported in this process, startServ must treat NotifyService as
        // already running and start nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.process = "com.ezhstudio.yozh.unipuzzle";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        StartService.startServ(app);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void notifyServicePostsOneNotificationAtTenThenStops() throws Exception {
        LocalHour.set(10);
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class).create();
        // Two start commands must still yield exactly one notification.
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        // The service finishes asynchronously, so this polls for up to 300 × 100 ms = 30 s before
        // asserting.
        for (int i = 0; i < 300 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, notifications.size());

        Notification n = notifications.getNotification(1);
        // Masking checks only the auto-cancel bit, so other flags may be set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        // The tap intent carries a custom action, and resolving it through the manifest must lead
        // to Interstitial.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.YOZHStudio.UPuzzleRect.newLevel", tap.getAction());
        assertEquals(Interstitial.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    /**
     * The "ru" qualifier sets the device language, so the Russian title is expected.
     */
    @Test
    @Config(qualifiers = "ru")
    public void titleIsInTheDevicesLanguage() {
        assertEquals("Новая игра-головоломка!", postedTitle());
    }

    /**
     * Vietnamese has no entry, so the English title is the fallback.
     */
    @Test
    @Config(qualifiers = "vi")
    public void titleIsEnglishForALanguageMissingFromTheMap() {
        assertEquals("A new puzzle game!", postedTitle());
    }

    private String postedTitle() {
        // notif() is called directly on a created service, without startCommand, and the title is
        // read from notification id 1.
        Robolectric.buildService(NotifyService.class).create().get().notif();
        return notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
