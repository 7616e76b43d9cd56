/*
 * Offsets the current GL matrix by op.x and op.y rather than by values from the data array; z
 * stays 0, so later drawing keeps its depth.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Translates the current matrix from parameters
 */
public final class TranslateCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        state.gl.glTranslatef(op.x, op.y, 0);
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
