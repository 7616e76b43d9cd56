/*
 * Holds an explicit width and height in fields and returns them as the sprite's size; subclasses
 * set these directly or through the setters.
 */
package pka.android.sprite;

public abstract class SizedSprite extends Sprite {

    // -----------------------------------------------------
    // Members
    
    public int width;

    protected int height;

    // -----------------------------------------------------
    // Methods

    @Override
    final public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
    
    @Override
    public void setSize(int nWidth, int nHeight) {
        width = nWidth;
        height = nHeight;
    }

    @Override
    public void setWidth(int a_width) {
        width = a_width;
    }

    @Override
    public void setHeight(int a_height) {
        height = a_height;
    }

}
