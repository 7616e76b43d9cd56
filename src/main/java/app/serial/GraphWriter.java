package app.serial;

import java.io.IOException;
import java.util.IdentityHashMap;

import pka.io.Flattenable;
import pka.io.data.ObjectWriter;

/**
 * Writes an acyclic graph to an ObjectWriter.
 */
public final class GraphWriter {
    public ObjectWriter out;
    
    /**
     * Keys compare by identity, so equal but distinct objects each get their own handle. Only the
     * same instance is written once.
     */
    private IdentityHashMap handles = new IdentityHashMap(); // Object -> handle
    /**
     * Must advance in step with the reader's handle list; every non-null registered object
     * consumes one.
     */
    private int nextHandle;
    
    public GraphWriter(ObjectWriter out) {
        super();
        this.out = out;
    }
    
    /**
     * Enter a top-level object in the writing session under the next handle.
     */
    public final void register(Flattenable arg) {
        // Null takes no handle, matching GraphReader.registerObject.
        if (arg != null)
            handles.put(arg, nextHandle++);
    }

    /**
     * Write an array of objects at the top level and register its elements.
     */
    public final void writeTypedArray(Flattenable[] array, Class expectedType) throws IOException {
        out.writeFlattenableArray(array, expectedType);
        // Elements are registered after the array is written, in index order, the same order the
        // reader registers them.
        if (array != null) for (int i=0; i<array.length; i++) register(array[i]);
    }
    
    /**
     * Write a nullable object at the top level and register it (read back by GraphReader.readObject).
     */
    public final void writeElements(Flattenable obj) throws IOException {
        out.writeObject(obj);
        register(obj);
    }
    
    /**
     * Write a (potentially multiply-referenced) object within arrays or trees.
     */
    public final void writeRef(Flattenable obj) throws IOException {
        
        if (obj == null) // null                 ==> NULL
            out.writeInt(-1);
        else {
            Integer h = (Integer)handles.get(obj);
            if (h != null) // was already written ==> REF
                out.writeInt(h.intValue());
            else { // was not yet written         ==> flagged handle, then node
                // Handles must stay below 0x2000000 so that a plain reference never sets one of
                // the flag bits.
                out.writeInt(0xe000000 | nextHandle);
                out.writeObject(obj);
                // Registered only after the object body, the same point at which readRef registers
                // it.
                register(obj);
            }
        }
    }
    
    /**
     * Write a nullable array of mutable <i>or</i> immutable references.
     */
    public final void writeArray(Flattenable[] array) throws IOException {
        // -1 encodes a null array, as readArrayBody expects.
        int len = (array == null ? -1 : array.length);
        out.writeInt(len);
        for (int i=0; i<len; i++)
            writeRef(array[i]);
    }

    /**
     * Writes an array of arrays of references (the sub-arrays must be non null, at least up to length or the end).
     */
    public final void writeObject(Flattenable[][] array) throws IOException {
        int len = (array == null ? -1 : array.length);
        out.writeInt(len);
        for (int i=0; i<len; i++)
            writeArray(array[i]);
    }
}
