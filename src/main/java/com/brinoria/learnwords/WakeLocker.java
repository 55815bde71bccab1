/*
 * Keeps one static partial wake lock. acquire replaces any previous lock, and the 10-second
 * timeout ends the hold even if release is never called.
 */
package com.brinoria.learnwords;

import android.content.Context;
import android.os.PowerManager;

/** Holds the device awake while a received message is handled. */
public abstract class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "learnwords:WakeLock");
        wakeLock.acquire(10 * 1000L);
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The field is cleared in every case, so the next acquire starts fresh.
        wakeLock = null;
    }
}
