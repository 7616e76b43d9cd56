/*
 * Records 2D draw commands into a reusable list for later playback. Each DrawOp entry holds an
 * opcode, a texture or handler, and a chunk size: the number of ints it owns in the shared data
 * array, which is read in entry order. Successive draws with the same opcode and texture merge
 * into one entry, and setCurrentOp seals a chunk only when the opcode or texture changes or
 * flush() is called. Translation is a short offset added to coordinates at record time, while
 * scale and matrix push/pop become separate float entries with no data. An open chunk is not
 * counted in size() until it is sealed.
 */
package pka.android.drawing;

import javax.microedition.khronos.opengles.GL10;

import android.util.FloatMath;

import engine.android.opengl.texture.QuadSubtexture;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.Texture;
import pka.util.text.HexEncoder;

public class DrawPipe{
	
	/**
	 * Preallocated entries reused after reset(); only the first opCount are live.
	 */
	private DrawOp[] ops;
	/**
	 * Operands of all entries back to back; each chunk starts where the previous entry's chunk
	 * ended, so readers must walk it in entry order.
	 */
	private int[] data;
	private int opCount;
	
	int dataPos;
	
	/**
	 * Added to coordinates as they are recorded; stored as short, so values narrow on assignment.
	 */
	private short offsetX, offsetY;
	private short[] stackX, stackY;
	private int stackDepth;
	
	/**
	 * Opcode of the chunk being filled; 0 means no chunk is open.
	 */
	private byte currentOp;
	/**
	 * Data index where the open chunk began; its size is dataPos minus this when sealed.
	 */
	private int chunkStart;
	private Texture texture;
	
	/**
	 * While true, setCurrentOp asserts that no entry has been sealed since cachePos.
	 */
	private boolean caching;
	private int cacheMode;
	/**
	 * Index of the entry that endCache or endCacheWithHandler tags.
	 */
	private int cachePos = -1;
	
	private BatchOpHandler handler;
	
	
	/**
	 * Data gets ten ints per entry; nothing grows, so overrunning either array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public DrawPipe(int dataCapacity, int stackCapacity){
		stackX = new short[stackCapacity];
		stackY = new short[stackCapacity];
		
		this.ops = new DrawOp[dataCapacity];
		for (int i=0; i<dataCapacity; i++){
			ops[i] = new DrawOp();
		}
		this.data = new int[dataCapacity*10];
	}
	
	//Push
	public final void pushState(){
		stackX[stackDepth] = offsetX;
		stackY[stackDepth] = offsetY;
		stackDepth++;
	}
	
	/**
	 * The compound assignment narrows the float sum to short, truncating: offset 5 plus 2.7 gives
	 * 7.
	 */
	public final void translate(float x, float y){
		offsetX += x;
		offsetY += y;
	}
	
	public final void translateInt(int x, int y){
		offsetX += x;
		offsetY += y;
	}
	
	//Pop
	public final void popState(){
		stackDepth--;
		offsetX = stackX[stackDepth];
		offsetY = stackY[stackDepth];
	}
	
	/**
	 * Discards this pipe's entries but keeps its own stack, then takes the source's offset.
	 */
	public final void copyStateFrom(DrawPipe source){
		reset();
		offsetX = source.offsetX;
		offsetY = source.offsetY;
	}
	
	/**
	 * Pending translation is emitted as an offset entry and zeroed first, so the scale applies
	 * after it and later coordinates are relative to the new origin.
	 */
	public final void scale(float scaleX, float scaleY){
		if (this.offsetX != 0 || this.offsetY != 0){
			writeOffset(this.offsetX, this.offsetY);
			this.offsetX = 0;
			this.offsetY = 0;
		}
		writeScale(scaleX, scaleY);
	}

	public final void pushMatrix(){
		writePushMatrix();
	}
	
	public final void popMatrix(){
		writePopMatrix();
	}
	
	/**
	 * Flushing first puts the cached region on an entry boundary at cachePos.
	 */
	public final void beginCache(){
		assert !caching;
		flush();
		cacheMode = 2;
		cachePos = opCount;
		caching = true;
	}
	
