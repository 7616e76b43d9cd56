/*
 * Draws cached ops from sixteen vertex buffers, choosing the slot entries[cacheFlag - 1], so
 * cacheFlag must be 1 to 16. The refill is skipped when the op's data hashes to the value stored
 * in that slot. update() zeroes every hash, which marks the slots empty.
 */
package pka.android.drawing;

import pka.android.opengl.buffer.layout.SpriteLayout;
import pka.android.opengl.state.GlStateCache;
import pka.android.render.command.Command;

public final class CachedDrawHandler implements OpHandler{

	private int missCount;
	private int hitCount;
	
	private CacheEntry[] entries = new CacheEntry[16];
	
	public CachedDrawHandler(){
		for (int i=0; i<16; i++){
			entries[i] = new CacheEntry();
		}
	}
	
	@Override
	public final void handle(GlStateCache state, DrawOp op, int[] buffer, int bufferIndex, Command command){
		//Hash of the op's data chunk
		final int l = bufferIndex+op.chunkSize;
		int i = bufferIndex;
		long hash = 0;
		while (i<l){
			int value = buffer[i];
			long shifted = hash << 1;
			// Shifts the hash left one bit, sets the low bit if the result is negative, then XORs
			// in the next int; data {3, 1} gives 3, then 6 XOR 1 = 7.
			if (shifted < 0L) shifted |= 1L;
			i++;
			hash = value ^ shifted;
		}
		
		CacheEntry item = entries[op.cacheFlag-1];
		state.bindTexture(op.texture);
		if (item.hash == hash){
			item.buffer.bind(state);
			SpriteLayout.INSTANCE.setVboPointers(state);
			SpriteLayout.INSTANCE.drawArrays(state, item.buffer.size/5);
			item.buffer.unbind(state);
			hitCount++;
		}else{
			int drawCount = command.fillBuffer(op, buffer, bufferIndex, state.byteBuffer);
			item.buffer.upload(state, state.byteBuffer, drawCount);
			
			SpriteLayout.INSTANCE.setVboPointers(state);
			SpriteLayout.INSTANCE.drawArrays(state, item.buffer.size/5);
			item.buffer.unbind(state);
			item.hash = hash;
			missCount++;
		}
	}

	@Override
	public final void update() {
		for (CacheEntry e : entries){
			e.hash = 0L;
		}
	}
	
}
