/*
 * Draws sprites of six data ints each by packing them with packXYZCScale into the shared state
 * buffer, then drawing through MeshLayout with the op's texture bound. fillBuffer throws, so this
 * command runs only through execute.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.buffer.layout.MeshLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Fixed scale sprites with no rotation
 */
public final class ScaledSpriteCommand extends Command {
    private final static short stride = 6; // Stride of input data

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        // Update spritevertices with current index data
        int number = op.chunkSize;
        Subtexture.packXYZCScale(data, index, number, state.byteBuffer, 0);

        // Render everything
        state.bindTexture(op.texture);
        // A chunkSize of 18 gives 3 sprites and 18 indices.
        int indexCountToDraw = (number / stride) * 6;
        MeshLayout.INSTANCE.draw(state, state.byteBuffer, indexCountToDraw);

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
