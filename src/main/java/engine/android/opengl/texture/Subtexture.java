/*
 * Describes a rectangular frame cut from a texture. It holds the source rectangle
 * x/y/rectWidth/rectHeight in texels, a frame size, margins and an origin for placement, and
 * texture coordinates derived from these. Each instance owns a native counterpart through
 * nativeHandle, kept in step by pushToTexture and registered in the texture's handle map so the
 * subtexture can be looked up by handle. Only the twelve short fields are serialised; after read,
 * attach must be called to compute the coordinates and native state against a texture.
 */
package engine.android.opengl.texture;

import java.io.IOException;
import java.nio.Buffer;

import pka.android.core.util.Rect;
import pka.android.core.util.Sized;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class Subtexture implements Sized, Flattenable {

	public transient Texture texture;
	
	/**
	 * Stored as short, so values above 32767 wrap: 40000 becomes -25536.
	 */
	public short frameWidth, frameHeight, marginX, marginY,originX,originY,x,y,width,height;
	private short rectWidth, rectHeight;
	
	public transient float u0,v0,u1,v1;
	/**
	 * Right and bottom edges, margin plus width or height, used by isVisibleIn.
	 */
	private transient short boundsX, boundsY;
	
	public transient int nativeHandle;
	
	public static Subtexture[] createArray(int len) {
		Subtexture[] t=new Subtexture[len];
		for(int i=0;i<len;i++){
			t[i] = new Subtexture();
		}
		return t;
	}
	
    static{
	    // Loads the native library before any instance can call nativeCreate.
	    System.loadLibrary("andll");
    }
	
    public static final Schema SCHEMA = new SubtextureFactory(Subtexture.class);
    
	public Subtexture() {
		nativeHandle = nativeCreate();
	}
	
	public Subtexture(int width, int height) {
		// Gives a frame, rectangle and size that are all equal, with no texture; the coordinates
		// stay zero until reset or attach.
		this(width,height,width,height,width,height);
	}
	
	private Subtexture(int rectWidth,int rectHeight,int frameWidth,int frameHeight,int width,int height) {
		this();
		this.frameWidth = (short) frameWidth;
		this.frameHeight  = (short) frameHeight;
		this.marginX = 0;
		this.marginY = 0;
		this.originX = 0;
		this.originY = 0;
		this.x = 0;
		this.y = 0;
		this.rectWidth = (short) rectWidth;
		this.rectHeight = (short) rectHeight;
		this.width = (short) width;
		this.height = (short) height;
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		nativeDestroy(nativeHandle);
	}
	
	/**
	 * Frames the whole area from the texel origin: reset(tex, 300, 200) sets rectangle, frame and
	 * size to 300×200 at offset 0.
	 */
	public final void reset(Texture texture, int x, int y) {
		this.texture=texture;
		
		this.frameWidth = (short) x;
		this.frameHeight = (short) y;
		this.marginX = 0;
		this.marginY = 0;
		this.originX = 0;
		this.originY = 0;
		this.x = 0;
		this.y = 0;
		this.width = (short) x;
		this.height = (short) y;
		this.rectWidth = (short) x;
		this.rectHeight = (short) y;
		
		pushToTexture();
	}
	
	/**
	 * Recomputes the coordinates against the given texture and returns this instance.
	 */
	public final Subtexture attach(Texture frameTexture) {
		this.texture=frameTexture;
		pushToTexture();
		return this;
	}
	
	private void pushToTexture() {
		// Here v is the texture width and w its height. For example, x 32 and rectWidth 64 on a
		// 256-wide texture give u0 0.125 and u1 0.375.
		int v = texture.getWidth(), w = texture.getHeight();
		u0 = (float) x / v;
		v0 = (float) y / w;
		u1 = (float) (x+ rectWidth) / v;
		v1 = (float) (y+rectHeight) / w;
		
		this.boundsX = (short) (marginX + width);
		this.boundsY  = (short) (marginY + height);
		
		nativeUpdate(nativeHandle,
				frameWidth,frameHeight, marginX,marginY,
				originX, originY, x, y, rectWidth, rectHeight,
						width, height, v, w);
		
		// Registers this subtexture under its native handle so Texture.getSubtexture can return
		// it.
		texture.putSubtexture(nativeHandle, this);
	}
	
	
	public final boolean isVisibleIn(int renderX, int renderY, Rect screenBounds) {
		// True when the frame, shifted by the render position, overlaps the bounds strictly on all
		// four sides. A frame whose right edge lands exactly on screenBounds.left counts as
		// hidden.
		return boundsX+ renderX>screenBounds.left && boundsY + renderY>screenBounds.top && marginX + renderX <screenBounds.right && marginY + renderY<screenBounds.bottom;
	}

	@Override
	public final int getWidth() {
		return frameWidth;
	}

	@Override
	public final int getHeight() {
		return frameHeight;
	}

	@Override
	public final int getViewWidth() {
		return marginX;
	}

	@Override
	public final int getViewHeight() {
		return marginY;
	}

	@Override public String toString() {
		return "SUBTEX::"+width+"/"+height+",tex-area:"+u0+"/"+v0+" "+u1+"/"+v1+",margin:"+marginX+"/"+marginY+",tex:"+texture;
	}
	
	
	private static native int nativeCreate();
	private static native void nativeDestroy(int nativeHandle);
	public native static void packXYC(int[] sprites,int start, int count, Buffer dest, int destOffset);
	public native static void packXYZC(int[] sprites, int start, int count, Buffer dest, int destOffset);
	public native static void packXYWHC(int[] xywh,int start, int count, Buffer dest, int destOffset);
	public native static void packXYQuadC(int[] sprites, int start, int count, Buffer dest, int destOffset);
	
	public native static void packXYZCScale(int[] XYZScale,int start, int count, Buffer dest, int destOffset);
	public native static void packXYZCQuad(int[] sprites, int start, int count, Buffer dest, int destOffset);
	
	private native static void nativeUpdate(int nativeHandle,
			int frameWidth, int frameHeight,
			int marginX,int marginY,int originX, int originY,
			int x, int y, int rectWidth, int rectHeight,
			int width, int height,int texWidth, int texHeight);

	
	@Override
	public final void write(ObjectWriter writer) throws IOException {
		writer.writeShort(frameWidth);
		writer.writeShort(frameHeight);
		writer.writeShort(marginX);
		writer.writeShort(marginY);
		writer.writeShort(originX);
		writer.writeShort(originY);
		writer.writeShort(x);
		writer.writeShort(y);
		writer.writeShort(rectWidth);
		writer.writeShort(rectHeight);
		writer.writeShort(width);
		writer.writeShort(height);
	}
	
	/**
	 * Reads the twelve shorts in the same order write emits them. schemaVersion is ignored, and
	 * the texture and coordinates are left untouched.
	 */
	@Override
	public final void read(ObjectReader reader, int schemaVersion) throws IOException {
		frameWidth = reader.input.readShort();
		frameHeight = reader.input.readShort();
		marginX = reader.input.readShort();
		marginY = reader.input.readShort();
		
		originX = reader.input.readShort();
		originY = reader.input.readShort();
		
		x = reader.input.readShort();
		y = reader.input.readShort();
		
		rectWidth = reader.input.readShort();
		rectHeight = reader.input.readShort();
		
		width = reader.input.readShort();
		height = reader.input.readShort();
	}
	
}
