/*
 * Restores the GL matrix saved by a matching PushMatrixCommand; it ignores the data array and
 * returns 0 from both methods, writing no vertex data.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Pops a matrix from matrix stack
 */
public final class PopMatrixCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        state.gl.glPopMatrix();
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
