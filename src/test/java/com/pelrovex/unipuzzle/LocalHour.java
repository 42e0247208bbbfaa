/*
 * Chooses a raw UTC offset that puts the current instant at half past the requested hour, and
 * makes it the JVM's default zone.
 */
package com.pelrovex.unipuzzle;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Sets the default time zone so that the local time now is half past the given hour. */
public final class LocalHour {
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;

    public static void set(int hour) {
        // For example, hour 15 at 10:00 UTC gives 15.5 h − 10 h = 5.5 h, so UTC+5:30; offsets
        // above 12 h are folded to negative ones.
        long offset = Math.floorMod(hour * HOUR + HOUR / 2 - System.currentTimeMillis(), DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "local"));
    }
}
