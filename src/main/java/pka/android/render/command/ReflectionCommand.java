/*
 * Copies a framebuffer region the size of the op's texture into that texture. It then draws seven
 * overlapping triangles textured with the copy, each shifted diagonally. Smooth shading fades a
 * grey first-corner colour to zero at the other two corners, and shading is left flat afterwards.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import engine.android.opengl.texture.Texture;
import pka.android.opengl.buffer.layout.SpriteLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class ReflectionCommand extends Command {

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        Texture texture = op.texture;
        ByteBuffer reusableBuffer = state.byteBuffer;
        int width = texture.getWidth();
        int height = texture.getHeight();

        GL10 gl = state.gl;
        gl.glShadeModel(GL10.GL_SMOOTH);
        // Copy from framebuffer to the texture directly
        int x = 8;
        // The region starts 8 pixels from the left, and its top edge is 8 pixels below
        // state.getHeight(); a height of 480 with a 128-pixel texture gives y = 344.
        int y = state.getHeight() - height - 8;
        state.bindTexture(op.texture);
        state.gl11.glCopyTexImage2D(GL10.GL_TEXTURE_2D, 0, GL11.GL_RGB, x, y, width, height, 0);
        state.checkError();

        // radius takes the values -2, -0.5, 1, 2.5, 4, 5.5 and 7, so the copy is drawn seven
        // times.
        for (float radius = -2; radius < 8; radius += 1.5f) {
            // Rewinds the shared buffer on each pass so that the three vertices start at offset 0.
            reusableBuffer.position(0);
            reusableBuffer.limit(reusableBuffer.capacity());

            float right = radius + width;
            float bottom = radius + height;
            radius += 0;
            float u1 = 1;
            float v1 = 1;
            float u0 = 0;
            float v0 = 0;

            int packedColorNeg = 0x77777777;
            int packedColorPos = 0;
            SpriteLayout.putVertex(reusableBuffer, radius, radius, u0, v1, packedColorNeg);
            SpriteLayout.putVertex(reusableBuffer, right, radius, u1, v1, packedColorPos);
            SpriteLayout.putVertex(reusableBuffer, radius, bottom, u0, v0, packedColorPos);
            SpriteLayout.INSTANCE.draw(state, reusableBuffer, 3);
        }

        gl.glShadeModel(GL10.GL_FLAT);
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
