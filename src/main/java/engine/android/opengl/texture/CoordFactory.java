/*
 * Schema for Coord that gives the codec a blank instance to fill through read.
 */
package engine.android.opengl.texture;

import pka.io.Schema;

final class CoordFactory extends Schema {

    
    CoordFactory(Class type) {
	super(263528062,type);
    }
    
    @Override
    public final Object create() {
	return new Coord();
    }
    
}
