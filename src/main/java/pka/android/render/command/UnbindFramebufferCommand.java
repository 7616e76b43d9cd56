/*
 * Binds framebuffer 0 through the OES extension, which sends later drawing back to the default
 * framebuffer, for example after a TextureBindCommand. It reads no data and writes no vertices.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL11ExtensionPack;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class UnbindFramebufferCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        state.gl11Ext.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
