package pka.android.render.command;

import java.nio.ByteBuffer;

import pka.android.drawing.DrawOp;
import pka.android.opengl.state.GlStateCache;

/**
 * Base class for commands
 */
public abstract class Command {
    /**
     * Execute this command, using parameters passed
     * @param data command data
     * @param index first parameter index in data array
     * @param op drawlist op that encodes this call
     * @return change in the first parameter index (for generic loop)
     */
    public abstract int execute(GlStateCache state, DrawOp op, int[] data, int index);

    /**
     * Prepares a vertex buffer for one frame
     * @param op drawlist op that encodes this call
     * @param data command data
     * @param index first parameter index in data array
     * @param buffer buffer to fill with vertex data
     * @return amount of vertex data written
     */
    public int fillBuffer(DrawOp op, int[] data, int index, ByteBuffer buffer) {
        // By default no vertex data is written and 0 is returned. Commands that draw directly in
        // execute keep this default.
        return 0;
    }

    /**
     * Draws currently bound buffer on screen
     * @param number number of vertices to draw
     */
    public void afterDraw(GlStateCache state, int number) {}
}
