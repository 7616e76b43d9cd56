/*
 * Base class for OpenGL ES textures: tracks a GL texture name, a reference count and a dirty flag,
 * and uploads a subclass-supplied bitmap on demand. Callers retain the texture before first use,
 * and bind uploads it when dirty. The release that drops the count to zero deletes the GL name,
 * which sets dirty again so a later bind re-uploads. Subclasses supply the size and the bitmap, or
 * override uploadBitmap. Brightness and saturation other than 1 are baked into the pixels before
 * upload.
 */
package engine.android.opengl.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.quavezo.robotic.AppUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import pka.android.core.util.PkaError;
import pka.math.MathUtil;
import pka.util.collect.intmap.IntMap;

public abstract class Texture {
	
	protected int magFilter=GL10.GL_LINEAR;
	protected int minFilter=GL10.GL_LINEAR;
	private int wrapS=GL10.GL_CLAMP_TO_EDGE;
	private int wrapT=GL10.GL_CLAMP_TO_EDGE;
	
	/**
	 * Shared one-slot buffer for GL name calls; every use locks on it so threads do not overwrite
	 * each other's value.
	 */
	private static final int[] scratchIds = new int[1];
	
	private static int generateGlId(GL10 gl) {
		synchronized(scratchIds){
			gl.glGenTextures(1, scratchIds, 0);
			return scratchIds[0];
		}
	}
	
	/**
	 * -1 means no GL name is allocated.
	 */
	protected int glId=-1;
	private int refCount;
	protected boolean dirty=true;
    	private float brightness = 1, saturation = 1;
    	
	/**
	 * maps native subtexture handles to their subtextures
	 */
	private IntMap subtextures = new IntMap();
	
	public Texture() {
		
	}
	
	public Texture(int magFilter,int minFilter,int wrapS,int wrapT) {
		this.magFilter=magFilter;
		this.minFilter=minFilter;
		this.wrapS=wrapS;
		this.wrapT=wrapT;
	}
	
	protected final void ensureId(GL10 gl) {
		// Only checked when assertions are enabled; retain must come first.
		assert refCount>0 : "Not registered to TexturePool: "+this;
		if(glId==-1){
			glId=generateGlId(gl);
			if(glId==-1){
				throw new PkaError();
			}
		}
	}
	
	public final void regenerate(GL10 gl) {
		// Takes a new name without deleting the old one, and forces the next bind or restore to
		// upload into it.
		this.glId = generateGlId(gl);
		dirty = true;
	}
	
	public final void restore(GL10 gl) {
		if(dirty){
			uploadBitmap(gl);
		}
	}

	public final void setMinFilterLinear() {
		this.minFilter=GL10.GL_LINEAR;
	}

	public final void setMagFilterLinear() {
		this.magFilter=GL10.GL_LINEAR;
	}

	/** Nearest filtering when true (lowest quality), linear otherwise. */
	public final void setFiltering(boolean nearest) {
		this.minFilter = this.magFilter = nearest ? GL10.GL_NEAREST : GL10.GL_LINEAR;
	}

	public final void setWrapSClamp() {
		this.wrapS=GL10.GL_CLAMP_TO_EDGE;
	}

	public final void setWrapTClamp() {
		this.wrapT=GL10.GL_CLAMP_TO_EDGE;
	}
	
	
	public final void setBrightness(float brightness) {
		this.brightness = brightness;
	}
	
	public abstract int getWidth();
	
	public abstract int getHeight();
	
	protected abstract Bitmap loadBitmap();
	
