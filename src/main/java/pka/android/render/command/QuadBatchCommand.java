/*
 * Draws a chunk of textured quads, eight data ints per quad. It either draws at once from the
 * shared state buffer, or works in two steps: fillBuffer packs into a caller buffer, and afterDraw
 * sets VBO pointers and draws through MeshLayout.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.QuadSubtexture;
import pka.android.opengl.buffer.layout.MeshLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class QuadBatchCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        final int number = op.chunkSize;
        // Only whole quads count: a chunkSize of 16 gives 2 quads and 12 indices, six per quad.
        final int indexCountToDraw = (number / 8) * 6;

        QuadSubtexture.packC4(data, index, number, state.byteBuffer, 0);
        state.bindTexture(op.texture);
        MeshLayout.INSTANCE.draw(state, state.byteBuffer, indexCountToDraw);

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        final int number = op.chunkSize;
        final int indexCountToDraw = (number / 8) * 6;
        QuadSubtexture.packC4(data, index, number, buffer, 0);
        // Returns six times the index count, which is 72 for 16 ints; afterDraw divides by 6,
        // which gives back 12.
        return indexCountToDraw * 6;
    }

    @Override
    public final void afterDraw(GlStateCache state, int numberOfIndices) {
        MeshLayout.INSTANCE.setVboPointers(state);
        MeshLayout.INSTANCE.drawArrays(state, numberOfIndices / 6);
    }
}
