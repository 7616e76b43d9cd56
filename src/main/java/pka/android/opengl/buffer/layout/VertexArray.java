/*
 * Describes an interleaved vertex format and points the GL client arrays at it. The constructor
 * gives each attribute its byte offset, sums the stride and ORs every client-state bit into one
 * mask. setPointers aims each array at a client ByteBuffer, while setVboPointers aims them at byte
 * offsets in the buffer object currently bound. Both pass the mask to GlStateCache before any
 * pointer is set.
 */
package pka.android.opengl.buffer.layout;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import pka.android.opengl.state.GlStateCache;

public class VertexArray {
    private VertexAttribute[] attrs;
    private int enabledMask;
    private int stride;

    public VertexArray(VertexAttribute[] vertexAttributes) {
        this.attrs = vertexAttributes;
        this.stride = 0;
        this.enabledMask = 0;
        // Offsets accumulate in array order; for sprite attributes of 2 floats, 2 floats and 4
        // bytes the offsets are 0, 8 and 16 and the stride is 20.
        for (VertexAttribute attr : vertexAttributes) {
            attr.offset = this.stride;
            this.enabledMask |= attr.clientState;
            int stride0 = this.stride;
            int typeSize;
            // Type 5121 counts one byte per component, while 5126 and every other type count four.
            switch (attr.type) {
                case 5121:
                    typeSize = attr.size;
                    break;
                case 5126:
                default:
                    typeSize = attr.size * 4;
                    break;
            }
            this.stride = typeSize + stride0;
        }
    }

    public final void setPointers(GlStateCache glState, ByteBuffer buffer) {
        GL10 gl = glState.getGl();
        glState.setClientStates(this.enabledMask);
        // Addition binds tighter than the shift, so the limit is stride times 4, which is 80 bytes
        // for a 20-byte stride.
        buffer.limit(this.stride + 0 << 2);
        for (VertexAttribute attr : this.attrs) {
            // GL takes each array from the buffer's current position, so moving the position to
            // the attribute's offset makes that attribute start there.
            buffer.position(attr.offset + 0);
            switch (attr.clientState) {
                case 1:
                    gl.glVertexPointer(attr.size, attr.type, this.stride, buffer);
                    break;
                case 2:
                    gl.glTexCoordPointer(attr.size, attr.type, this.stride, buffer);
                    break;
                case 4:
                    gl.glColorPointer(attr.size, attr.type, this.stride, buffer);
                    break;
                case 8:
                    gl.glNormalPointer(attr.type, this.stride, buffer);
                    break;
                // clientState must be one of 1, 2, 4 or 8, which select the vertex, texture,
                // colour and normal pointers.
                default:
                    throw new IllegalArgumentException("Unknown client state " + attr.clientState);
            }
        }
    }

    /**
     * The offsets are read as byte offsets into the bound buffer object, so one must be bound
     * first, for example with VertexBufferObject.bind.
     */
    public final void setVboPointers(GlStateCache glState) {
        GL11 gl11 = glState.gl11;
        glState.setClientStates(this.enabledMask);
        for (VertexAttribute attr : this.attrs) {
            switch (attr.clientState) {
                case 1:
                    gl11.glVertexPointer(attr.size, attr.type, this.stride, attr.offset);
                    break;
                case 2:
                    gl11.glTexCoordPointer(attr.size, attr.type, this.stride, attr.offset);
                    break;
                case 4:
                    gl11.glColorPointer(attr.size, attr.type, this.stride, attr.offset);
                    break;
                case 8:
                    gl11.glNormalPointer(attr.type, this.stride, attr.offset);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown client state " + attr.clientState);
            }
        }
    }
}
