/*
 * Abstract base for leaf widgets that only record a size: visitOffset stores its two arguments as
 * width and height, which getWidth and getHeight return. Drawing to a renderer does nothing, touch
 * handling always declines with false so a CompositeWidget passes the touch on to the next child,
 * and the view dimensions are 0. Every method except the two view getters is final.
 */
package pka.android.widget;

import pka.android.drawing.DrawVisitor;
import pka.android.core.util.Sized;
import pka.android.gesture.touch.TouchHandler;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;

public abstract class SizedWidget implements DrawVisitor, TouchHandler, Sized {
    protected int width;
    protected int height;

    /**
     * @see pka.android.drawing.DrawVisitor#visitBuffer(pka.android.renderer.GameRenderer)
     */
    @Override
    public final void visitRenderer(GameRenderer renderer) {}

    /**
     * @see pka.android.drawing.DrawVisitor#visitOffset(int,
     *      int)
     */
    @Override
    public final void visitOffset(int x, int y) {
        this.width = x;
        this.height = y;
    }

    /** Default does nothing. */
    @Override
    public final boolean handle(int xPress, int yPress, TouchState state) {
        return false;
    }

    /** @see pka.android.core.util.Sized#getHeight() */
    @Override
    public final int getHeight() {
        return height;
    }

    /** @see pka.android.core.util.Sized#getWidth() */
    @Override
    public final int getWidth() {
        return width;
    }

    /** Always placed at the origin. */
    @Override
    public int getViewWidth() {
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }
}
