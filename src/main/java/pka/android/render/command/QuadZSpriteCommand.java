/*
 * Draws quads that carry a Z coordinate, eleven data ints each, by packing them into the shared
 * state buffer and drawing through MeshLayout. Only the immediate execute path exists, because
 * fillBuffer throws.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.buffer.layout.MeshLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Renders quads with a Z coordinate
 */
public final class QuadZSpriteCommand extends Command {
    private final static short stride = 11; // Stride of input data

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        int count = op.chunkSize;
        // A chunkSize of 22 yields 2 quads and 12 indices; any leftover ints short of eleven add
        // no indices.
        int indexCountToDraw = (count / stride) * 6;

        Subtexture.packXYZCQuad(data, index, count, state.byteBuffer, 0);

        // Render everything
        state.bindTexture(op.texture);
        MeshLayout.INSTANCE.draw(state, state.byteBuffer, indexCountToDraw);

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
