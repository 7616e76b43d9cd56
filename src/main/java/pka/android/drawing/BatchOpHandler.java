/*
 * Records one op into its own vertex buffer and replays it later. A call with a Command binds the
 * op's texture, fills the shared byte buffer, uploads it, lets the command draw, and keeps the
 * command and texture. A call with a null command rebinds the kept texture and buffer and draws
 * again, so a filling call must come first.
 */
package pka.android.drawing;

import pka.android.opengl.buffer.VertexBufferObject;
import pka.android.opengl.state.GlStateCache;
import engine.android.opengl.texture.Texture;
import pka.android.render.command.Command;

public final class BatchOpHandler implements OpHandler{
	private VertexBufferObject buffer = new VertexBufferObject();
	
	private Command handler;
	private Texture texture;
	
	@Override
	public final void handle(GlStateCache state, DrawOp op, int[] buffer, int bufferIndex, Command command){
		if (command == null){
			//Redraw with the handler and texture stored from the last iteration.
			state.bindTexture(texture);
			this.buffer.bind(state);
			handler.afterDraw(state, this.buffer.size);
			this.buffer.unbind(state);
		}else{
			state.bindTexture(op.texture);
			int size = command.fillBuffer(op, buffer, bufferIndex, state.byteBuffer);
			this.buffer.upload(state, state.byteBuffer, size);
			command.afterDraw(state, size);
			this.buffer.unbind(state);
			handler = command;
			texture = op.texture;
		}
	}

	@Override
	public final void update() {
		buffer.handle = -1;
		
	}

	public final boolean isReady() {
		return buffer.needsCreate();
	}
	
	
}
