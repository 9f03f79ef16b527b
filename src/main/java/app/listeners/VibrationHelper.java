/*
 * Builds a single 200 ms vibration at the device's default amplitude, which is -1.
 */
package app.listeners;

import android.os.VibrationEffect;

public final class VibrationHelper {
    public static VibrationEffect createVibrationEffect() {
        return VibrationEffect.createOneShot(200L, -1);
    }
}
