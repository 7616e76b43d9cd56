package pka.android.widget;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.a.o.wrapper.WrapperWidget;
import pka.util.collection.ObjectArray;
import pka.util.collection.WidgetList;

/**
 * A wrapper around several sprites, wrapping the first one. Blocks setSize()
 * calls to redirect them to all children. Draws the wrapped sprite when
 * visitBuffer(pipe) is called.
 */

public final class WidgetChain extends WrapperWidget {

    private WidgetList children;

    public WidgetChain(Sprite... children) {
        // The first sprite is wrapped; an empty argument list throws
        // ArrayIndexOutOfBoundsException.
        super(children[0]);
        this.children = new ObjectArray(children);
    }

    /**
     * Blocks the setSize call, and redirects it directly to all children.
     * 
     * @see pka.android.a.o.wrapper.WrapperWidget#setSize(int,
     *      int)
     */
    @Override
    public final void setSize(int width, int height) {
        // Every non-null child gets the size, not only the wrapped one; super.setSize is not
        // called.
        Sprite[] srcArr = ((Sprite[]) children.getArray());
        int siz2 = children.size();
        for (int i = 0; i < siz2; i++) {
            Sprite c = srcArr[i];
            if (c != null) c.setSize(width, height);
        }
    }

    @Override
    public final void visitBuffer(DrawPipe pipe) {
        // Only the wrapped sprite draws; the others only follow its size.
        wrapped.visitBuffer(pipe);
    }
}
