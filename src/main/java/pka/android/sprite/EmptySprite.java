/*
 * Base for sprites that report zero width and height whatever their position.
 */
package pka.android.sprite;

public abstract class EmptySprite extends Sprite {

    @Override
    final public int getWidth() {
        return 0;
    }

    @Override
    final public int getHeight() {
        return 0;
    }

}
