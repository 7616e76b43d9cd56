/*
 * Holds an integer x/y pair that is written and read through the pka.io object codec. SERIALIZER
 * is a codec with this type's schema registered when the class loads.
 */
package engine.android.opengl.texture;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.ObjectCodec;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class Coord implements Flattenable {

	public int x, y;
	
	private static Schema FACTORY = new CoordFactory(Coord.class);
	
	public static final ObjectCodec SERIALIZER;
	
	static{
		SERIALIZER = new ObjectCodec();
		SERIALIZER.register(FACTORY);
	}
	
	@Override
	public final void write(ObjectWriter writer) throws IOException {
		writer.writeInt(x);
		writer.writeInt(y);
	}
	@Override
	public void read(ObjectReader reader, int schemaVersion) throws IOException {
		x = reader.input.readInt();
		y = reader.input.readInt();
	}
	
	
}
