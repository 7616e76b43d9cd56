/*
 * Applies one GL render-state change, chosen by a code int followed by a value int from the data
 * array. For boolean states only a value of 1 enables; anything else disables, and unknown codes
 * do nothing.
 */
package pka.android.render.command;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

public final class RenderStateCommand extends Command {
    @Override
    public final int execute(GlStateCache state, DrawOp op, int[] data, int index) {
        int code = data[index++];
        int value = data[index];
        switch (code) {
            case 0: // depth test
                state.setCapability(GL10.GL_DEPTH_TEST, value == 1);
                break;

            case 1: // blend
                state.setCapability(GL10.GL_BLEND, value == 1);
                break;

            case 2: // depth mask
                state.gl.glDepthMask(value == 1);
                break;

            case 3: // shade model
                // The value passes straight through as the GL enum, such as GL_SMOOTH or GL_FLAT;
                // the depth function case does the same.
                state.gl.glShadeModel(value);
                break;

            case 4: // depth function
                state.gl.glDepthFunc(value);
                break;

            case 5: // color mask
                boolean write = value == 1;
                state.gl.glColorMask(write, write, write, write);
                // falls through into the alpha test setup

            case 6: // alpha test
                // Code 5 also reaches this case, so code 5 with value 0 turns off colour writes
                // and alpha testing together; the alpha function is reset to greater than 0.8
                // every time.
                boolean test = value == 1;
                state.gl.glAlphaFunc(GL10.GL_GREATER, 0.8f);
                state.setCapability(GL10.GL_ALPHA_TEST, test);
                break;

            default:
                break;
        }
        return 0;
    }

    @Override
    public final int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        return 0;
    }
}
