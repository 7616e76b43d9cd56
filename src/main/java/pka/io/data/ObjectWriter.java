package pka.io.data;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pka.io.Flattenable;
import pka.io.ObjectCodec;
import pka.io.Schema;
import app.serial.Codable;
import app.serial.GraphWriter;

/**
 * Object writer. Opposite to <code>ObjectReader</code>
 *
 */
public final class ObjectWriter {

    /** Block markers */
    private static final byte BLOCK_START = -18;
    /**
     * Must equal ObjectReader's markers.
     */
    private static final byte BLOCK_END = -17;

    /** Codec used for binary object writing */
    private ObjectCodec codec;

    /** Stream for writing object to */
    public DataOutputStream output;

    /**
     * Create <code>ObjectWriter</code>.
     */
    public ObjectWriter(final ObjectCodec codec, final OutputStream out) throws IOException {
        this.codec = codec;
        this.output = new DataOutputStream(out);
        // Header and version go out at construction, before any object.
        output.write(ObjectCodec.HEADER);
        output.writeInt(codec.getVersion());
    }

    /** Write doc footer */
    public final void writeFooter() throws IOException {
        output.write(ObjectCodec.FOOTER);
    }

    /** Writes 1 byte */
    public final void writeByte(final int value) throws IOException {
        // Only the low 8 bits are written. -18 goes out as one byte and reads back as -18.
        output.write(value);
    }

    /** Writes a boolean as 1 byte */
    public final void writeBool(final boolean value) throws IOException {
        output.writeBoolean(value);
    }

    /** Writes short, 2 bytes */
    public final void writeShort(final int value) throws IOException {
        output.writeShort(value);
    }

    /** Writes int, 4 bytes */
    public final void writeInt(final int value) throws IOException {
        output.writeInt(value);
    }

    /** Writes long, 8 bytes */
    public final void writeLong(final long value) throws IOException {
        output.writeLong(value);
    }

    /** Float */
    public final void writeFloat(final float value) throws IOException {
        output.writeFloat(value);
    }

    /** Writes ASCII string preserving null/length/content */
    public final void writeString(final String s) throws IOException {
        // -1 marks null. writeBytes keeps only the low byte of each char, so only chars up to 0xFF
        // round-trip. The length counts chars, which here equals bytes.
        if (s == null) {
            output.writeInt(-1);
        }
        else {
            output.writeInt(s.length());
            output.writeBytes(s); // ascii
        }
    }

    /**
     * Different format from writeString: modified UTF-8 with an unsigned 2-byte length and no null
     * marker. A null string throws NullPointerException.
     */
    public final void writeUTF(final String s) throws IOException {
        output.writeUTF(s);
    }

    /** Writes length-prefixed byte array */
    public final void writeBytes(byte[] bytes) throws IOException {
        // Null is -1. An empty array writes only the 0 length.
        int len = bytes == null ? -1 : bytes.length;
        output.writeInt(len);
        if (len > 0) {
            output.write(bytes, 0, len);
        }
    }

    /** Writes length-prefixed int array */
    public final void writeInts(int[] ints) throws IOException {
        int len = ints == null ? -1 : ints.length;
        output.writeInt(len);
        for (int i = 0; i < len; i++) {
            writeInt(ints[i]);
        }
    }

    /** Writes length-prefixed short array */
    public final void writeShorts(short[] shorts) throws IOException {
        int len = shorts == null ? -1 : shorts.length;
        output.writeInt(len);
        for (int i = 0; i < len; i++) {
            writeShort(shorts[i]);
        }
    }

    /**
     * NULLS supported for aggregates.
     */
    public final void writeObject(final Object pojo) throws IOException {
        // Null is written as id -1 with no markers. The schema is looked up by exact runtime class
        // name, so an unregistered subclass throws SchemaException.
        if (pojo == null) {
            writeInt(-1);
        }
        else {
            Schema info = codec.schemaByClass(pojo.getClass());
            writeInt(info.id);
            writeByte(BLOCK_START);
            info.write(this, pojo);
            writeByte(BLOCK_END);
        }
    }

    /**
     * Writes flattenable items not encoded by schema
     */
    public final void writeElements(final Object pojo) throws IOException {
        // No ids are written; the reader must already hold an object of the same shape (readInto).
        // A null element throws NullPointerException.
        final Class cls = pojo.getClass();

        writeByte(BLOCK_START);
        if (cls.isArray()) {
            final Object[] arr = (Object[]) pojo;
            for (int i = 0; i < arr.length; i++) {
                writeElements(arr[i]);
            }
        }
        else {
            ((Flattenable) pojo).write(this);
        }
        writeByte(BLOCK_END);
    }

    /**
     * Writes flattenable only, no inheritance!
     * 
     * @param obj a flattenable or null
     * @param type the class of flattenable, must match actual class
     */
    public final void writeFlattenable(final Flattenable obj, final Class type) throws IOException {
        // Presence byte 0 or 1. The exact-class check exists because readFlattenable gets no type
        // from the stream.
        if (obj == null) {
            writeByte(0);
        }
        else {
            Class cls = obj.getClass();
            if (cls != type) {
                throw new IOException("Instance class does not match, inst=" + cls + ", excepted=" + type);
            }
            writeByte(1);
            writeByte(BLOCK_START);
            obj.write(this);
            writeByte(BLOCK_END);
        }
    }

    /**
     * Writes flattenable array. <br>
     * Supports nulls and flag presence
     */
    public final void writeFlattenableArray(final Flattenable[] arr, Class itemClass) throws IOException {
        // -1 for a null array. Each element carries its own presence byte, so null elements are
        // allowed.
        int len = arr == null ? -1 : arr.length;
        output.writeInt(len);
        for (int i = 0; i < len; i++) {
            writeFlattenable(arr[i], itemClass);
        }
    }

    /**
     * Write fields serially
     * 
     * @param fields the fields to write. Can be transient for a parent object
     */
    public final void writeFields(Codable[] fields) throws IOException {
        // Null entries are skipped without a marker. Readers must pass the same array layout.
        if (fields != null) {
            for (Codable field : fields) {
                if (field != null) {
                    writeByte(BLOCK_START);
                    field.writeTo(this);
                    writeByte(BLOCK_END);
                }
            }
        }
    }

    // ////////////////////////////// Reference KeyRing //////////////////////////////

    public GraphWriter writeHandler;
}
