/*
 * Wraps a GL10 object and remembers the last color, bound texture and client-array mask, so
 * repeated setters skip redundant driver calls. init must run first with the live GL object: it
 * picks up the GL11 and extension interfaces when the object implements them, and forces both the
 * cached values and GL state to known defaults. pushScissor and popScissor keep a stack of clip
 * rectangles in window pixels, each nested one intersected with its parent, drawn from a fixed
 * pool of ScissorRect objects. Blend, capability and depth setters call GL directly without
 * caching.
 */
package pka.android.opengl.state;

import com.quavezo.robotic.AppUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

import pka.android.config.Tuning;
import pka.android.opengl.buffer.WrappedBuffer;
import engine.android.opengl.texture.Texture;
import pka.math.MathUtil;
import pka.util.array.IndexFinder;

/**
 * A caching layer over the GL api. Game components should be created with a
 * general (Gl)StateCache, and querying GL state here will be cheaper than
 * actually querying it from the openGL driver.
 * 
 */
public class GlStateCache {
    public GL10 gl;
    public GL11 gl11;
    public GL11ExtensionPack gl11Ext;

    private int color;
    private Texture boundTexture;
    /**
     * Bit i of a client-state mask stands for entry i here, so this order defines the mask layout;
     * for example mask 0b101 means vertex and color arrays.
     */
    private static int[] clientStates = new int[] { GL10.GL_VERTEX_ARRAY, GL10.GL_TEXTURE_COORD_ARRAY,
            GL10.GL_COLOR_ARRAY, GL10.GL_NORMAL_ARRAY, };
    private static final int clientStateCount = clientStates.length;
    /**
     * Mask of the client arrays currently enabled, using the bit layout of clientStates.
     */
    private int clientStateMask;
    public ByteBuffer byteBuffer;
    /**
     * Direct 4-byte scratch in native order that receives the name from glGenBuffers; being
     * static, every instance shares it.
     */
    private static IntBuffer intScratch = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
    private int texEnvMode;
    private int width, height;

    private Projector projector = new Projector();

    /**
     * clipDepth counts how many pool entries are in use, so pushes may nest at most 64 deep.
     */
    private ScissorRect[] clipStack = ScissorRect.createPool();
    private int clipDepth = 0;
    private WrappedBuffer bufferHolder;

    public GlStateCache(Tuning cfg) {
        // byteBuffer refers to the bytes field of the WrappedBuffer sized from cfg.maxBytes.
        bufferHolder = new WrappedBuffer(cfg.maxBytes);
        byteBuffer = bufferHolder.bytes;
    }

    public final void init(GL10 gl) {
        // query the gl instance for supported api version
        this.gl = gl;
        // gl11 and gl11Ext stay null unless the GL object implements them; genBuffer and
        // pushScissor rely on gl11.
        if (gl instanceof GL11) this.gl11 = (GL11) gl;
        if (gl instanceof GL11ExtensionPack) this.gl11Ext = (GL11ExtensionPack) gl;

        // reset all manipulablestate to default (uninitialized) values:
        // the first use will then be possible to override with new values

        color = 1;
        // Seeding the cache with a value other than opaque white forces this call to actually
        // issue glColor4f.
        setColor(0xffffffff);
        boundTexture = null;
        clientStateMask = 0;
        clipDepth = 0;

        // Disables every client array unconditionally so GL matches the zero mask just cached.
        for (int c : clientStates)
            gl.glDisableClientState(c);

        gl.glDisable(GL10.GL_TEXTURE_2D);

        // Setting -1 first makes the check below pass, so modulate is always sent to GL and then
        // cached.
        texEnvMode = -1;
        if (texEnvMode != GL10.GL_MODULATE) {
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            texEnvMode = GL10.GL_MODULATE;
        }

    }

    public final void setBlend(boolean blend) {
        if (blend) {
            gl.glEnable(GL10.GL_BLEND);
            // The ONE, ONE_MINUS_SRC_ALPHA pairing is the standard blend for premultiplied-alpha
            // sources; this setter is not cached and calls GL every time.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            gl.glDisable(GL10.GL_BLEND);
        }
    }

    public final void setDither(boolean dither) {
        setCapability(GL10.GL_DITHER, dither);
    }

    public final GL10 getGl() {
        return gl;
    }

    /*
     * These methods save needless calls to gl where fixed-function pipeline
     * variables are unchanged: the cached state is checked first, and gl is
     * only called when it differs.
     */

    public final void setColor(int argb) {
        if (argb != this.color) {
            // Each channel is divided by 256, so 0xff maps to 255/256; alpha comes from the top
            // byte via an unsigned shift. Example: 0x80ff0000 gives red about 0.996, green 0, blue
            // 0, alpha 0.5.
            gl.glColor4f(
                    ((argb >> 16) & 0xff) / 256f, 
                    ((argb >> 8) & 0xff) / 256f, 
                    (argb & 0xff) / 256f, 
                    (argb >>> 24) / 256f);
            this.color = argb;
        }
    }

