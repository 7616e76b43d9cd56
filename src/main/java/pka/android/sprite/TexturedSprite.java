/*
 * Draws a whole texture as one quad spanning the sprite's width and height, with corners given
 * top-left, top-right, bottom-right, bottom-left.
 */
package pka.android.sprite;

import engine.android.opengl.texture.Texture;
import pka.android.drawing.DrawPipe;

final public class TexturedSprite extends SizedSprite {

    // -----------------------------------------------------
    // Members
    
    private Texture texture;

    // -----------------------------------------------------
    // Constructors
    
    public TexturedSprite(Texture a_texture) {
        texture = a_texture;
    }
    
    // -----------------------------------------------------
    // Methods

    @Override
    final public void visitBuffer(DrawPipe a_pipe) {
        // Texture coordinates run from 0 up to the sprite size divided by the texture size, so a
        // 128-wide sprite on a 64-wide texture reaches 2.0 across. Visibility is passed to the
        // draw call here rather than checked before it.
        a_pipe.drawTexturedQuad(texture, //
                0, 0, (float)width / texture.getWidth(), (float)height / texture.getHeight(),//
                x, y, x + width, y, //
                x + width, y + height, //
                x, y + height, //
                visibility);
    }
    
}
