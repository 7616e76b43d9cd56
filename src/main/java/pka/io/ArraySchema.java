/*
 * Reads and writes object arrays of any dimension: a count, then each element through readObject
 * or writeObject. Every element therefore carries its own class id, or -1 for null, and may itself
 * be an array. The element class comes from the array type, e.g. SubtextureGroup[] for
 * SubtextureGroup[][].
 */
package pka.io;

import java.io.IOException;
import java.util.Arrays;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Multidimensional array schema.
 *
 */
public final class ArraySchema extends Schema {

    /** Initial allocation for array elements; the array grows as elements arrive */
    private static final int INITIAL_CAPACITY = 1024;

    @Override
    public final Object create() {
        // Arrays are built inside read, so there is nothing to create up front.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object read(final ObjectReader is, int version) throws IOException {
        final int size = is.input.readInt();
        if (size < 0) {
            throw new SchemaException("Invalid array size: " + size);
        }
        // Allocation is capped at INITIAL_CAPACITY and doubled as elements arrive, so a declared
        // size is trusted only as far as data actually follows; e.g. size 3000 gives 1024, then
        // 2048, then 3000.
        Object[] o = (Object[]) java.lang.reflect.Array.newInstance(componentType, Math.min(size, INITIAL_CAPACITY));
        for (int i = 0; i < size; i++) {
            if (i == o.length) {
                o = Arrays.copyOf(o, (int) Math.min((long) size, (long) o.length * 2));
            }
            o[i] = is.readObject(componentType);
        }
        return o;
    }

    @Override
    public final void write(final ObjectWriter os, final Object arr) throws IOException {
        final Object[] a = (Object[]) arr;
        final int size = a.length;
        os.writeInt(size);
        for (int i = 0; i < size; i++) {
            os.writeObject(a[i]);
        }
    }

    private Class componentType;

    public ArraySchema(int id, Class arrayType) {
        super(id, arrayType);
        componentType = arrayType.getComponentType();
    }

    @Override
    public final String toString() {
        return "ArraySchema:" + type.getName();
    }
}
