/*
 * Base of the sprite tree: it holds a position and a visibility value, and builds hit testing,
 * centring and edge helpers on getWidth and getHeight, which subclasses supply. Touches arrive in
 * the parent's coordinates through handle, which checks bounds and then hands local coordinates to
 * hitTestChildren. Drawing goes through visitBuffer, which drawContent calls by default.
 */
package pka.android.sprite;

import android.util.Log;

import pka.android.core.util.Rect;
import pka.android.core.util.Sized;
import pka.android.core.viewport.ViewportContent;
import pka.android.drawing.DrawPipe;
import pka.android.drawing.DrawVisitor;
import pka.android.gesture.touch.TouchHandler;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.util.text.HexEncoder;

public abstract class Sprite implements DrawVisitor, TouchHandler, Sized, ViewportContent {

    // -----------------------------------------------------
    // Members

    // 0 hides the sprite; any other value is handed to the draw calls
    public int visibility = -1;

    public int x;
    
    public int y;

    // -----------------------------------------------------
    // Methods

    public void setSize(int nWidth, int nHeight) {
        setWidth(nWidth);
        setHeight(nHeight);
    }

    public void setWidth(int a_width) {
    }

    public void setHeight(int a_height) {
    }

    public boolean hitTestChildren(int x, int y, TouchState a_touchState) {
        return false;
    }
    
    @Override
    public boolean handle(int x, int y, TouchState a_touchState) {
        // The point must lie inside this sprite's bounds, and the coordinates passed on are
        // relative to its top-left. Since the base hitTestChildren returns false, only subclasses
        // that override it can claim a touch.
        return isVisible() && containsPoint(x, y) 
                && hitTestChildren(x - this.x, y - this.y, a_touchState);
    }
    
    public void onAttach() {
    }

    @Override
    public void visitRenderer(GameRenderer r) {
    }

    public void onDetach() {
    }

    @Override
    public void visitOffset(int nx, int ny) {
    }

    public final boolean containsPoint(int x, int y) {
        x -= this.x;
        y -= this.y;
        // Bounds are half-open: for x 10 and width 20, points 10 to 29 hit and 30 misses.
        // Zero-size sprites never hit.
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    @Override
    public final int getViewWidth() {
        return x;
    }

    @Override
    public final int getViewHeight() {
        return y;
    }

    public void setX(int a_x) {
        this.x = a_x;
    }

    public void setY(int a_y) {
        this.y = a_y;
    }

    public void setPosition(int a_x, int a_y) {
        this.x = a_x;
        this.y = a_y;
    }

    public final int getCenterX() {
        // Integer division rounds down: x 10 and width 5 give 12.
        return x + getWidth() / 2;
    }

    public final int getCenterY() {
        return y + getHeight() / 2;
    }

    public final int getRight() {
        return x + getWidth();
    }

    public final int getBottom() {
        return y + getHeight();
    }

    public void setVisibilityValue(int val) {
        visibility = val;
    }

    public void setVisible(boolean bt) {
        if (!bt) {
            visibility = 0;
        } else if (visibility == 0) {
            visibility = -1;
        }
    }

    public boolean isVisible() {
        return visibility != 0;
    }    

    @Override
    public String toString() {
        return "SpriteXY: " + x + "/" + y + " Size: " + getWidth() + "/" + getHeight() + "  " + super.toString();
    }

    public final void centerOn(int a_width, int a_height) {
        // Uses the sprite's own size: width 30 in an area of 100 places it at 35. A sprite larger
        // than the area gets a negative position.
        setPosition((a_width - getWidth()) / 2, (a_height - getHeight()) / 2);
    }
    
    public final void centerIn(Sprite a_surrounding) {
        setPosition(a_surrounding.x + (a_surrounding.getWidth() - getWidth()) / 2,
                a_surrounding.y + (a_surrounding.getHeight() - getHeight()) / 2);
    }
    
    public final void centerX(int a_surroundingWidth) {
        x = (a_surroundingWidth - getWidth()) / 2;
    }

    public final void centerY(int a_surroundingHeight) {
        y = (a_surroundingHeight - getHeight()) / 2;
    }

    @Override
    public void drawContent(DrawPipe a_pipe, Rect a_visibleRectInParent) {
        visitBuffer(a_pipe);
    }
    
    public void onLayout(int a_parentWidth, int a_parentHeight) {
    }

    public void dump(int a_tabs) {
        Log.d("sphdeb", HexEncoder.indent(a_tabs) + toString());
    }
    
}
