/*
 * Wraps a blank ARGB_4444 bitmap, created at a fixed size in the constructor, as a texture source.
 * The same bitmap object is returned by both loadBitmap and getBitmap.
 */
package engine.android.opengl.texture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

public class BitmapTexture extends Texture{
	
	public int width, height;
	public Bitmap bitmap;
	
	public BitmapTexture(int width,int height) {
		this.width=width;
		this.height=height;
		Config config=Config.ARGB_4444;
		System.gc();
		bitmap=Bitmap.createBitmap(width, height, config);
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
	public final Bitmap loadBitmap() {
		return bitmap;
	}
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
}
