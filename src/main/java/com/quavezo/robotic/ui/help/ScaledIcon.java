/*
 * Sprite for an icon, drawn with a colour, whose size is capped at 36 px wide with proportions
 * kept. The single-argument constructor passes -1 as the colour, which is stored in visibility and
 * used for every draw.
 */
package com.quavezo.robotic.ui.help;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;

final class ScaledIcon extends SizedSprite {
    private Subtexture icon;
    private float scale;

    public ScaledIcon(final Subtexture subtex) {
        this(subtex, -1);
    }

    public ScaledIcon(final Subtexture subtex, final int color) {
        this.icon = subtex;
        // For example, width 72 and height 48 give scale 0.5 and a size of 36x24. For narrower
        // icons, scale stays 0, which visitBuffer uses to choose the unscaled path.
        if (this.icon.width > 36) {
            this.scale = 36.0f / this.icon.width;
            this.width = (int) (this.scale * this.icon.width);
            this.height = (int) (this.scale * this.icon.height);
        } else {
            this.width = this.icon.width;
            this.height = this.icon.height;
        }
        this.visibility = color;
    }

    @Override
    public final void visitBuffer(final DrawPipe buffer) {
        if (this.scale != 0.0f) {
            // Margins and frame size use the same factor, so the trimmed texture lines up with the
            // scaled box.
            buffer.drawSubtextureRect(this.icon, (int) (this.x - this.scale * this.icon.marginX), (int) (this.y - this.scale * this.icon.marginY), (int) (this.scale * this.icon.frameWidth), (int) (this.scale * this.icon.frameHeight), this.visibility);
        } else {
            buffer.drawSubtextureAt(this.icon, this.x - this.icon.marginX, this.y - this.icon.marginY, this.visibility);
        }
    }
}
