/*
 * Keeps the registry from integer class ids and class names to Schema objects and runs
 * whole-document encoding. Each document is HEADER, the codec version, one body, then FOOTER; the
 * writer emits the header and version on construction and the reader checks them there, so the
 * body and footer must follow. write and read store the root with its class id and install graph
 * handlers, while writeTyped and readTyped store a presence byte and a block without an id. A
 * document must therefore be read with the method matching how it was written.
 */
package pka.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import app.serial.GraphReader;
import app.serial.GraphWriter;
import pka.util.text.HexEncoder;

/**
 * Codec providing data encoding and decoding using <code>ObjectWriter</code> and
 * <code>ObjectReader</code>. Maps unique integer types to classes,
 * providing simple (de)serialization compatible with several versions of the same class.
 *
 */
public final class ObjectCodec {

    public static final byte[] HEADER = { 70, 76, 84, 0 };
    public static final byte[] FOOTER = "TLF".getBytes();

    private HashMap byId = new HashMap();
    private HashMap byName = new HashMap();

    // Fields
    private int version;
    private int maxVersion;
    private int minVersion;

    public final int getVersion() {
        return version;
    }

    /**
     * With the no-arg constructor all three fields stay 0, so only version 0 is accepted; the byte
     * constructor accepts only 1.
     */
    public final boolean isSupportedVersion(final int version) {
        return minVersion <= version && version <= maxVersion;
    }

    public final void register(final Schema schema) {
        final byte MAX_DIMENSIONS = 7;
        put(schema);

        Class cls = schema.type;
        int id = schema.id;

        // Also registers array schemas of 1 to 7 dimensions, tagging the dimension in bits 28-30;
        // for id 0x0F35FE29, k=2 gives 0x2F35FE29. A base id that already uses those bits can
        // collide: 0x10000001 with k=1 yields itself, and put throws Duplicate id.
        for (int k = 1; k <= MAX_DIMENSIONS; k++) {
            cls = java.lang.reflect.Array.newInstance(cls, 0).getClass();
            int newId = id | (k << 28);
            put(new ArraySchema(newId, cls));
        }
    }

    private void put(Schema schema) {
        if (schema.id == 0) {
            throw new RuntimeException("Illegal id: " + schema.id);
        }
        if (byId.containsKey(schema.id)) {
            throw new RuntimeException("Duplicate id: " + schema.id + "  already:" + byId.get(schema.id));
        }
        byId.put(schema.id, schema);
        // The name map has no duplicate check, so a later schema for the same class name replaces
        // the earlier one for writing.
        byName.put(schema.type.getName(), schema);
    }

    public final Schema schemaById(final int classId, final Class expectedClass) throws SchemaException {
        Schema schema = (Schema) byId.get(classId);
        if (schema == null) {
            throw new SchemaException("Unregistered class id: " + HexEncoder.toHex(classId, 8) + " (expected " + expectedClass + ")");
        }
        return schema;
    }

    public final Schema schemaByClass(final Class cls) throws SchemaException {
        Schema schema = (Schema) byName.get(cls.getName());
        if (schema == null) {
            throw new SchemaException("Unregistered class: " + cls);
        }
        return schema;
    }

    public final void write(final Object pojo, final OutputStream out) throws IOException {
        ObjectWriter os = new ObjectWriter(this, out);
        {
            os.writeHandler = new GraphWriter(os);
            os.writeObject(pojo);
            os.writeFooter();
        }
        os.output.flush();
    }

    public final Object read(final InputStream in, Class expectedClass) throws IOException {
        ObjectReader is = new ObjectReader(this, in);
        is.readHandler = new GraphReader(is);
        Object pojo = is.readObject(expectedClass);
        is.readFooter();
        return pojo;
    }

    public final void writeTyped(final Flattenable block, final Class expectedClass, final OutputStream out) throws IOException {
        ObjectWriter os = new ObjectWriter(this, out);
        {
            os.writeFlattenable(block, expectedClass);
            os.writeFooter();
        }
        os.output.flush();
    }

    public final Flattenable readTyped(final InputStream in, final Schema schema) throws IOException {
        ObjectReader is = new ObjectReader(this, in);

        Flattenable object = null;

        object = is.readFlattenable(schema);
        is.readFooter();

        return object;
    }

    public ObjectCodec() {
    }

    public ObjectCodec(byte x) {
        version = 1;
        minVersion = 1;
        maxVersion = 1;
    }
}
