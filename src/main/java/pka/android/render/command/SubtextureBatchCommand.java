/*
 * Draws four-int sprites through SpriteLayout. It draws either directly in execute, or in two
 * steps: fillBuffer packs into a caller buffer and afterDraw draws later.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.buffer.layout.SpriteLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class SubtextureBatchCommand extends Command {
    private final static short stride = 4; // Stride of input data

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        Subtexture.packXYC(data, index, op.chunkSize, state.byteBuffer, 0);
        state.bindTexture(op.texture);

        int indexCountToDraw = (op.chunkSize / stride) * 6;
        SpriteLayout.INSTANCE.draw(state, state.byteBuffer, indexCountToDraw);

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        int number = op.chunkSize;
        int indexCountToDraw = (number / stride) * 6;
        Subtexture.packXYC(data, index, number, buffer, 0);
        // A chunkSize of 8 gives 12 indices and a return value of 60; afterDraw divides by 5 to
        // get 12 back.
        return indexCountToDraw * 5;
    }

    @Override
    public final void afterDraw(GlStateCache state, int numberOfIndices) {
        // Draws from state.byteBuffer, not from the buffer that fillBuffer was given.
        SpriteLayout.INSTANCE.draw(state, state.byteBuffer, numberOfIndices / 5);
    }
}
