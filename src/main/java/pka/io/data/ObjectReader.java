/*
 * Decodes the byte format produced by ObjectWriter. The constructor consumes and checks the header
 * and version at once, so the stream must sit at the start of a document, and that version is
 * later passed to every schema and Flattenable read. Object bodies are framed by BLOCK_START and
 * BLOCK_END bytes, and a wrong marker raises SchemaException. Length-prefixed data uses -1 for
 * null, rejects other negatives through checkLength, and allocates at most INITIAL_CAPACITY up
 * front, growing by doubling, so a huge corrupt length fails at end of stream instead of reserving
 * memory.
 */
package pka.io.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import pka.io.Flattenable;
import pka.io.ObjectCodec;
import pka.io.Schema;
import pka.io.SchemaException;
import app.serial.Codable;
import app.serial.GraphReader;

/**
 * Object reader, restoring objects by their schemas
 *
 */
public final class ObjectReader {

    /** Block markers */
    private static final byte BLOCK_START = -18;
    /**
     * Both markers must equal the values in ObjectWriter, or every framed read fails.
     */
    private static final byte BLOCK_END = -17;

    /** Initial allocation for length-prefixed data; arrays grow as elements arrive */
    private static final int INITIAL_CAPACITY = 1024;

    /** The version of reading document */
    private int version;

    /** used for encoding / decoding data */
    private ObjectCodec codec;

    /** Input stream for reading data */
    public DataInputStream input;

    /** Constructor */
    public ObjectReader(final ObjectCodec codec, final InputStream in) throws IOException {
        this.codec = codec;
        this.input = new DataInputStream(in);
        readHeader();
    }

    private void readHeader() throws IOException {

        for (final byte b : ObjectCodec.HEADER) {
            // Each HEADER byte is compared in order; a mismatch reports the expected byte, not the
            // one read.
            if (b != input.readByte()) {
                throw new SchemaException("Invalid header: " + b);
            }
        }

        version = input.readInt();
        // Checked before any body is read, so an unsupported document fails in the constructor.
        if (!codec.isSupportedVersion(version)) {
            throw new SchemaException("Unsupported document version " + version);
        }
    }

    /** Check & skip document footer */
    public final void readFooter() throws IOException {
        for (final byte b : ObjectCodec.FOOTER) {
            if (b != input.readByte()) {
                throw new SchemaException("Invalid footer");
            }
        }
    }

    /**
     * Read 1st byte indicating block start
     */
    private void readBlockStart() throws IOException {
        byte marker = input.readByte();
        if (marker != BLOCK_START) {
            throw new SchemaException("Invalid block start" + ", byte: " + marker);
        }
    }

    /** block-terminating sample! Must match WRITE !!! */
    private void readBlockEnd() throws IOException {
        byte marker = input.readByte();
        if (marker != BLOCK_END) {
            throw new SchemaException("Invalid block end" + ", byte: " + marker);
        }
    }

    private static void checkLength(int len) throws SchemaException {
        if (len < 0) {
            throw new SchemaException("Invalid length: " + len);
        }
    }

    /**
     * Gives the next array size: double the current one, capped at the declared length, using long
     * math so doubling past Integer.MAX_VALUE cannot wrap. For example, len 3000 goes 1024 to 2048
     * to 3000, so the array ends exactly len long.
     */
    private static int grow(int current, int len) {
        return (int) Math.min((long) len, Math.max(1L, (long) current * 2));
    }

    /** Stringbuffer for reading */
    private StringBuilder buffer;

    /**
     * Length is prefixed. Nulls supported. Not effective!
     * 
     * @return String or null
     */
    public final String readString() throws IOException {
        // The buffer is created on first use and reused, reset by setLength(0) for each string.
        if (buffer == null) {
            buffer = new StringBuilder(128);
        }

        int len = input.readInt();
        String s;
        if (len == -1) {
            s = null;
        }
        else {
            buffer.setLength(0);
            for (int i = 0; i < len; i++) {
                // One byte per char, matching writeString, which writes the low byte of each char.
                buffer.append((char) input.readByte());
            }
            s = buffer.toString();
        }

        return s;
    }

    public final byte[] readBytes(byte[] ensureLengthBuffer) throws IOException {
        int len = input.readInt();
        if (len == -1) {
            return null;
        }
        else {
            checkLength(len);
            if (ensureLengthBuffer == null) {
                // Without a caller buffer the result is a new array exactly len long.
                byte[] arr = new byte[Math.min(len, INITIAL_CAPACITY)];
                for (int i = 0; i < len; i++) {
                    if (i == arr.length) {
                        arr = Arrays.copyOf(arr, grow(arr.length, len));
                    }
                    arr[i] = input.readByte();
                }
                return arr;
            }
            // A caller buffer may be longer than the data: a buffer of 8 with len 5 reads bytes
            // 0-4 and zeroes 5-7, but len 9 throws.
            if (len > ensureLengthBuffer.length) {
                throw new SchemaException("Wrong length, expected at most:" + ensureLengthBuffer.length + ", actual:" + len);
            }
            for (int i = 0; i < len; i++) {
                ensureLengthBuffer[i] = input.readByte();
            }
            for (int i = len; i < ensureLengthBuffer.length; i++) {
                ensureLengthBuffer[i] = 0;
            }
            return ensureLengthBuffer;
        }
    }

