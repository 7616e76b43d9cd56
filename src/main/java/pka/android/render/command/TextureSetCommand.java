/*
 * Casts the op's texture to CopyTexture and calls its renderTo with the GL state, so any other
 * texture type throws ClassCastException; the data array and the vertex buffer go unused.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.CopyTexture;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class TextureSetCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        ((CopyTexture) op.texture).renderTo(state);
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
