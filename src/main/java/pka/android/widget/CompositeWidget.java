package pka.android.widget;

import pka.android.drawing.DrawPipe;
import pka.android.drawing.DrawVisitor;
import pka.android.core.util.Rect;
import pka.android.core.util.Sized;
import pka.android.gesture.touch.TouchHandler;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.android.core.viewport.ViewportContent;
import pka.util.collection.ObjectArray;
import pka.util.collection.WidgetList;

/**
 * A composite widget, which contains draw sources and touch handlers. The width
 * and height are the last given visitOffset values, and the rect to draw is
 * ignored. This class can be used as {@link ViewportContent}.
 */
public class CompositeWidget implements DrawVisitor, TouchHandler, Sized, ViewportContent {

    /**
     * These hold the last values given to visitOffset, not a measured size.
     */
    protected int width3;
    protected int height3;

    public WidgetList children;

    public CompositeWidget() {}

    /** Directly initialize children list. */
    public CompositeWidget(WidgetList children) {
        this.children = children;
    }

    public CompositeWidget(int amount) {
        // The backing array starts with null slots; nulls are skipped when visiting.
        this(new ObjectArray(new DrawVisitor[amount]));
    }

    /** Patch a drawSource to this composite. */
    public final void setChild(int index, DrawVisitor widget) {
        ((DrawVisitor[]) children.getArray())[index] = widget;
    }

    public final void setChildren(DrawVisitor... arr) {
        children = new ObjectArray(arr);
    }

    /**
     * Implements DrawVisitor, by iterating over all children and calling
     * visitBuffer(renderer) for each.
     */
    @Override
    public void visitRenderer(GameRenderer renderer) {
        // The backing array must be a DrawVisitor[], or this cast throws ClassCastException.
        DrawVisitor[] arr = (DrawVisitor[]) children.getArray();
        int size = children.size();
        for (int idx = 0; idx < size; idx++) {
            DrawVisitor e = arr[idx];
            if (e != null) e.visitRenderer(renderer);
        }
    }

    /**
     * Implements DrawVisitor, by iterating over all children and calling
     * visitBuffer(pipe) for each.
     */
    @Override
    public void visitBuffer(DrawPipe pipeline) {
        DrawVisitor[] arr = (DrawVisitor[]) children.getArray();
        int size = children.size();
        for (int idx = 0; idx < size; idx++) {
            DrawVisitor e = arr[idx];
            if (e != null) e.visitBuffer(pipeline);
        }
    }

    /**
     * Implements DrawVisitor, by iterating over all children and calling
     * visitOffset(offX, offY) for each.
     */
    @Override
    public void visitOffset(int x, int y) {
        // Stores the offset as this widget's size, then passes it unchanged to every child.
        this.width3 = x;
        this.height3 = y;

        DrawVisitor[] arr = (DrawVisitor[]) children.getArray();
        int size = children.size();
        for (int idx = 0; idx < size; idx++) {
            DrawVisitor e = arr[idx];
            if (e != null) e.visitOffset(x, y);
        }
    }

    /**
     * Passes this to all children's (loopBack iteration) handle method, until
     * first returns true, then immediately returns true.
     */
    @Override
    public boolean handle(int xPress, int yPress, TouchState state) {
        DrawVisitor[] arr = (DrawVisitor[]) children.getArray();
        // iterate loop back for being able to hit front most elements first
        int max = children.size() - 1;
        for (int idx = max; idx >= 0; idx--) {
            DrawVisitor e = arr[idx];
            if (e != null) {
                // Children that are not TouchHandlers are skipped; the first true ends the search.
                if (e instanceof TouchHandler && ((TouchHandler) e).handle(xPress, yPress, state)) return true;
            }
        }
        return false;
    }

    /** @see pka.android.core.util.Sized#getHeight() */
    @Override
    public final int getHeight() {
        return height3;
    }

    /** @see pka.android.core.util.Sized#getWidth() */
    @Override
    public final int getWidth() {
        return width3;
    }

    /** Always placed at the origin. */
    @Override
    public int getViewWidth() {
        // The view origin is always zero.
        return 0;
    }

    @Override
    public int getViewHeight() {
        return 0;
    }

    /** @see pka.android.core.viewport.ViewportContent#drawContent(pka.android.drawing.DrawPipe,
     *      pka.android.core.util.Rect) */
    @Override
    public final void drawContent(DrawPipe pipe, Rect area) {
        // area is ignored; every child draws.
        visitBuffer(pipe);
    }

}
