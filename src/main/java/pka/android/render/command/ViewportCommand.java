/*
 * Pushes a scissor rectangle from four data ints in the order left, bottom, width, height. Java
 * evaluates the arguments left to right, so the index++ calls read them in sequence; FinishCommand
 * pops the rectangle.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class ViewportCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        state.pushScissor(data[index++], // Left
                data[index++], // Bottom
                data[index++], // Width
                data[index]); // Height

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
