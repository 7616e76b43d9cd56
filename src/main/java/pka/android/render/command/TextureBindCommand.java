/*
 * Casts the op's texture to FramebufferTexture and calls renderTo with the GL state; any other
 * texture type throws ClassCastException. It reads nothing from the data array.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.FramebufferTexture;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Renders to a framebuffer texture
 */
public final class TextureBindCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        FramebufferTexture ft = (FramebufferTexture) op.texture;
        ft.renderTo(state);
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
