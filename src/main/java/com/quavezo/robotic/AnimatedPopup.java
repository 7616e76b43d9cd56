/*
 * Draws one subtexture that grows from baseScale with quadratic easing over duration seconds and
 * blends its tint by the elapsed fraction. After that it holds the last scale for as long as it
 * stays active. start() fixes the anchor point and start time and derives the growth rate from the
 * widget size. visitBuffer then recomputes everything from uptime on each frame.
 */
package com.quavezo.robotic;

import android.os.SystemClock;

import com.quavezo.robotic.data.sprites.MenuSprites;

import engine.android.opengl.texture.Subtexture;
import pka.util.ColorUtil;

public class AnimatedPopup extends pka.android.widget.SizedWidget {

    private Subtexture texture = MenuSprites.zoomSprite;
    private float baseScale = 0.5f; 
    float duration = 0.5f; // seconds
    long    startTime; // relative to uptimeMillis()
    int x;
    int y;
    float speed;
    boolean active = false;
    
    private boolean pending = false;
    private boolean finished;
    
    final void start(int x, int y) {
        this.x = x;
        this.y = y;
        this.active = true;
        this.finished = false;
        this.pending = false;
        
        this.startTime = SystemClock.uptimeMillis();
        // Chosen so that scale reaches baseScale plus speed·duration² at the end. With a
        // size-to-frame ratio of 2, speed = (4 − 0.5) / 0.5 · 4 = 28, and the final scale is 0.5 +
        // 28 · 0.25 = 7.5.
        speed =
        (Math.max(width/(float)texture.frameWidth,height/(float)texture.frameHeight)*2-baseScale)/duration*4;
    }

    @Override
    public final void visitBuffer(pka.android.drawing.DrawPipe drawPipe) {
        final int baseColor = -6250336;
        if (this.active) {
            int color = baseColor;
            float scale;
            float elapsedTime = (SystemClock.uptimeMillis()-startTime)/1000f;
            if (elapsedTime < duration) {
                scale = baseScale+speed*elapsedTime*elapsedTime;
                color = ColorUtil.blend(baseColor,elapsedTime/duration);
            } else {
                // This is the same value the easing formula gives at elapsed == duration, so the
                // scale does not jump when the animation ends.
                scale = baseScale + duration*(speed * duration);
                // the finish callback fires on the second frame past the end
                if (!finished) {
                    // Only start() clears finished, so onFinished runs once per start.
                    if (pending) {
                        finished = true;
                        pending = false;
                        onFinished();
                    } else {
                        pending = true;
                    }
                }
            }
            drawPipe.drawSubtextureScaled(texture, x, y, scale, color);
        }
    }
    
    protected void onFinished() {
        
    }
}
