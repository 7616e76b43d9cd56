/*
 * A fixed 512×512 RGB texture whose contents are copied from the current framebuffer rather than
 * decoded from a bitmap. uploadBitmap only allocates empty storage. renderTo copies the area from
 * the origin up to the cache's reported size into that storage and frames the copied area with the
 * subtexture.
 */
package engine.android.opengl.texture;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import pka.android.opengl.state.GlStateCache;

public final class CopyTexture extends Texture {
	
	
	private int width=512,height=512;
	private Subtexture subtexture = new Subtexture();
	private int format=GL10.GL_RGB;
	private int type=GL10.GL_UNSIGNED_BYTE;
	
	public CopyTexture() {
		super(GL10.GL_NEAREST,GL10.GL_NEAREST,GL10.GL_CLAMP_TO_EDGE,GL10.GL_CLAMP_TO_EDGE);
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
	protected final void uploadBitmap(GL10 gl) {
		ensureId(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, format, width, height, 0, format, type, null); 		
		applyFilters(gl);
		dirty=false;
	}

	public final void renderTo(GlStateCache gl) {
		GL11 gl11 = gl.gl11;

		gl11.glBindTexture(GL10.GL_TEXTURE_2D, glId);
		// GL rejects the copy when the reported size exceeds the 512×512 storage.
		gl11.glCopyTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, 0, 0, gl.getWidth(), gl.getHeight()); 	
		
		// unlike FramebufferTexture, the dirty state is not checked here
		applyFilters(gl11);
		subtexture.reset(this, gl.getWidth(), gl.getHeight());
	}
	
}
