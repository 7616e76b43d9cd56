/*
 * Holds a timed effect on a sprite. startTime must come from SystemClock.uptimeMillis, because
 * elapsedMillis subtracts it from that clock.
 */
package com.quavezo.robotic.ui.hud;

import android.os.SystemClock;

import pka.android.sprite.Sprite;

public final class Cooldown {
    public Sprite target;
    public int level;
    public long startTime;
    public int durationMs = 2000;

    public final int elapsedMillis() {
        return (int) (SystemClock.uptimeMillis() - startTime);
    }
}
