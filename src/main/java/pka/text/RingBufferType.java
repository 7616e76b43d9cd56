package pka.text;

import pka.io.Schema;

final class RingBufferType extends Schema {

    RingBufferType(Class forClass) {
        super(263992145, forClass);
    }

    @Override
    public final Object create() {
        // The marker byte selects the package-private constructor. read fills the state
        // afterwards.
        return new RingBuffer((byte) 0);
    }
}