	/**
	 * caching is cleared before flush so the assertion in setCurrentOp allows the sealing call.
	 */
	public final void endCache() {
		assert caching;
		caching = false;
		flush();
		//If nothing was written since beginCache(), add an op to carry the cache flag.
		if (cachePos == opCount){
			setCurrentOp((byte)1);
			flush();
		}
		assert cachePos == opCount -1 : "cachhingQueuePos:"+cachePos+"  "+opCount+"  "+dumpLog();
		ops[cachePos].cacheFlag = cacheMode;
	}
	
	/**
	 * Same bracket as beginCache, but leaves cacheMode alone and keeps the handler for
	 * endCacheWithHandler.
	 */
	public final void beginCacheWithHandler(BatchOpHandler handler){
		assert !caching;
		flush();
		this.handler = handler;
		cachePos = opCount;
		caching = true;
	}
	

	/**
	 * Seals any open chunk; flush then writes a zero-size opcode-18 entry with no texture, and the
	 * handler is attached to it.
	 */
	public final void setHandler(BatchOpHandler handler){
		assert handler != null;
		
		setCurrentOp((byte)18);
		texture = null;
		flush();
		ops[opCount-1].handler = handler;	
	}
	
	public final void endCacheWithHandler() {
		assert caching;
		assert currentOp != 18;
		caching = false;
		flush();
		
		//If nothing was written since beginCacheWithHandler(), add an op to carry the handler.
		if (cachePos == opCount){
			setCurrentOp((byte)1);
			flush();
		}
		assert cachePos == opCount -1 : "cachhingQueuePos:"+cachePos+"  "+opCount+"  "+dumpLog();
		ops[cachePos].handler = handler;
		assert ops[cachePos].op != 18;
	}
	
	
	/**
	 * setCurrentOp, not setOp, so every clip is its own entry of four ints; the offset moves the
	 * position but not the size.
	 */
	public final void pushClip(int x, int y, int width, int height) {
		setCurrentOp((byte)7);
		data[dataPos++] = offsetX+x;
		data[dataPos++] = offsetY+y;
		data[dataPos++] = width;
		data[dataPos++] = height;
	}
	
	/**
	 * Each call starts a new opcode-22 entry of two ints that is never merged.
	 */
	public final void writeIntPair(int d0, int d1) {
		setCurrentOp((byte)22);
		data[dataPos++] = d0;
		data[dataPos++] = d1;
	}
	
	public final void writeFlag(int d0, boolean d1) {
		setCurrentOp((byte)22);
		data[dataPos++] = d0;
		data[dataPos++] = d1?1:0;
	}
	
	/**
	 * A new chunk starts only when the opcode or texture differs, which merges consecutive draws
	 * from one texture.
	 */
	private void setOp(byte opcode, Texture texture){
		if (currentOp != opcode || this.texture != texture){
			setCurrentOp(opcode);
			this.texture = texture;
		}
		currentOp = opcode;
	}
	
	/**
	 * Seals the open chunk with size dataPos - chunkStart; three drawSubtextureAt calls on one
	 * texture give one entry of size 12. With currentOp 0 nothing is written and only a new chunk
	 * begins.
	 */
	private void setCurrentOp(byte opcode){
		//IF we set an normal op while caching it must not have
		//really been an cache command.
		assert !caching || cachePos == opCount;
		//Do nothing for zero
		if (currentOp != 0) ops[opCount++].setTexture(currentOp, dataPos-chunkStart, texture);
		chunkStart = dataPos;
		currentOp = opcode;
	}

	public final void popClip() {
		setCurrentOp((byte)8);
	}
	
	public final void flush(){
		if (currentOp != 0) setCurrentOp((byte)0);
	}
	
	
	
	/**
	 * The two floats live in the entry itself with chunk size 0, so the data stream does not
	 * advance.
	 */
	private void writeFloatOp(byte opcode, float offsetX, float offsetY) {
		flush();
		ops[opCount++].setFloats(opcode, 0, offsetX, offsetY);
	}
	
	private void writePopMatrix() {
		writeFloatOp((byte)11, 0, 0);
	}
	
	private void writePushMatrix() {
		writeFloatOp((byte)10, 0, 0);
	}
	
