/*
 * Base description of a stored type: an id written into the stream and the class it stands for.
 * The default read creates an instance through create() and lets it read its own fields, and the
 * default write casts to Flattenable. Subclasses override create, or both read and write as
 * ArraySchema does.
 */
package pka.io;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Describes flattenable item source
 *
 */
public abstract class Schema {

    public Schema(final int classId, final Class itemClass) {
        id = classId;
        this.type = itemClass;
    }

    public int id;

    /** Class of Flattenable sequences. Array types <b>included</b> */
    Class type;

    public Object create() {
        throw new UnsupportedOperationException(this.toString());
    }

    public Object read(final ObjectReader is, int version) throws IOException {
        final Flattenable o = (Flattenable) this.create();
        o.read(is, version);
        return o;
    }

    public void write(final ObjectWriter os, final Object pojo) throws IOException {
        ((Flattenable) pojo).write(os);
    }

    public final Object[] newArray(int len) {
        return (Object[]) java.lang.reflect.Array.newInstance(type, len);
    }

    public String toString() {
        return "FlatSchema:" + type.getName();
    }
}
