/*
 * Schema whose create gives the codec a new QuadSubtexture, each with its own native object.
 */
package engine.android.opengl.texture;

import pka.io.Schema;

final class QuadSubtextureFactory extends Schema {
	
	QuadSubtextureFactory(Class type){
	    super(0,type);
	}
	
	@Override
	public final Object create() {
		return new QuadSubtexture();
	}
    
}
