/*
 * Replays a DrawPipe against the GL state cache and then empties it. An op with its own OpHandler
 * goes to that handler. Otherwise an op without a cache flag goes straight to the Command indexed
 * by its opcode, and a flagged op goes through the shared CachedDrawHandler. On every path the
 * data read position advances by the op's chunk size.
 */
package pka.android.drawing;

import pka.android.opengl.state.GlStateCache;
import pka.android.render.command.ClearBuffers;
import pka.android.render.command.Command;
import pka.android.render.command.FinishCommand;
import pka.android.render.command.PopMatrixCommand;
import pka.android.render.command.PushMatrixCommand;
import pka.android.render.command.QuadBatchCommand;
import pka.android.render.command.QuadSubtextureCommand;
import pka.android.render.command.QuadZSpriteCommand;
import pka.android.render.command.ReflectionCommand;
import pka.android.render.command.RenderStateCommand;
import pka.android.render.command.RotatedSpriteCommand;
import pka.android.render.command.ScaleCommand;
import pka.android.render.command.ScaledSpriteCommand;
import pka.android.render.command.SizedSpriteCommand;
import pka.android.render.command.SpriteBatchCommand;
import pka.android.render.command.SpriteZCommand;
import pka.android.render.command.SubtextureBatchCommand;
import pka.android.render.command.TextureBindCommand;
import pka.android.render.command.TextureSetCommand;
import pka.android.render.command.TranslateCommand;
import pka.android.render.command.UnbindFramebufferCommand;
import pka.android.render.command.ViewportCommand;

public class DrawPipeExecutor{

	private CachedDrawHandler cachedHandler = new CachedDrawHandler();
	private TranslateCommand translateCommand = new TranslateCommand();
	private ScaleCommand scaleCommand = new ScaleCommand();
	//Indexed by op code
	private final Command[] handlers;
	
	public DrawPipeExecutor() {
		// The index is the opcode DrawPipe writes, for example 1 for drawSubtextureAt() and 21 for
		// drawQuadVertices(). An op whose entry is null must carry its own handler, as op 18 from
		// setHandler() does, or the direct call throws NullPointerException.
		handlers = new Command[]{
				null,
				new SubtextureBatchCommand(),
				new SizedSpriteCommand(),
				new QuadSubtextureCommand(),
				new SpriteZCommand(),
				new ScaledSpriteCommand(),
				new QuadZSpriteCommand(),
				new ViewportCommand(),
				new FinishCommand(),
				null,
				new PushMatrixCommand(), 
				new PopMatrixCommand(), 
				translateCommand, 
				scaleCommand,
				new TextureSetCommand(), 
				new ClearBuffers(), 
				new TextureBindCommand(),
				new UnbindFramebufferCommand(),
				null,
				null,
				new SpriteBatchCommand(),
				new QuadBatchCommand(),
				new RenderStateCommand(),
				new ReflectionCommand(),
				new RotatedSpriteCommand()
				};
	}
	
	public final void execute(DrawPipe source, GlStateCache state){
		source.flush();
		
		final int opLength = source.size();
		final DrawOp[] ops = source.getOps();
		final int[] data = source.getData();
		int dataPos = 0;
		
		for (int i=0; i<opLength; i++){
			DrawOp op = ops[i];
			
			// May be null; an OpHandler receives it as is, and BatchOpHandler treats null as a
			// replay.
			final Command handler = handlers[op.op];
			if (op.handler != null){
				op.handler.handle(state, op, data, dataPos, handler);
			}else if (op.cacheFlag == 0){
				handler.execute(state, op, data, dataPos);
			}else{
				cachedHandler.handle(state, op, data, dataPos, handler);
				
			}
			dataPos += op.chunkSize;
		}
		
		//Expect exact usage
		assert dataPos == source.dataPos : "Buffer chunkPos="+source.dataPos+", read="+dataPos+", "+source.dumpLog();
		// Replay consumes the pipe, so it must be refilled before the next execute().
		source.reset();
	}
	
	public final void flushCache(){
		// Zeroes every cache slot hash, so each cached op refills on its next draw.
		cachedHandler.update();
	}	
	
}
