/*
 * Owns one GL buffer object, whose handle stays -1 until the first upload generates it through
 * GlStateCache. Each upload binds the buffer and replaces its whole data store with data from the
 * given ByteBuffer.
 */
package pka.android.opengl.buffer;

import java.nio.ByteBuffer;

import pka.android.opengl.state.GlStateCache;

public final class VertexBufferObject {
    public int size;
    private int usage = 35048;
    public int handle = -1;

    public final void upload(GlStateCache glState, ByteBuffer byteBuffer, int sizeInFloats) {
        if (needsCreate()) {
            this.handle = glState.genBuffer();
        }
        this.size = sizeInFloats;
        byteBuffer.position(0);
        // The size is given in floats and sent in bytes, so 12 floats set position 0, limit 48,
        // and 48 bytes uploaded.
        byteBuffer.limit(sizeInFloats << 2);
        bind(glState);
        glState.gl11.glBufferData(34962, sizeInFloats << 2, byteBuffer, this.usage);
    }

    public final boolean needsCreate() {
        return this.handle == -1;
    }

    public final void bind(GlStateCache glState) {
        glState.gl11.glBindBuffer(34962, this.handle);
    }

    public static void unbind(GlStateCache glState) {
        glState.gl11.glBindBuffer(34962, 0);
    }
}
