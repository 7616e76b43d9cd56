/*
 * Text label that fades in after each text change: setText records the uptime, and each draw sets
 * visibility from a gray value of the elapsed milliseconds divided by 3.
 */
package com.quavezo.robotic;

import android.os.SystemClock;

import app.command.GameUtil;

import pka.android.drawing.DrawPipe;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.ui.label.TextLabel;

final class TimerLabel extends TextLabel {
    private long startTime;

    TimerLabel(BitmapFont font) {
        super(font);
    }

    @Override
    public final void setText(String text) {
        super.setText(text);
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public final void visitBuffer(DrawPipe draw) {
        // E.g. 300 ms after setText the gray value passed is 100.
        setVisibilityValue(GameUtil.grayColor((int) (SystemClock.uptimeMillis() - startTime) / 3));
        super.visitBuffer(draw);
    }
}
