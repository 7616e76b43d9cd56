/*
 * Icon token drawn in a box of at most 36x36 that shows the texture at full size for two seconds
 * after a long press. handle claims the touch release, onRelease records the press time on a long
 * click, and visitBuffer draws the unscaled texture while inside that window. Once the window
 * passes, visitBuffer clears the time and returns to the scaled drawing.
 */
package com.quavezo.robotic.ui.help;

import android.os.SystemClock;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.ScaledSubtextureSprite;

public final class HighlightedIcon extends ScaledSubtextureSprite implements ReleaseListener {
    private long pressTime;

    public HighlightedIcon(final Subtexture subtex) {
        super(subtex, 36, 36);
        // Only icons under 36 in both dimensions keep their natural size; otherwise the 36x36 size
        // passed to the superclass stays.
        if (subtex.frameWidth < 36 && subtex.frameHeight < 36) {
            this.width = subtex.frameWidth;
            this.height = subtex.frameHeight;
        }
    }

    @Override
    public final boolean handle(final int mode, final int keyCode, final TouchState state) {
        state.tryClaimRelease(this);
        return true;
    }

    @Override
    public final void onRelease(final boolean longClicked, final boolean touchLost) {
        if (longClicked) {
            this.pressTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public final void visitBuffer(final DrawPipe buffer) {
        // draws the texture unscaled for two seconds after the press
        if (this.pressTime != 0L) {
            if (this.pressTime + 2000L >= SystemClock.uptimeMillis()) {
                // Shifted left and up by the size difference, so the full-size texture extends up
                // and left from the box's bottom-right corner. For example, frame 72 with width 36
                // moves x back by 36.
                buffer.drawSubtexture(this.subtexture, this.x - (this.subtexture.frameWidth - this.width), this.y - (this.subtexture.frameHeight - this.height));
                return;
            }
            // Clearing the time skips the clock check on later frames.
            this.pressTime = 0L;
        }
        super.visitBuffer(buffer);
    }
}
