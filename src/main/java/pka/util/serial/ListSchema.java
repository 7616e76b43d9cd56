package pka.util.serial;

import java.io.IOException;
import java.util.ArrayList;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Schema of java.util.ArrayList: the size, then each element as an object.
 */
public final class ListSchema extends Schema {
	public static final Schema TYPE = new ListSchema(0x0F5B2E61, ArrayList.class);

	private ListSchema(int id, Class type) {
		super(id, type);
	}

	@Override
	public final Object create() {
		return new ArrayList();
	}

	@Override
	public final Object read(final ObjectReader is, int version) throws IOException {
		final int size = is.input.readInt();
		final ArrayList list = new ArrayList();
		for (int i = 0; i < size; i++) {
			list.add(is.readObject(Object.class));
		}
		return list;
	}

	@Override
	public final void write(final ObjectWriter os, final Object pojo) throws IOException {
		final ArrayList list = (ArrayList) pojo;
		final int size = list.size();
		os.writeInt(size);
		for (int i = 0; i < size; i++) {
			os.writeObject(list.get(i));
		}
	}

	@Override
	public final String toString() {
		return "ListSchema";
	}
}
