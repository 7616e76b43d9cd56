/*
 * Draws five-int sprites with a Z coordinate through MeshLayout. It either draws at once from the
 * shared state buffer, or fillBuffer packs the same data into a caller buffer; afterDraw stays the
 * base no-op.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.buffer.layout.MeshLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Renders sprites with a Z coordinate
 */
public final class SpriteZCommand extends Command {
    private final static short stride = 5; // Stride of input data

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        int number = op.chunkSize;
        int indexCountToDraw = (number / stride) * 6;
        Subtexture.packXYZC(data, index, number, state.byteBuffer, 0);

        state.bindTexture(op.texture);
        MeshLayout.INSTANCE.draw(state, state.byteBuffer, indexCountToDraw);
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        int number = op.chunkSize;
        int indexCountToDraw = (number / stride) * 6;
        Subtexture.packXYZC(data, index, number, buffer, 0);
        // Returns five times the index count, so a chunkSize of 10 gives 2 sprites, 12 indices and
        // a return value of 60.
        return indexCountToDraw * 5;
    }
}
