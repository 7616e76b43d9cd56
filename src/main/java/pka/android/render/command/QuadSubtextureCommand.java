/*
 * Packs thirteen data ints per quad into the shared state buffer and draws them through
 * SpriteLayout with the op's texture bound; fillBuffer writes nothing.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.buffer.layout.SpriteLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public class QuadSubtextureCommand extends Command {
    private final static short stride = 13;

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        int indexCountToDraw = (op.chunkSize / stride) * 6;
        // Checked only when assertions are on: the index count times 5, shifted left by 2, is 20
        // bytes per index, so 26 ints give 12 indices and need a capacity above 240 bytes.
        assert indexCountToDraw * 5 << 2 < state.byteBuffer.capacity() :
                "Buffer overflow " + state.byteBuffer;
        Subtexture.packXYQuadC(data, index, op.chunkSize, state.byteBuffer, 0);

        // Render everything
        state.bindTexture(op.texture);
        SpriteLayout.INSTANCE.draw(state, state.byteBuffer, indexCountToDraw);

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
