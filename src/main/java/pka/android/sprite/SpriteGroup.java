/*
 * Holds a list of child sprites that are drawn and hit-tested inside the group's own frame,
 * shifted by offsetX and offsetY. An optional nine-patch background is drawn across the group's
 * full size. Layout helpers size the group from its children's extent plus the padding fields, and
 * onChildrenChanged is a hook called after changes to the container or padding and on attach and
 * detach. Null entries in the list are tolerated by every loop over it, and detach is passed down
 * to each child.
 */
package pka.android.sprite;

import android.util.Log;

import com.quavezo.robotic.ui.lab.marker.Marker;
import pka.android.core.viewport.ViewportContent;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import engine.android.opengl.texture.NinePatch;
import pka.util.text.HexEncoder;
import pka.util.collection.ObjectArray;
import pka.util.collection.WidgetList;

public class SpriteGroup extends SizedSprite implements Marker, ViewportContent {

    protected WidgetList sprites;

    public int offsetX;

    public int offsetY;

    /**
     * Extra space added by layoutVertical; it is set only by setPadding and setOffsetsToZero.
     */
    private int layoutY;

    /**
     * Extra space added by layoutHorizontal after the content width.
     */
    public int margin;

    public NinePatch background;

    // -----------------------------------------------------
    // Constructors

    public SpriteGroup() {
    }
    
    public SpriteGroup(WidgetList a_sprites) {
        setContainer(a_sprites);
    }

    public SpriteGroup(Sprite... a_sprites) {
        this(new ObjectArray(a_sprites));
    }

    // -----------------------------------------------------
    // Methods
    
    public void onChildrenChanged() {
    }

    public void setContainer(WidgetList a_ctr) {
        // Both calls dereference the container, so a null container throws before sprites is
        // replaced.
        a_ctr.getArray();
        a_ctr.size();
        sprites = a_ctr;
        onChildrenChanged();
    }

    public void setSprites(Sprite... a_sprites) {
        setContainer(new ObjectArray(a_sprites));
    }

    public final Sprite[] getSprites() {
        return (Sprite[]) sprites.getArray();
    }

    public final void setPadding(int a_padd) {
        // Uses one value for both offsets and both layout spacings. Padding 4 around children
        // reaching 100 across gives a width of 108 after layoutBounds.
        offsetX = offsetY = layoutY = margin = a_padd;
        onChildrenChanged();
    }

    public final void setOffsetsToZero(int a_additionalInterY) {
        offsetY = layoutY = 0;
        offsetX = 8;
        margin = a_additionalInterY;
        onChildrenChanged();
    }
    
    public final void setTexture(NinePatch a_tex) {
        background = a_tex;
    }
    
    public void drawChildren(DrawPipe a_pipe) {
        Sprite[] arr = (Sprite[]) sprites.getArray();
        for (int n = 0, c = sprites.size(); n < c; ++n) {
            Sprite sp = arr[n];
            if (sp != null) {
                sp.visitBuffer(a_pipe);
            }
        }
    }

    @Override
    public void visitBuffer(DrawPipe a_pipe) {
        if (isVisible()) {
            if (background != null) {
                background.draw(a_pipe, x, y, width, height);
            }
            // State is pushed before translating so children draw relative to offsetX and offsetY
            // inside the group, and popped so later draws are not shifted.
            a_pipe.pushState();
            a_pipe.translateInt(x + offsetX, y + offsetY);
            drawChildren(a_pipe);
            a_pipe.popState();
        }
    }

    @Override
    public boolean hitTestChildren(int x, int y, TouchState a_touchState) {
        // Coordinates arrive from handle relative to the group's top-left and are moved into the
        // content frame: a touch 10 pixels in from the group's left with offsetX 4 reaches the
        // children as 6.
        x -= offsetX;
        y -= offsetY;
        boolean bt = false;
        Sprite[] arr = (Sprite[]) sprites.getArray();
        for (int n = 0, c = sprites.size(); n < c; ++n) {
            Sprite sp = arr[n];
            // Stops at the first child in list order that claims the touch, so earlier entries win
            // where children overlap.
            if (sp != null && sp.handle(x, y, a_touchState)) {
                bt = true;
                break;
            }
        }
        return bt;
    }

    public final void layoutHorizontal(int maxSpriteWidth) {
        setWidth(offsetX + maxSpriteWidth + margin);
    }

    public final void layoutVertical(int maxSpriteHeight) {
        // Height is layoutY plus the given content height plus offsetY: 4, 50 and 4 give 58.
        setHeight(layoutY + maxSpriteHeight + offsetY);
    }

    public final int maxWidth() {
        int ret = 0;
        Sprite[] arr = (Sprite[]) sprites.getArray();
        for (int n = 0, c = sprites.size(); n < c; ++n) {
            Sprite sp = arr[n];
            if (sp != null) {
                int sw = sp.getWidth();
                if (sw > ret) {
                    ret = sw;
                }
            }
        }
        return ret;
    }

    public final int maxHeight() {
        int ret = 0;
        Sprite[] arr = (Sprite[]) sprites.getArray();
        for (int n = 0, c = sprites.size(); n < c; ++n) {
            Sprite sp = arr[n];
            if (sp != null) {
                int sh = sp.getHeight();
                if (sh > ret) {
                    ret = sh;
                }
            }
        }
        return ret;
    }

    /**
     * Finds the furthest right and bottom edges among the children in content coordinates,
     * starting from 0. Children at negative positions therefore add no size, and an empty list
     * leaves only the padding.
     */
    public final void layoutBounds() {
        int totalWidth = 0;
        int totalHeight = 0;
        Sprite[] arr = (Sprite[]) sprites.getArray();
        for (int n = 0, c = sprites.size(); n < c; ++n) {
            Sprite sp = arr[n];
            if (sp != null) {
                int right = sp.getRight();
                int bottom = sp.getBottom();
                if (right > totalWidth) {
                    totalWidth = right;
                }
                if (bottom > totalHeight) {
                    totalHeight = bottom;
                }
            }
        }
        layoutHorizontal(totalWidth);
        layoutVertical(totalHeight);
    }

    @Override
    public final void dump(int a_tabs) {
        super.dump(a_tabs);
        Sprite[] arr = (Sprite[]) sprites.getArray();
        // Counts n down from the size while reading index c - n, which still visits children in
        // list order; each child is indented one level deeper.
        for (int c = sprites.size(), n = c, ax = a_tabs + 1; n > 0; --n) {
            Sprite sp = arr[c - n];
            if (sp == null) {
                Log.d("sphdeb", HexEncoder.indent(ax) + "null");
            } else {
                sp.dump(ax);
            }
        }
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        onChildrenChanged();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Sprite[] arr = (Sprite[]) sprites.getArray();
        for (int n = 0, c = sprites.size(); n < c; ++n) {
            Sprite sp = arr[n];
            if (sp != null) {
                sp.onDetach();
            }
        }
        onChildrenChanged();
    }
}
