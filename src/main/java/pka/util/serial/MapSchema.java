package pka.util.serial;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Schema of java.util.HashMap: the size, then each key and value as objects.
 */
public final class MapSchema extends Schema {
	public static final Schema TYPE = new MapSchema(0x0F6C3D72, HashMap.class);

	private MapSchema(int id, Class type) {
		super(id, type);
	}

	@Override
	public final Object create() {
		return new HashMap();
	}

	@Override
	public final Object read(final ObjectReader is, int version) throws IOException {
		final int size = is.input.readInt();
		final HashMap map = new HashMap();
		for (int i = 0; i < size; i++) {
			Object key = is.readObject(Object.class);
			map.put(key, is.readObject(Object.class));
		}
		return map;
	}

	@Override
	public final void write(final ObjectWriter os, final Object pojo) throws IOException {
		final HashMap map = (HashMap) pojo;
		os.writeInt(map.size());
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			os.writeObject(e.getKey());
			os.writeObject(e.getValue());
		}
	}

	@Override
	public final String toString() {
		return "MapSchema";
	}
}
