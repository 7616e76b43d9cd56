/*
 * Draws a subtexture stretched to a width and height that are fixed when it is built, rather than
 * following the frame size.
 */
package pka.android.sprite;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;

public class ScaledSubtextureSprite extends SizedSprite {

    // -----------------------------------------------------
    // Members

    protected Subtexture subtexture;

    // -----------------------------------------------------
    // Constructors

    public ScaledSubtextureSprite() {
    }

    public ScaledSubtextureSprite(Subtexture st, float scale) {
        // The subtexture must be non-null here. A 33-by-20 frame at scale 1.5 becomes 49 by 30
        // after truncation.
        this(st, (int) (st.frameWidth * scale), (int) (st.frameHeight * scale));
    }

    public ScaledSubtextureSprite(Subtexture tx, int nWidth, int nHeight) {
        this.subtexture = tx;
        setSize(nWidth, nHeight);
        setPosition(0, 0);
    }

    // -----------------------------------------------------
    // Methods

    @Override
    public void visitBuffer(DrawPipe a_pipe) {
        if (visibility != 0) {
            a_pipe.drawSubtextureRect(subtexture, x, y, width, height, visibility);
        }
    }
}
