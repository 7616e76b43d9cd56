/*
 * Per-op draw hook that receives the op, the data array, its chunk start and the opcode's Command.
 */
package pka.android.drawing;

import pka.android.core.util.Updatable;
import pka.android.opengl.state.GlStateCache;
import pka.android.render.command.Command;

public interface OpHandler extends Updatable{
	public void handle(GlStateCache state, DrawOp op, int[] buffer, int bufferIndex, Command command);
}
