/*
 * Draws four-int sprites through SpriteLayout with blending off. The current matrix is temporarily
 * replaced by identity, so the coordinates bypass earlier translate and scale commands.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.buffer.layout.SpriteLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Draws a chunk of sprites with the identity matrix and blending off
 */
public class SpriteBatchCommand extends Command {
    private final static short stride = 4; // Stride of input data

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        GL10 gl = state.gl;

        // Blending is switched back on at the end whatever its earlier setting was, so anything
        // that needs blending off afterwards has to set it again.
        state.setBlend(false);

        gl.glPushMatrix();
        gl.glLoadIdentity();

        int number = op.chunkSize;
        int indexCountToDraw = (number / stride) * 6;
        // An assertion-only check of 20 bytes per index: a chunkSize of 8 gives 12 indices, which
        // need a capacity above 240 bytes.
        assert indexCountToDraw * 5 << 2 < state.byteBuffer.capacity() :
                "Buffer overflow " + state.byteBuffer;
        Subtexture.packXYC(data, index, number, state.byteBuffer, 0);

        // Render everything
        state.bindTexture(op.texture);
        SpriteLayout.INSTANCE.draw(state, state.byteBuffer, indexCountToDraw);

        gl.glPopMatrix();

        state.setBlend(true);

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
