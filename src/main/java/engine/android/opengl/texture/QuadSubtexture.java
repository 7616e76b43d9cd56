/*
 * Maps an arbitrary four-cornered region of a texture to normalised texture coordinates. It
 * mirrors the corners into a native object reached through nativeHandle, which is created in the
 * constructor and freed in finalize. setRegion stores the corners and recomputes both the
 * Java-side coordinates and the native copy.
 */
package engine.android.opengl.texture;

import java.nio.ByteBuffer;

import pka.io.Flattenable;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class QuadSubtexture implements Flattenable {

	static {
		// the schema is only created, not kept
		new QuadSubtextureFactory(QuadSubtexture.class);
	}

	private int originX, originY;
	private int x0,y0,x1,y1,x2,y2,x3,y3;
	/**
	 * Marked transient; recomputed by setRegion.
	 */
	private transient float u0,v0,u1,v1,u2,v2,u3,v3;
	
	public transient int nativeHandle;
	public transient Texture texture;
	
	public QuadSubtexture() {
		nativeHandle = nativeCreate();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		nativeDestroy(nativeHandle);
	}

	@Override
	public String toString() {
		return "Quadtex[tex="+texture+" "+x0+"/"+y0+" "+x1+"/"+y1+" "+x2+"/"+y2+" "+x3+"/"+y3+"  u0:"+u0+" u0:"+v0+" u1:"+u1+" v1:"+v1+" u2:"+u2+" v2:"+v2+" v2:"+u3+" v3:"+v3;
	}
	
	/**
	 * Expects x and y to hold at least four entries and the texture to report a non-zero size.
	 * Each coordinate is (origin + corner) / size, so origin 16 and corner x 48 on a 256-wide
	 * texture give u 0.25.
	 */
	public final void setRegion(Texture tex, int originX, int originY, int[] x, int[] y) {
		int x0=x[0],y0=y[0],x1=x[1],y1=y[1],x2=x[2],y2=y[2],x3=x[3],y3=y[3];

		this.texture = tex;
		this.originX=originX; this.originY=originY;
		this.x0=x0;this.y0=y0;this.x1=x1;this.y1=y1;this.x2=x2;this.y2=y2;this.x3=x3;this.y3=y3;
		int w = texture.getWidth(), h = texture.getHeight();
		// The native copy receives the raw corners and the texture size, not the computed
		// coordinates.
		nativeUpdate(nativeHandle,this.originX, this.originY, x0,y0, x1,y1, this.x2,y2,x3,y3, w, h);
		u0 = (float) (this.originX+ x0) / w;
		v0 = (float) (this.originY+ y0) / h;
		u1 = (float) (this.originX+ x1) / w;
		v1 = (float) (this.originY+ y1) / h;
		u2 = (float) (this.originX+ this.x2) / w;
		v2 = (float) (this.originY+ y2) / h;
		u3 = (float) (this.originX+ x3) / w;
		v3 = (float) (this.originY+ y3) / h;
	}
	
	
	private native int nativeCreate();
	private native void nativeDestroy(int handle);
	
	private native static void nativeUpdate(int handle,int originX,int originY,	int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3, int imageWidth, int imageHeight);
	public native static void packC4(int[] sprites, int start, int count, ByteBuffer dest, int destOffset);
	
	
	@Override
	public final void write(ObjectWriter serializeable) {
		
	}
	@Override
	public final void read(ObjectReader serializeable, int schemaVersion) {
		
	}
	
}
