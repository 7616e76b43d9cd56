/*
 * Shared vertex layout of three position floats, two texture floats and four one-byte colour
 * components; VertexArray sums these to a 24-byte stride. draw sets pointers into a client buffer
 * and skips a zero count, while drawArrays draws with whatever pointers are already set.
 */
package pka.android.opengl.buffer.layout;

import java.nio.ByteBuffer;

import pka.android.opengl.state.GlStateCache;

public final class MeshLayout extends VertexArray {
    private static final VertexAttribute[] attributes3 = {new VertexAttribute(1, 3), new VertexAttribute(2, 2), new VertexAttribute(4, 4, 5121)};
    public static final MeshLayout INSTANCE = new MeshLayout();

    private MeshLayout() {
        super(attributes3);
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
}
