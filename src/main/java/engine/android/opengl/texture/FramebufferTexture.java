/*
 * Renders into a texture by attaching it as the colour buffer of an OES framebuffer object.
 * ensureCapacity grows the size and marks the texture dirty. renderTo then rebuilds the storage
 * and framebuffer when dirty, and binds the framebuffer so later drawing lands in the texture. The
 * failure flag, once set by an incomplete framebuffer, is never cleared here and turns every later
 * renderTo into a no-op.
 */
package engine.android.opengl.texture;

import android.graphics.Bitmap;

import com.quavezo.robotic.AppUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

import pka.android.opengl.state.GlStateCache;
import pka.math.MathUtil;

public final class FramebufferTexture extends Texture {
	
	
	private Subtexture subtexture = new Subtexture();
	private boolean failure=false;
	private int width=16,height=16;
	private int framebufferId=-1;
	private int format=GL10.GL_RGBA;
	private int type=GL10.GL_UNSIGNED_BYTE;
	
	
	public FramebufferTexture() {
		super(GL10.GL_NEAREST,GL10.GL_NEAREST,GL10.GL_CLAMP_TO_EDGE,GL10.GL_CLAMP_TO_EDGE);
	}
	
	public final void setFormat(int format,int type) {
		this.format = format;
		this.type = type;
	}
	
	public final void ensureCapacity(int width, int height) {
		// Grows only when a side is short, but then both sides take the rounded request: at 64×16,
		// a request of 8×32 replaces the width of 64 with the rounded 8.
		if(this.width<width || this.height<height){
			width = MathUtil.nextPowerOfTwo(width);
			height = MathUtil.nextPowerOfTwo(height);
			
			subtexture.reset(this, width, height);
			this.width = width;
			this.height = height;
			
			// texture has changed, cause gl-resource-reload
			super.markDirty();
		}
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	protected final Bitmap loadBitmap() {
		throw new IllegalAccessError();
	}
	
	@Override
	public final void uploadBitmap(GL10 gl) {
		if(!isSupported(gl)){
			throw new RuntimeException(gl.glGetString(GL10.GL_EXTENSIONS));
		}
		ensureId(gl);
		
		int bufferWidth=width;
		int bufferHeight=height;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
		// Null data allocates storage without uploading any pixels.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, format, bufferWidth, bufferHeight, 0, format, type, null); 		

		applyFilters(gl);

        	GL11ExtensionPack gl11Ext = (GL11ExtensionPack)gl;		
        	
		int textureHandle=glId;
        	int[] framebuffers=new int[1];
        	gl11Ext.glGenFramebuffersOES(1, framebuffers, 0);
        	int framebufferHandle=framebuffers[0];
        	gl11Ext.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, framebufferHandle);
        	gl11Ext.glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, textureHandle, 0);
        	int status = gl11Ext.glCheckFramebufferStatusOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES);
        	// Binds the default framebuffer again, so drawing goes back there after the
        	// completeness check.
        	gl11Ext.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
        	if(status != GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES){
			AppUtil.logWarning("Framebuffer failure: " + Integer.toHexString(status) +" format:"+format+" type:"+type);
        		failure=true;
        	}
		this.framebufferId=framebufferHandle;
		dirty=false;
	}
	
	@Override
	protected final void deleteTexture(GL10 gl) {
		if(framebufferId!=-1){
			((GL11ExtensionPack) gl).glDeleteFramebuffersOES(1, new int[]{framebufferId}, 0);
			framebufferId=-1;
		}
		super.deleteTexture(gl);
	}
	
	@Override
	public final void markDirty() {
		super.markDirty();
	}

	public final void renderTo(GlStateCache gl) {
		if(!failure){
			// After a dirty upload the failure flag is checked again, so an incomplete framebuffer
			// is never bound.
			if(isDirty()){
				uploadBitmap(gl.gl);
				if(failure){
					return;
				}
			}
			// Stays bound on return, so later drawing goes into the texture until another
			// framebuffer is bound.
			gl.gl11Ext.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES,framebufferId);
			subtexture.reset(this, gl.getWidth(),gl.getHeight());
		}
	}

	public static boolean isSupported(GL10 gl) {
		return hasExtension(gl,"GL_OES_framebuffer_object")
			|| hasExtension(gl,"GL_EXT_framebuffer_object");
	}
	
	private static boolean hasExtension(GL10 gl,String query) {
		// Pads both strings with spaces so only whole names match: a query for ABC does not match
		// an extension named ABC_X.
		return (" "+gl.glGetString(GL10.GL_EXTENSIONS)+" ").indexOf(" "+query+" ") >= 0;
	}
	
}
