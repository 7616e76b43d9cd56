/*
 * Schema whose create gives the codec a blank Subtexture to fill through read.
 */
package engine.android.opengl.texture;

import pka.io.Schema;

final class SubtextureFactory extends Schema {

    
    SubtextureFactory(Class type){
	super(252862672,type);
    }
    
    @Override
    public final Object create() {
	return new Subtexture();
    }
}
