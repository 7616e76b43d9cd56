/*
 * Writes a rectangle's four corners as 2D vertices, rewinding first so each call overwrites the
 * same first eight floats.
 */
package pka.android.opengl.buffer;

public final class QuadBuffer extends WrappedBuffer {
    public final void putQuad(float f1, float f2, float width, float height) {
        float x2 = f1 + width;
        float y2 = f2 + height;

        this.bytes.rewind();
        this.floats.rewind();

        putVertex(f1, f2);
        putVertex(f1, y2);
        putVertex(x2, f2);
        putVertex(x2, y2);
    }
}
