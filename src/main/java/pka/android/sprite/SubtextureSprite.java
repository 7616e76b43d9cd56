/*
 * Draws a subtexture at the sprite's position, taking width and height from the frame whenever the
 * subtexture is set.
 */
package pka.android.sprite;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;

public class SubtextureSprite extends SizedSprite {

    protected Subtexture subtexture;

    // -----------------------------------------------------
    // Constructors

    public SubtextureSprite() {
    }

    public SubtextureSprite(Subtexture a_tex) {
        setSubtexture(a_tex);
    }
    
    
    public SubtextureSprite(Subtexture a_tx, int a_x) {
        setSubtexture(a_tx);
        setPosition(a_x, 0);
    }

    // -----------------------------------------------------
    // Methods

    @Override
    public void visitBuffer(DrawPipe a_pipe) {
        if (visibility != 0) {
            // Width and height are not passed to this draw call, only the position and the
            // visibility value.
            a_pipe.drawSubtextureAt(subtexture, x, y, visibility);
        }
    }

    public final void setSubtexture(Subtexture a_tex) {
        subtexture = a_tex;
        // Frame sizes are truncated to whole pixels, and a null subtexture leaves a 0-by-0 sprite.
        width = subtexture == null ? 0 : (int) subtexture.frameWidth;
        height = subtexture == null ? 0 : (int) subtexture.frameHeight;
    }
}
