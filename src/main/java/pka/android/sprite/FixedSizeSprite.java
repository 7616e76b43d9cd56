/*
 * Takes up a given width and height without drawing anything, so it can reserve space in a layout.
 */
package pka.android.sprite;

import pka.android.drawing.DrawPipe;

/** A spaceholder implementation of Sized. */
final public class FixedSizeSprite extends SizedSprite {

    // -----------------------------------------------------
    // Constructors
    
    public FixedSizeSprite() {
    }

    /**
     * Sizes are stored as given; the no-argument form leaves both at 0.
     */
    public FixedSizeSprite(int a_width, int a_height) {
        width = a_width;
        height = a_height;
    }
    
    // -----------------------------------------------------
    // Methods
    
    @Override
    final public void visitBuffer(DrawPipe a_buffer) {
    }    

}
