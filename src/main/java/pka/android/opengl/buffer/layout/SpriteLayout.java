/*
 * Shared vertex layout of two position floats, two texture floats and four one-byte colour
 * components, giving a 20-byte stride.
 */
package pka.android.opengl.buffer.layout;

import java.nio.ByteBuffer;

import pka.android.opengl.state.GlStateCache;

public final class SpriteLayout extends VertexArray {
    private static VertexAttribute[] attributes2 = {new VertexAttribute(1, 2), new VertexAttribute(2, 2), new VertexAttribute(4, 4, 5121)};
    public static final SpriteLayout INSTANCE = new SpriteLayout();

    private SpriteLayout() {
        super(attributes2);
    }

    public final void draw(GlStateCache glState, ByteBuffer byteBuffer, int vertexCount) {
        if (vertexCount != 0) {
            setPointers(glState, byteBuffer);
            glState.getGl().glDrawArrays(4, 0, vertexCount);
        }
    }

    public static void drawArrays(GlStateCache glState, int vertexCount) {
        glState.getGl().glDrawArrays(4, 0, vertexCount);
    }

    /**
     * Appends one 20-byte vertex at the buffer's position in the layout's field order. putInt
     * follows the buffer's own byte order, and that order decides which colour byte lands first.
     */
    public static void putVertex(ByteBuffer byteBuffer, float x1, float y1, float x2, float y2, int colour) {
        byteBuffer.putFloat(x1);
        byteBuffer.putFloat(y1);
        byteBuffer.putFloat(x2);
        byteBuffer.putFloat(y2);
        byteBuffer.putInt(colour);
    }
}
