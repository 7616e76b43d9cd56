/*
 * One vertex attribute: a client-state bit, a component count and a component type, plus the byte
 * offset that VertexArray fills in. The two-argument constructor defaults the type to 5126.
 */
package pka.android.opengl.buffer.layout;

public final class VertexAttribute {
    public int offset;
    public int clientState;
    public int size;
    public int type;

    public VertexAttribute(int clientState, int size) {
        this(clientState, size, 5126);
    }

    public VertexAttribute(int clientState, int size, int type) {
        this.clientState = clientState;
        this.size = size;
        this.type = type;
    }
}
