/*
 * Draws a subtexture stretched by a scale factor that can be changed. The reported size is
 * computed from the frame size and the scale on each call rather than stored, so changing the
 * scale resizes the sprite at once.
 */
package pka.android.sprite;

import engine.android.opengl.texture.Subtexture;
import pka.android.core.util.Scalable;
import pka.android.drawing.DrawPipe;

final public class ScalableSubtextureSprite extends Sprite implements Scalable {

    // -----------------------------------------------------
    // Members

    private Subtexture subtexture;
    
    public float scale;

    // -----------------------------------------------------
    // Constructors

    public ScalableSubtextureSprite() {
        scale = 1.0f;
    }

    public ScalableSubtextureSprite(Subtexture a_subtex) {
        scale = 1.0f;
        subtexture = a_subtex;
    }			

    /**
     * The byte argument is ignored; this overload only starts the sprite at scale 2 instead of 1.
     */
    public ScalableSubtextureSprite(Subtexture a_subtex, byte dummy) {
        scale = 2.0f;
        subtexture = a_subtex;
    }

    // -----------------------------------------------------
    // Methods

    @Override
    final public void visitBuffer(DrawPipe a_pipe) {
        if (visibility != 0) {
            a_pipe.drawSubtextureRect(subtexture, x, y, getWidth(), getHeight(), visibility);
        }
    }

    @Override
    final public int getWidth() {
        // The result is truncated toward zero: a 33-pixel frame at scale 1.5 gives 49, and a null
        // subtexture gives 0.
        return subtexture == null ? 0 : (int) (subtexture.frameWidth * scale);
    }

    @Override
    final public int getHeight() {
        return subtexture == null ? 0 : (int) (subtexture.frameHeight * scale);
    }

    @Override
    final public float getScale() {
        return scale;
    }

    @Override
    final public void setScale(float a_scale) {
        scale = a_scale;
    }
}
