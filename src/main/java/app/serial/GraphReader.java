package app.serial;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;

/**
 * Reads an acyclic graph from an ObjectReader.
 */
public class GraphReader {
    private ObjectReader input;
    /**
     * The list index is the handle. Objects must be registered in the same order GraphWriter
     * assigned handles, or references resolve to the wrong object.
     */
    private ArrayList handles = new ArrayList(); // handle -> Object
    
    public GraphReader(ObjectReader in) {
        super();
        input = in;
    }
    
    /**
     * Register a top-level object under the next handle.
     */
    private void registerObject(Object obj) {
        // Null takes no handle, matching GraphWriter.register.
        if (obj != null) handles.add(obj);
    }
    
    /**
     * Read a top-level array and register its elements.
     */
    public final Flattenable[] readTypedArray(Schema writeType) throws IOException {
        Flattenable[] array = input.readArray(writeType);
        if (array != null) for (int i=0; i<array.length; i++) registerObject(array[i]);
        return array;
    }
    
    /**
     * Read a nullable object of type <tt>C</tt> and register it.
     */
    public final Object readObject(Class C) throws IOException {
        Object obj = input.readObject(C);
        registerObject(obj);
        return obj;
    }
        
    /**
     * Read a nullable reference to an object of type <tt>C</tt>.
     */
    public final Flattenable readRef(Class C) throws IOException {
        Flattenable r;
        int idx = input.input.readInt();
        
        if (idx == -1)
            r = null;
        else {
            // flagged: the object follows inline; the remaining bits hold its new handle
            if ((idx & 0xe000000) != 0) {
                r = (Flattenable)input.readObject(C);
                // This is only checked with assertions enabled. It fails when the reader's
                // registration count differs from the handle the writer stamped.
                assert(handles.size() == (idx & ~0xe000000));
                registerObject(r);
            }
            else {
                // A plain handle must name an object already registered. -1 is handled above;
                // other negatives are rejected here.
                if (idx < 0 || idx >= handles.size())
                    throw new IOException("Invalid object handle: " + idx);
                r = (Flattenable)handles.get(idx);
            }
        }
        return r;
    }
    
    /**
     * Read a nullable array of mutable <i>or</i> immutable references.
     */
    public final Flattenable[] readArrayBody(Schema type) throws IOException {
        Flattenable[] array;
        int len = input.input.readInt();
        if (len == -1) array = null;
        else if (len < 0) throw new IOException("Invalid array length: " + len);
        else {
            // An empty array of the schema's type yields the element class passed to readRef.
            Class componentType = type.newArray(0).getClass().getComponentType();
            ArrayList refs = new ArrayList();
            for (int i=0; i<len; i++)
                refs.add(readRef(componentType));
            array = (Flattenable[])type.newArray(len);
            for (int i=0; i<len; i++)
                array[i] = (Flattenable)refs.get(i);
            // Clears any slots past len when newArray returns a longer array.
            for (; len<array.length; len++)
                array[len] = null;
        }
        return array;
    }
    
    /**
     * Read an array of arrays (the sub-arrays must be non null, at least up to the ones containing data).
     * The arrays are overwritten, not replaced.
     */
    public final void readInto(Flattenable[][] arrays) throws IOException {
        int len = input.input.readInt();
        // The writer may send fewer sub-arrays than exist here. The extra ones are cleared below.
        if (len > arrays.length)
            throw new IOException("Invalid array length: " + len);
        for (int i=0; i<len; i++) {
            Flattenable[] sub = arrays[i];
            int len2 = input.input.readInt();
            if (len2 > sub.length)
                throw new IOException("Invalid array length: " + len2);
            for (int j=0; j<len2; j++)
                sub[j] = readRef(sub.getClass().getComponentType());
            for (; len2<sub.length; len2++)
                sub[len2] = null;
        }
        // Sub-arrays beyond the written count must be non-null, since they are filled with null.
        for (; len<arrays.length; len++)
            Arrays.fill(arrays[len],null);
    }
}
