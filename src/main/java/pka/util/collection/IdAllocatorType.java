package pka.util.collection;

import pka.io.Schema;

final class IdAllocatorType extends Schema {

	IdAllocatorType(Class type) {
		super(0x0F3A1C05, type);
	}

	@Override
	public final Object create() {
		return new IdAllocator((byte) 0);
	}
}
