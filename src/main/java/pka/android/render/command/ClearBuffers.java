/*
 * Clears buffers using two ints from the data array: a packed ARGB clear color, then the GL clear
 * mask. Each channel byte is divided by 256, so 0x80FF0000 gives red 255/256 and alpha 0.5.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class ClearBuffers extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        int color = data[index++];
        int mask = data[index];
        state.gl.glClearColor(((color & 0x00FF0000) >> 16) / 256f,
                              ((color & 0x0000FF00) >> 8) / 256f,
                              (color & 0x000000FF) / 256f,
                              (color >>> 24) / 256f);
        state.gl.glClear(mask);
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
