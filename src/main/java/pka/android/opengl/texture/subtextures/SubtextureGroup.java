/*
 * Holds subtextures plus an int array of offsets and moves both through the pka.io stream format.
 * write emits the subtextures as a flattenable array, with a presence byte and a block for each
 * element, then the offsets as a length-prefixed int array. read consumes them in the same order,
 * so the two methods must change together.
 */
package pka.android.opengl.texture.subtextures;

import java.io.IOException;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.Texture;
import pka.io.Flattenable;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class SubtextureGroup implements Flattenable {

    public SubtextureGroup() {
    }

    public Subtexture[] subtextures;

    public int[] offsets;

    public void render(DrawPipe pipe, int x, int y) {
        final Subtexture[] arr = this.subtextures;
        for (final Subtexture st : arr) {
            pipe.drawSubtexture(st, x, y);
        }
    }

    public int count() {
        return subtextures.length;
    }

    /** empty */
    public static final SubtextureGroup EMPTY = new SubtextureGroup((byte) 0);

    /**
     * The byte parameter only separates this constructor from the public no-arg one. It gives
     * zero-length arrays, so count() returns 0 and render draws nothing, whereas the no-arg
     * constructor leaves both arrays null.
     */
    private SubtextureGroup(byte x) {
        this.subtextures = new Subtexture[0];
        this.offsets = new int[0];
    }

    /**
     * Bind all subtextures to provided texture holder
     */
    public void bindAll(Texture textureHolder) {
        // A null array or a null element is skipped rather than failing.
        if (subtextures != null) {
            for (final Subtexture st : subtextures) {
                if (st != null) {
                    st.attach(textureHolder);
                }
            }
        }
    }

    // Schema instance is created once and not kept
    static {
        new SubtextureGroupSchema(SubtextureGroup.class);
    }

    @Override
    public final void write(final ObjectWriter os) throws IOException {
        os.writeFlattenableArray(subtextures, Subtexture.class);
        os.writeInts(offsets);
    }

    @Override
    public final void read(final ObjectReader is, int version) throws IOException {
        subtextures = (Subtexture[]) is.readArray(Subtexture.SCHEMA);
        offsets = is.readInts(null);
    }

    /**
     * Fills every slot with a fresh instance, so code that reads into existing objects, such as
     * readFlattenableArrayInto, never meets a null element.
     */
    public static SubtextureGroup[] newArray(int size) {
        SubtextureGroup[] ret = new SubtextureGroup[size];
        for (int i = 0; i < size; i++) {
            ret[i] = new SubtextureGroup();
        }
        return ret;
    }
}
