/*
 * Turns battery-changed broadcasts into a percentage stored directly in the owning GameActivity's
 * batteryLevel field.
 */
package pka.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import pka.math.MathUtil;

final class BatteryReceiver extends BroadcastReceiver {

    private GameActivity activity;

    BatteryReceiver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Example: level 45 on a scale of 50 gives 90. A zero scale returns early, so no division
        // by zero occurs, and the value passes through MathUtil.clampInt with bounds 0 and 100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale == 0) {
            return;
        }

        activity.batteryLevel = MathUtil.clampInt(0, 100, level * 100 / scale);
    }
}