	private void writeOffset(float offsetX, float offsetY) {
		writeFloatOp((byte)12, offsetX, offsetY);
	}
	
	private void writeScale(float scaleX, float scaleY) {
		writeFloatOp((byte)13, scaleX, scaleY);
	}
	

	public final void clear() {
		clearWithColor(0xFF000410, GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * The next setCurrentOp moves chunkStart past these two ints, so they are counted only by this
	 * entry's size of 2.
	 */
	public final void clearWithColor(int clearColor, int mask) {
		flush();
		data[dataPos++] = clearColor;
		data[dataPos++] = mask;
		ops[opCount++].setFloats((byte)15, 2, 0, 0);
	}
	

	
	public final void drawSubtexture(Subtexture sub, int x, int y){
		drawSubtextureAt(sub, x, y, -1);
	}
	
	/**
	 * Appends handle, x, y, color; merges with earlier opcode-1 draws of the same texture.
	 */
	public final void drawSubtextureAt(Subtexture source, int x, int y, int color){
		assert source != null && source.texture != null : "Not loaded: "+source;
		setOp((byte)1, source.texture);
		data[dataPos++] = source.nativeHandle;
		data[dataPos++] = offsetX+x;
		data[dataPos++] = offsetY+y;
		data[dataPos++] = color;
	}
	
	/**
	 * Six ints per rectangle; fillRect shares opcode 2, but its null texture keeps fills in
	 * separate entries.
	 */
	public final void drawSubtextureRect(Subtexture source, int x, int y, int width, int height, int color){
		setOp((byte)2, source.texture);
		data[dataPos++] = source.nativeHandle;
		data[dataPos++] = offsetX+x;
		data[dataPos++] = offsetY+y;
		data[dataPos++] = width;
		data[dataPos++] = height;
		data[dataPos++] = color;
	}
	
	/**
	 * Size is truncated: a 10-pixel source gives 15 at scale 1.5 and 2 at 0.25.
	 */
	public final void drawSubtextureScaled(Subtexture source, int x, int y, float scale, int color){
		drawSubtextureRect(source, x, y, (int)(source.getWidth()*scale), (int)(source.getHeight()*scale), color);
	}
	
	/**
	 * Rotates the scaled margin box corners about (x, y) by angle in radians and rounds each to an
	 * int; with angle 0, scale 1, marginX 2 and width 10, the edges land at x+2 and x+12.
	 */
	public final void drawSubtextureRotated(Subtexture source, int x, int y, float angle, float scaleX, float scaleY, int color){
		float x0 = source.marginX*scaleX;
		float x1 = (source.marginX+source.width)*scaleX;
		float y0 = source.marginY*scaleY;
		float y1 = (source.marginY+source.height)*scaleY;
		float angleSin = FloatMath.sin(angle);
		float angleCos = FloatMath.cos(angle);
		drawTexturedQuad(source.texture, source.u0, source.v0, source.u1, source.v1, 
				Math.round(angleCos*x0 - angleSin*y0)+x, Math.round(angleSin*x0 + angleCos*y0)+y,//Upper left vertex
				Math.round(angleCos*x1 - angleSin*y0)+x, Math.round(angleSin*x1 + angleCos*y0)+y,//Upper right vertex
				Math.round(angleCos*x1 - angleSin*y1)+x, Math.round(angleSin*x1 + angleCos*y1)+y,//Lower right vertex
				Math.round(angleCos*x0 - angleSin*y1)+x, Math.round(angleSin*x0 + angleCos*y1)+y,//Lower left vertex
				color);
	}
	
	public final void drawQuad(QuadSubtexture source, int x, int y){
		drawQuadVertices(source, x, y, 0, -1, -1, -1, -1);
	}
	
	public final void drawQuadColored(QuadSubtexture source, int x, int y, int angle, int color){
		drawQuadVertices(source, x, y, angle, color, color, color, color);
	}
	
	/**
	 * Eight ints per quad; the angle is stored as given, not applied here.
	 */
	public final void drawQuadVertices(QuadSubtexture source, int x, int y, int angle, int color0, int color1, int color2, int color3){
		setOp((byte)21, source.texture);
		assert source.nativeHandle != 0;
		data[dataPos++] = source.nativeHandle;
		data[dataPos++] = offsetX+x;
		data[dataPos++] = offsetY+y;
		data[dataPos++] = angle;
		data[dataPos++] = color0;
		data[dataPos++] = color1;
		data[dataPos++] = color2;
		data[dataPos++] = color3;
	}
	
	/**
	 * Thirteen ints per quad; UVs go in as raw float bits to fit the int array.
	 */
	public final void drawTexturedQuad(Texture tex, 
			float uA, float vA, float uB, float vB, 
			int x0, int y0, int x1, int y1, 
			int x2, int y2, int x3, int y3,
			int color){
		setOp((byte)3, tex);
		data[dataPos++] = Float.floatToRawIntBits(uA);
		data[dataPos++] = Float.floatToRawIntBits(vA);
		data[dataPos++] = Float.floatToRawIntBits(uB);
		data[dataPos++] = Float.floatToRawIntBits(vB);
		data[dataPos++] = offsetX+x0;
		data[dataPos++] = offsetY+y0;
		data[dataPos++] = offsetX+x1;
		data[dataPos++] = offsetY+y1;
		data[dataPos++] = offsetX+x2;
		data[dataPos++] = offsetY+y2;
		data[dataPos++] = offsetX+x3;
		data[dataPos++] = offsetY+y3;
		data[dataPos++] = color;
	}
	
	public final void fillRect(int x, int y, int width, int height, int color) {
		setOp((byte)2, null);
		data[dataPos++] = 0;
		data[dataPos++] = offsetX+x;
		data[dataPos++] = offsetY+y;
		data[dataPos++] = width;
		data[dataPos++] = height;
		data[dataPos++] = color;
	}
	
	/**
	 * Right and bottom edges sit at x+width and y+height; the bottom is width+1 long to cover the
	 * lower-right corner, so x 0 and width 10 cover columns 0 to 10.
	 */
	public final void drawBorder(int x, int y, int width, int height){
		fillRect(x, y, width, 1, -1711276033);//x, top
		fillRect(x+width, y, 1, height, -1711276033);
		fillRect(x, y, 1, height, -1711276033);
		fillRect(x, y+height, width+1, 1, -1711276033);
	}
	
	/**
	 * Both pipes are flushed so neither has an open chunk. Because entries find data only by chunk
	 * size, appending at dataPos keeps each chunk paired with its copied entry. Source coordinates
	 * already include its offset.
	 */
	public final void appendPipe(DrawPipe source){
		source.flush();
		flush();
		assert source.stackDepth == 0;
		System.arraycopy(source.data, 0, data, dataPos, source.dataPos);
		dataPos += source.dataPos;
		for (int i=0; i<source.opCount; i++){
			DrawOp op = source.ops[i];
			DrawOp copy = ops[this.opCount++];
			copy.setFloats(op.op, op.chunkSize, op.x, op.y);
			copy.texture = op.texture;
			copy.handler = op.handler;
			copy.cacheFlag = op.cacheFlag;
		}
	}
	
	/**
	 * Offsets and the state stack survive a reset.
	 */
	final void reset() {
		opCount = 0;
		dataPos = 0;
		chunkStart = 0;
		texture = null;
		currentOp = 0;
		generation++;
	}
	
	private int generation;
	
	/**
	 * Textures are listed only for opcodes 3 and below.
	 */
	final String dumpLog(){
		StringBuilder sb = new StringBuilder();
		sb.append("DrawPipe queueSize="+opCount+" Log:"+null+"\n");
		for (int i=0; i<opCount; i++){
			DrawOp op = ops[i];
			sb.append("  OP: ");
			sb.append(HexEncoder.encode(op.op));
			sb.append(" Chunksize:");
			sb.append(op.chunkSize);
			if (op.op <= 3) sb.append("  Tex:"+op.texture);
			sb.append("\n");
		}
		return sb.toString();
	}

	public final int size() {
		return opCount;
	}

	public final DrawOp[] getOps() {
		return ops;
	}

	public final int[] getData() {
		return data;
	}
	
	static {
		// The result is discarded; the call runs once when the class is initialized.
		Float.floatToRawIntBits(0f);
	}

}
