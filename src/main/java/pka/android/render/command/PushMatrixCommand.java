/*
 * Saves the current GL matrix so that later translate or scale commands can be undone by
 * PopMatrixCommand; neither the data array nor the vertex buffer is touched.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Pushes a matrix onto matrix stack
 */
public final class PushMatrixCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        state.gl.glPushMatrix();
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
