/*
 * Decodes an image from the app's assets into a bitmap for upload as a texture, and retries with
 * cheaper settings when decoding runs out of memory. A caller sets the context and asset path, or
 * uses the sized constructor, before the base class asks for the bitmap. Changing the path marks
 * the texture for re-upload. When width is still 0 after the first decode, the decoded bitmap's
 * size is adopted.
 */
package engine.android.opengl.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;

import com.quavezo.robotic.AppUtil;

import javax.microedition.khronos.opengles.GL10;

import pka.android.error.EngineError;

import java.io.IOException;

public final class AssetTexture extends Texture {
	
	
	private Context context;
	private String assetPath;

	public AssetTexture(){
		
	}
	/**
	 * Uses linear filtering and repeat wrapping on both axes, unlike the no-argument constructor,
	 * which keeps the base class defaults.
	 */
	public AssetTexture(String assetPath, int width, int height) {
		super(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_REPEAT);
		this.assetPath = assetPath;
		this.width = width;
		this.height = height;
	}
	
	public final void setContext(Context context) {
		this.context = context;
	}
	
	public final void setAssetPath(String assetPath) {
	    // Only a different path marks the texture dirty; a null argument throws
	    // NullPointerException from equals.
	    if(!assetPath.equals(this.assetPath)){
		this.assetPath = assetPath;
		markDirty();
	    }
	}
	
	public final void setSize(int width,int height) {
	    this.width = width;
	    this.height = height;
	}
	
	private int width,height;
	
	@Override
	public final Bitmap loadBitmap() {
		try {
		    BitmapFactory.Options opt = new BitmapFactory.Options();
		    if(halfSize){
			opt.inSampleSize = 2;
		    }
		    Bitmap b;
		    try{
			System.gc();
			opt.inPreferredConfig = Config.ARGB_8888;
			// Needs setContext to have been called first; otherwise context is null here.
			b = BitmapFactory.decodeStream(context.getAssets().open(assetPath) , null, opt);
			if(width==0){
			    width = b.getWidth();
			    height = b.getHeight();
			}
		    }catch(OutOfMemoryError err){
			try{
			    System.gc();
			    opt.inPreferredConfig = Config.ARGB_4444;
			    b = BitmapFactory.decodeStream(context.getAssets().open(assetPath) , null, opt);
			    AppUtil.logWarning("TexLoadFallBack1");
			}catch(OutOfMemoryError err2){
			    System.gc();
			    // Halves the resolution again: with halfSize set, a sample size of 2 becomes 4.
			    opt.inSampleSize <<= 1;
			    opt.inPreferredConfig = Config.ARGB_8888;
			    b = BitmapFactory.decodeStream(context.getAssets().open(assetPath) , null, opt);
			    AppUtil.logWarning("TexLoadFallBack2");
			}
		    }
		    return b;
		} catch (IOException ex) {
			throw new EngineError(assetPath,ex);
		}
	}
	
	private boolean halfSize;

	public final void setHalfSize(boolean t){
	    halfSize=t;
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
	public final String toString() {
		return assetPath;
	}
}
