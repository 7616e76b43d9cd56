/*
 * Draws a sprite group like SpriteGroup does, but skips children whose bounds lie wholly outside
 * the visible rectangle passed in by the parent. The background is drawn in the group's own frame.
 * The pipe state is then pushed and translated by position plus offset, so children draw in
 * content coordinates, and it is popped afterwards.
 */
package pka.android.sprite;

import pka.android.core.util.Rect;
import pka.android.drawing.DrawPipe;
import pka.util.collection.WidgetList;

final public class ClippedSpriteGroup extends SpriteGroup {

    public ClippedSpriteGroup() {
    }

    public ClippedSpriteGroup(WidgetList a_sprites) {
        super(a_sprites);
    }

    @Override
    public final void drawContent(DrawPipe a_pipe, Rect a_visibleRectInParent) {
        if (isVisible()) {
            if (background != null) {
                background.draw(a_pipe, x, y, width, height);
            }
            a_pipe.pushState();
            a_pipe.translateInt(x + offsetX, y + offsetY);
            Sprite[] arr = (Sprite[]) sprites.getArray();
            for (int n = 0, c = sprites.size(); n < c; ++n) {
                Sprite sp = arr[n];
                if (sp != null) {
                    // Child bounds in the parent's frame: getViewWidth and getViewHeight return
                    // the child's x and y, so a child at 5 in a group at x 10 with offsetX 4
                    // starts at 19.
                    int l = x + offsetX + sp.getViewWidth();
                    int t = y + offsetY + sp.getViewHeight();
                    int r = l + sp.getWidth();
                    int b = t + sp.getHeight();
                    boolean use = true;
                    // A child is dropped only when both of its edges are past the same side. With
                    // a visible left of 0, a child spanning -20 to -5 is skipped, but one ending
                    // exactly at 0 is still drawn.
                    if ((l < a_visibleRectInParent.left && r < a_visibleRectInParent.left)
                            || (l > a_visibleRectInParent.right && r > a_visibleRectInParent.right)
                            || (t < a_visibleRectInParent.top && b < a_visibleRectInParent.top)
                            || (t > a_visibleRectInParent.bottom && b > a_visibleRectInParent.bottom)) {
                        use = false;
                    }
                    if (use) {
                        sp.visitBuffer(a_pipe);
                    }
                }
            }
            a_pipe.popState();
            super.drawContent(a_pipe, a_visibleRectInParent);
        }
    }

}