    public final short[] readShorts() throws IOException {
        int len = input.readInt();
        if (len == -1) {
            return null;
        }
        else {
            checkLength(len);
            short[] arr = new short[Math.min(len, INITIAL_CAPACITY)];
            for (int i = 0; i < len; i++) {
                if (i == arr.length) {
                    arr = Arrays.copyOf(arr, grow(arr.length, len));
                }
                arr[i] = input.readShort();
            }
            for (int i = len; i < arr.length; i++) {
                arr[i] = 0;
            }
            return arr;
        }
    }

    /**
     * Same rules as readBytes for null, length and caller buffers.
     */
    public final int[] readInts(int[] ensureLengthBuffer) throws IOException {
        int len = input.readInt();
        if (len == -1) {
            return null;
        }
        else {
            checkLength(len);
            if (ensureLengthBuffer == null) {
                int[] arr = new int[Math.min(len, INITIAL_CAPACITY)];
                for (int i = 0; i < len; i++) {
                    if (i == arr.length) {
                        arr = Arrays.copyOf(arr, grow(arr.length, len));
                    }
                    arr[i] = input.readInt();
                }
                return arr;
            }
            if (len > ensureLengthBuffer.length) {
                throw new SchemaException("Wrong length, expected at most:" + ensureLengthBuffer.length + ", actual:" + len);
            }
            for (int i = 0; i < len; i++) {
                ensureLengthBuffer[i] = input.readInt();
            }
            for (int i = len; i < ensureLengthBuffer.length; i++) {
                ensureLengthBuffer[i] = 0;
            }
            return ensureLengthBuffer;
        }
    }

    /**
     * Read object from bytes
     */
    public final Object readObject(Class expectedClass) throws IOException {
        Object pojo = null;
        int classId = input.readInt();
        // -1 marks a null object with no block following; an unknown id throws, and expectedClass
        // is used only in that error message.
        Schema schema = classId == -1 ? null : codec.schemaById(classId, expectedClass);

        if (schema != null) {
            readBlockStart();
            pojo = schema.read(this, version);
            // A missing end marker means the schema's read did not consume exactly the bytes the
            // writer produced, so the rethrown error names the class, the schema and the partial
            // object.
            try {
                readBlockEnd();
            }
            catch (IOException e) {
                throw new SchemaException(
                    "Error after reading expectedClass " + expectedClass + "  schema " + schema + "  obj " + pojo, e);
            }
        }

        return pojo;
    }

    /**
     * Read object fields from bytes
     */
    public final void readInto(final Object pojo) throws IOException {
        final Class cls = pojo.getClass();

        readBlockStart();
        // Arrays recurse with each element in its own block, mirroring ObjectWriter.writeElements;
        // the objects must already exist, as nothing is allocated here.
        if (cls.isArray()) {
            final Object[] arr = (Object[]) pojo;
            for (int i = 0; i < arr.length; i++) {
                readInto(arr[i]);
            }
        }
        else {
            ((Flattenable) pojo).read(this, version);
        }
        readBlockEnd();
    }

    /**
     * Reads flattenable only, no inheritance!
     */
    public final Flattenable readFlattenable(final Schema schema) throws IOException {
        Flattenable ret;

        byte bytePresent = input.readByte();
        // Presence byte 0 means null; any other value counts as present and must be followed by a
        // block.
        if (bytePresent == 0) {
            ret = null;
        }
        else {
            readBlockStart();
            ret = (Flattenable) schema.read(this, version);
            readBlockEnd();
        }

        return ret;
    }

    /**
     * Read flattenable only, no inheritance!
     */
    public final void readFlattenableInto(final Flattenable obj) throws IOException {
        byte bytePresent = input.readByte();
        if (bytePresent != 0) {
            readBlockStart();
            obj.read(this, version);
            readBlockEnd();
        }
    }

    /**
     * Reads flattenable into flattenable array, allocated by caller. <br>
     * No nulls supported, length must match.
     */
    public final void readFlattenableArrayInto(final Flattenable[] objarr) throws IOException {
        int count = input.readInt();
        // The count must equal the preallocated length exactly, so a null array written as -1
        // always fails here.
        if (count != objarr.length) {
            throw new SchemaException("Wrong length, expected:" + objarr.length + ", actual:" + count);
        }
        for (int i = 0; i < count; i++) {
            readFlattenableInto(objarr[i]);
        }
    }

    /**
     * Reads flattenable items into an array allocated by schema and return this array. <br>
     * Supports nulls.
     */
    public final Flattenable[] readArray(Schema schema) throws IOException {
        Flattenable[] ret;
        int count = input.readInt();

        if (count == -1) {
            ret = null;
        }
        else {
            checkLength(count);
            // schema.newArray uses the schema's element type, and Arrays.copyOf keeps that runtime
            // type while growing, so the result can be cast to an array of that element type.
            ret = (Flattenable[]) schema.newArray(Math.min(count, INITIAL_CAPACITY));
            for (int i = 0; i < count; i++) {
                if (i == ret.length) {
                    ret = Arrays.copyOf(ret, grow(ret.length, count));
                }
                ret[i] = readFlattenable(schema);
            }
            for (int i = count; i < ret.length; i++) {
                ret[i] = null;
            }
        }

        return ret;
    }

    /**
     * Read fields serially
     * 
     * @param fields the fields to read into. Can be transient for a parent object
     */
    public final void readFields(Codable[] fields) throws IOException {
        // Null fields are skipped with no bytes read, so writer and reader must pass arrays with
        // nulls in the same positions.
        if (fields != null) {
            for (Codable field : fields) {
                if (field != null) {
                    readBlockStart();
                    field.readFrom(this, version);
                    readBlockEnd();
                }
            }
        }
    }

    // ////////////////////////////// Reference KeyRing //////////////////////////////

    public GraphReader readHandler;
}
