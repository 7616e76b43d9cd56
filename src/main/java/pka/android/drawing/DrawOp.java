/*
 * One recorded draw op, reused from a preallocated array: an opcode, the number of data ints it
 * reads, and either a texture or two float arguments, plus an optional cache slot or handler.
 */
package pka.android.drawing;

import engine.android.opengl.texture.Texture;

final public class DrawOp{
	public byte op;
	public int chunkSize;
	//0 = not cached, otherwise the cache slot + 1
	public int cacheFlag;
	
	public Texture texture;
	public OpHandler handler;
	
	public float x, y;
	
	public final void setFloats(byte op, int chunkSize, float x, float y){
		this.op = op;
		this.chunkSize = chunkSize;
		this.texture = null;
		this.cacheFlag = 0;
		this.x = x;
		this.y = y;
		this.handler = null;
	}
	
	public final void setTexture(byte op, int chunkSize, Texture texture){
		this.op = op;
		this.chunkSize = chunkSize;
		this.texture = texture;
		this.cacheFlag = 0;
		this.handler = null;
	}
	
	@Override
	public final String toString() {
		return "OP_"+op+"_"+handler;
	}

}
