/*
 * Draws sprites that are each scaled and rotated about their world position. Each sprite takes
 * seven ints, and the three float parameters travel as raw int bits. Every sprite becomes two
 * triangles in the shared state buffer, followed by one SpriteLayout draw. fillBuffer throws, so
 * only execute may be used.
 */
package pka.android.render.command;

import android.util.FloatMath;

import java.nio.ByteBuffer;

import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.Texture;
import pka.android.opengl.buffer.layout.SpriteLayout;
import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class RotatedSpriteCommand extends Command {
    private final static short stride = 7;

    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        int number = op.chunkSize;
        Texture texture = op.texture;

        // The loop stops when index reaches its start plus chunkSize; each pass advances it by
        // seven through the local i.
        int border = number + index;
        ByteBuffer vertices = state.byteBuffer;
        // Position and limit are reset so that writing starts at offset 0 and may use the whole
        // capacity.
        vertices.position(0);
        vertices.limit(vertices.capacity());

        for (; index < border;) {
            int i = index;
            Subtexture subtexture = texture.getSubtexture(data[i++]);
            int worldX = data[i++];
            int worldY = data[i++];
            float scaleX = Float.intBitsToFloat(data[i++]);
            float scaleY = Float.intBitsToFloat(data[i++]);
            float a = Float.intBitsToFloat(data[i++]);
            int color = data[i++];
            index = i;

            // The local box edges come from the subtexture margins and size, scaled per axis,
            // before rotation is applied.
            float right = (subtexture.marginX + subtexture.width) * scaleX;
            float left = subtexture.marginX * scaleX;
            float bottom = subtexture.marginY * scaleY;
            float top = (subtexture.marginY + subtexture.height) * scaleY;

            // The angle is in radians. Each corner (x, y) becomes (x cos a - y sin a, x sin a + y
            // cos a) plus the world position, so at a = pi/2 the corner (left, bottom) maps to
            // (-bottom, left).
            float cosR = FloatMath.cos(a), sinR = FloatMath.sin(a);
            float u0 = subtexture.u0;
            float v0 = subtexture.v0;
            float u1 = subtexture.u1;
            float v1 = subtexture.v1;

            float x1 = left * cosR - bottom * sinR + worldX;
            float y1 = left * sinR + bottom * cosR + worldY;

            float x2 = left * cosR - top * sinR + worldX;
            float y2 = top * cosR + left * sinR + worldY;

            float x3 = right * cosR - top * sinR + worldX;
            float y3 = right * sinR + top * cosR + worldY;

            float x4 = right * cosR - bottom * sinR + worldX;
            float y4 = right * sinR + bottom * cosR + worldY;

            // Swap red and blue channels
            int packedColorPos = ((color >> 16) & 0xFF) | (color & 0xFF) << 16 |
                    (color & 0x0000FF00) | (color & 0xFF000000);

            // Each vertex is x, y, u and v as floats, then the colour int, for 20 bytes; with red
            // and blue swapped, 0xFF112233 is stored as 0xFF332211.
            vertices.putFloat(x1);
            vertices.putFloat(y1);
            vertices.putFloat(u0);
            vertices.putFloat(v0);
            vertices.putInt(packedColorPos);

            vertices.putFloat(x2);
            vertices.putFloat(y2);
            vertices.putFloat(u0);
            vertices.putFloat(v1);
            vertices.putInt(packedColorPos);

            // Duplicate vertices
            vertices.putFloat(x3);
            vertices.putFloat(y3);
            vertices.putFloat(u1);
            vertices.putFloat(v1);
            vertices.putInt(packedColorPos);

            vertices.putFloat(x3);
            vertices.putFloat(y3);
            vertices.putFloat(u1);
            vertices.putFloat(v1);
            vertices.putInt(packedColorPos);

            // Corners 3, 4 and 1 form the second triangle; with the first triangle (1, 2, 3), each
            // sprite writes six vertices, or 120 bytes.
            vertices.putFloat(x4);
            vertices.putFloat(y4);
            vertices.putFloat(u1);
            vertices.putFloat(v0);
            vertices.putInt(packedColorPos);

            vertices.putFloat(x1);
            vertices.putFloat(y1);
            vertices.putFloat(u0);
            vertices.putFloat(v0);
            vertices.putInt(packedColorPos);
        }

        // Render everything
        state.bindTexture(op.texture);
        // A chunkSize of 14 means 2 sprites and 12 vertices to draw.
        int indexCountToDraw = (op.chunkSize / stride) * 6;
        SpriteLayout.INSTANCE.draw(state, vertices, indexCountToDraw);

        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