    public final void bindTexture(Texture texture) {
        // Compares by identity; TEXTURE_2D is enabled only when switching from no texture to a
        // texture, and disabled when null is bound.
        if (texture != boundTexture) {
            if (texture == null) {
                gl.glDisable(GL10.GL_TEXTURE_2D);
            } else {
                if (boundTexture == null) {
                    gl.glEnable(GL10.GL_TEXTURE_2D);
                }
                texture.bind(gl);
            }

            boundTexture = texture;
        }
    }

    public final void setClientStates(int stateMask) {
        // Only arrays whose bit differs between the old and new mask are toggled. Example: from
        // 0b011 to 0b110, bit 0 is disabled, bit 2 enabled and bit 1 left alone.
        if (clientStateMask != stateMask) {
            for (int i = 0; i < clientStateCount; i++) {
                int current = 1 << i;
                if ((clientStateMask & current) != (current & stateMask)) {
                    if ((current & stateMask) != 0) gl.glEnableClientState(clientStates[i]);
                    else gl.glDisableClientState(clientStates[i]);
                }
            }

            clientStateMask = stateMask;
        }
    }

    public final int genBuffer() {
        // Requires GL11; the assert fires only when assertions are enabled.
        assert gl11 != null : "No GL11";
        gl11.glGenBuffers(1, intScratch);
        return intScratch.get(0);
    }

    /**
     * Stores dimensions only; nothing here passes them to GL.
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void checkError() {
        // glGetError returns one error flag per call, so any further queued errors remain for
        // later calls.
        int err = gl.glGetError();
        if (err != GL10.GL_NO_ERROR) {
            AppUtil.logWarning("Texture.onGlUpload(): GL-ERROR " + err);
        }
    }

    public final void setCapability(int glCapability, boolean on) {
        if (on) gl.glEnable(glCapability);
        else gl.glDisable(glCapability);
    }

    public final void enableDepthWrite() {
        gl.glDepthMask(true);
    }

    public final void pushScissor(int xPos, int yPos, int w, int h) {
        // Uses gl11 for the viewport and matrix queries, so GL11 support is required.
        GL11 gl = this.gl11;

        // get modelview matrix
        // and projection matrix
        Projector projector = this.projector;
        // Reads the viewport and both matrices so the rectangle can be mapped to window pixels the
        // same way GL transforms geometry.
        gl.glGetIntegerv(GL11.GL_VIEWPORT, projector.viewport, 0);
        // clear resets the position to 0 so each query fills the buffer from its start.
        projector.buffer.clear();
        gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, projector.buffer);
        IndexFinder.copyInto(projector.buffer.array(), projector.modelMatrix);

        projector.buffer.clear();
        gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, projector.buffer);
        IndexFinder.copyInto(projector.buffer.array(), projector.projectionMatrix);

        // Projects (xPos, yPos+h) as the low corner and (xPos+w, yPos) as the high one; with a
        // y-flipping projection on a 480-pixel viewport, yPos 100 and h 50 give window y 330 to
        // 380, height 50.
        projector.project(xPos, yPos+h);
        final int x = (int) projector.winPos[0];
        final int y = (int) projector.winPos[1];
        projector.project(xPos + w, yPos);
        final int maxX = ((int) projector.winPos[0]);
        final int maxY = ((int) projector.winPos[1]);

        // prevent scissors from overcascading the parent,
        // could look ugly otherwise
        int clipWidth = maxX - x;
        int clipHeight = maxY - y;

        int scissorX = x;
        int scissorY = y;

        // Nested clip: the size is first cut to end at the parent's far edge, then passed through
        // MathUtil.clampInt with 0 and the requested size.
        if (clipDepth > 0) {
            ScissorRect previous = clipStack[clipDepth - 1];
            clipWidth = MathUtil.clampInt(0, w, Math.min(x + clipWidth, previous.x + previous.width) - x);
            clipHeight = MathUtil.clampInt(0, h, Math.min(y + clipHeight, previous.y + previous.height) - y);

            // if the origin lies outside the parent, move it into the parent
            if (previous.x > x) {
                clipWidth = Math.max(0, clipWidth - (previous.x - x));
                if (clipHeight > 0) scissorX = previous.x;
            }

            if (previous.y > y) {
                clipHeight = Math.max(0, clipHeight - (previous.y - y));
                if (clipHeight > 0) scissorY = previous.y;
            }
        } else {
            // Only the outermost push turns scissor testing on; nested pushes reuse it.
            gl.glEnable(GL10.GL_SCISSOR_TEST);
        }

        gl.glScissor(scissorX, scissorY, clipWidth, clipHeight);
        // Records the effective rectangle so deeper pushes clip against it and popScissor can
        // restore it.
        ScissorRect pushee = clipStack[clipDepth++];
        pushee.x = scissorX;
        pushee.y = scissorY;
        pushee.width = clipWidth;
        pushee.height = clipHeight;
    }

    /**
     * Must pair with an earlier pushScissor; restores the parent's rectangle or, once the stack is
     * empty, disables scissor testing.
     */
    public final void popScissor() {
        // pop
        if (--clipDepth > 0) {
            ScissorRect previous = clipStack[clipDepth - 1];
            gl.glScissor(previous.x, previous.y, previous.width, previous.height);
        } else {
            gl.glDisable(GL10.GL_SCISSOR_TEST);
        }
    }
}