	/**
	 * @throws PkaError if the bitmap cannot be loaded or uploaded, e.g. when its width or height is not a power of two.
	 */
	protected void uploadBitmap(GL10 gl) {
        	assert refCount>0 : "Not registered to TexturePool: "+this;
		try{
			ensureId(gl);
			SystemClock.uptimeMillis();
			Bitmap src = loadBitmap();
			SystemClock.uptimeMillis();
	        	
			// Rejects sizes such as 300×256; the exception is caught below and rethrown as
			// PkaError.
			if(!MathUtil.isPowerOfTwo(src.getWidth()) || !MathUtil.isPowerOfTwo(src.getHeight())){
	        		throw new IllegalArgumentException("Bitmap width/height must be 2^i ("+src.getWidth()+" x "+src.getHeight()+"): "+this);
	        	}
			Bitmap e;
	    	
		// apply filter effects
	    	if(brightness!=1 || saturation!=1){
		    	// Draws the source through a colour matrix into a new bitmap of the same size and
		    	// config, then recycles the source.
		    	e = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
		    	Canvas c=new Canvas(e);
		    	Paint p=new Paint();
		
		    	final float brightness=this.brightness;
		    	final float saturation=this.saturation;
		    	final float hueShift=0;
			
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(saturation);
			
			float[] mat = cm.getArray();
			// Scales the RGB rows, offsets included, by brightness after saturation, and leaves
			// alpha unchanged. With saturation 1 the base is the identity, so brightness 0.5 maps
			// RGB 200,100,40 to 100,50,20.
			cm.set(new float[] {
					mat[0]*brightness, mat[1]*brightness, mat[2]*brightness, mat[3]*brightness, mat[4]*brightness+hueShift,
					mat[5]*brightness, mat[6]*brightness, mat[7]*brightness, mat[8]*brightness, mat[9]*brightness+hueShift,
					mat[10]*brightness, mat[11]*brightness, mat[12]*brightness, mat[13]*brightness, brightness*mat[14]+hueShift,
					mat[15], mat[16], mat[17], mat[18], mat[19]
			});
		    	
			final float ra = 1;
			// The shift is clamped to -1..1 and scaled by π, so the rotation block runs only for a
			// non-zero shift.
			float limit = (Math.min(ra, Math.max(-ra, hueShift)) * (float)Math.PI);
			float r = limit;
			if(r!=0){
				float cR = (float) Math.cos(r);
				float sR = (float) Math.sin(r);
				final float lumR = 0.213f;
				final float lumG = 0.715f;
				final float lumB = 0.072f;
				
				float mt[] = new float[] {
						(lumR+cR*(1-lumR)+sR*(-lumR)),(lumG+cR*(-lumG)+sR*(-lumG)),(lumB+cR*(-lumB)+sR*(1-lumB)),0,0,
				        (lumR+cR*(-lumR)+sR*(0.143f)),(lumG+cR*(1-lumG)+sR*(0.140f)),(lumB+cR*(-lumB)+sR*(-0.283f)),0,0,
				        (lumR+cR*(-lumR)+sR*(-(1-lumR))),(lumG+cR*(-lumG)+sR*(lumG)),(lumB+cR*(1-lumB)+sR*(lumB)),0,0,
				        0,0,0,1.0f,0,
				        0,0,0,0,1
				};
				cm.postConcat(new ColorMatrix(mt));
			}
		    	
		    	p.setColorFilter(new ColorMatrixColorFilter(cm));

			c.drawBitmap(src, new Matrix(), p);
		    	recycleBitmap(src);
	    	}else{
	    		e = src;
	    	}
	    	
	    	// generate mipmaps
	    	boolean mipmap=false;
	    	// Any mipmap min filter requests mipmaps; the cases fall through to the empty default.
	    	switch(minFilter){
	        	case GL10.GL_LINEAR_MIPMAP_LINEAR:
	        	case GL10.GL_LINEAR_MIPMAP_NEAREST:
	        	case GL10.GL_NEAREST_MIPMAP_LINEAR:
	        	case GL10.GL_NEAREST_MIPMAP_NEAREST:
	        		mipmap = true;
	        	default:
	        }
	        // Non-square bitmaps upload without mipmaps; a 256×128 bitmap logs a warning instead.
	        if(mipmap && e.getWidth()!=e.getHeight()){
	        	AppUtil.logWarning("Texture.onGlUpload MipMap Skipped "+this);
	        	mipmap=false;
	        }
	    	
	    	
	    	// send bitmap to GPU
	    	gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
	    	applyFilters(gl);
	    // Clears any pending error so the check after upload reports only this upload's error.
	    gl.glGetError(); 
	    gl.glPixelStorei( GL10.GL_UNPACK_ALIGNMENT, 1 );
	    	{
		    	SystemClock.uptimeMillis();
	        	if(mipmap){
	        		// Asks GL to build the mip chain automatically when level 0 is uploaded.
	        		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, 1);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, e, 0);
			}else{
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, e, 0);
			}
			int error = gl.glGetError();
			if(error!=GL10.GL_NO_ERROR){
				AppUtil.logWarning( "Texture.onGlUpload(): GL-ERROR " + error);
			}
		}
		// When a filtered copy was made, the source was already recycled through recycleBitmap, so
		// only the copy is recycled here.
		if(e==src){
			recycleBitmap(src);
		}else{
			e.recycle();
		}
	}catch(Throwable t){
		// Any failure, including the size check, is logged and rethrown as PkaError. Dirty stays
		// true, so a later bind retries.
		AppUtil.logError("Texture:"+this,t);
		throw new PkaError("Texture Error");
	}
		dirty=false;
	}

	protected final void applyFilters(GL10 gl) {
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,	minFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,	magFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,		wrapS);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,		wrapT);
	}
	
	/**
	 * Called after each upload with the source bitmap; subclasses can override it to keep their
	 * bitmap.
	 */
	public void recycleBitmap(Bitmap src) {
		src.recycle();
	}
	
	public final boolean isDirty() {
		return dirty;
	}

	public final void bind(GL10 gl) {
		if(dirty){
			uploadBitmap(gl);
		}
		assert glId!=-1 : "No HW ID:"+this;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
	}
	
	public void markDirty() {
		dirty=true;
	}

	public final void retain() {
		refCount++;
	}

	/**
	 * Deletes the GL resources when the count reaches zero. A later retain and bind upload again,
	 * because deleteTexture sets dirty.
	 */
	public final void release(GL10 gl) {
		assert refCount>0;
		refCount--;
		if(refCount==0){
			deleteTexture(gl);
		}
	}
	
	protected void deleteTexture(GL10 gl) {
		if(glId != -1){
			synchronized(scratchIds){
				scratchIds[0]=glId;
				gl.glDeleteTextures(1, scratchIds,0);
			}
			glId=-1;
			dirty = true;
		}
	}

	/**
	 * Keys are native subtexture handles; Subtexture registers itself whenever it recomputes its
	 * coordinates.
	 */
	public final void putSubtexture(int key,Subtexture subtexture) {
		subtextures.put(key,subtexture);
	}

	public final Subtexture getSubtexture(int key) {
		return (Subtexture) subtextures.get(key);
	}
}
