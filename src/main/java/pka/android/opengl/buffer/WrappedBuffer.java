/*
 * Holds a direct ByteBuffer in native byte order and a float view over the same memory, so floats
 * put through the view are what GL reads from the bytes. putVertex appends one x,y pair at the
 * view's position.
 */
package pka.android.opengl.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class WrappedBuffer {
    public ByteBuffer bytes;
    public FloatBuffer floats;

    public WrappedBuffer() {
        // Eight floats are 32 bytes, enough for the four two-float vertices that
        // QuadBuffer.putQuad writes.
        this(8);
    }

    public WrappedBuffer(int floatCount) {
        this.bytes = ByteBuffer.allocateDirect(floatCount << 2).order(ByteOrder.nativeOrder());
        this.floats = this.bytes.asFloatBuffer();
    }

    public final void putVertex(float f1, float f2) {
        this.floats.put(f1);
        this.floats.put(f2);
    }

    @Override
    public String toString() {
        return "Wrapped:" + this.floats.toString();
    }
}
