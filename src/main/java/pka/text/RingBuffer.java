package pka.text;

import java.io.IOException;
import java.io.OutputStream;

import app.command.GameUtil;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.array.IndexFinder;

/**
 * A memory-resident ring buffer of bytes.
 * Can be used as a output stream with a fixed memory utilization.
 * Once the buffer is full, writing continues at its beginning and overwrites the oldest data.
 */
public class RingBuffer extends OutputStream implements Flattenable, TextSink {
    public static final Schema TYPE = new RingBufferType(RingBuffer.class);
    
    private byte[] buffer;
    private int capacity;
    private int position = 0;
    /**
     * When true, the oldest data starts at position rather than at 0.
     */
    private boolean wrapped = false;
    
    RingBuffer(byte marker) {
        this();
    }
    
    /**
     * Leaves buffer null. An instance becomes usable only after read fills its state.
     */
    private RingBuffer() {}
    
    /**
     * Write a byte to the ring buffer.
     */
    @Override
    public void write(int b) {
        // wrapIfFull keeps position below capacity after every write.
        buffer[position++] = (byte) b;
        wrapIfFull();
    }
    private final void wrapIfFull() {
        if (position == this.capacity) {
            wrapped = true;
            position = 0;
        }
    }
    
    /**
     * Write an array of bytes to the ring buffer.
     */
    @Override
    public void write(byte[] bytes, int offs, int len) {
        int offs2;
        
        // Only the last capacity bytes would survive anyway, so earlier ones are skipped. Example:
        // capacity 8 and len 20 keep bytes offs+12 to offs+19.
        if (len > capacity) {
            offs += len - capacity;
            len = capacity;
        }
        // The first copy fills up to the end of the buffer, and any remainder continues at index
        // 0.
        int cnt1 = Math.min(capacity - position,len);
        System.arraycopy(bytes, offs, buffer, position, cnt1);
        offs2 = offs + cnt1;
        len -= cnt1;
        position += cnt1;
        
        if (len > 0) {
            wrapped = true;
            System.arraycopy(bytes, offs2, buffer, 0, len);
            position = len;
        }
        wrapIfFull();
    }
    
    @Override
    public final TextSink appendChar(char c) {
        // Only the low 8 bits of the char are kept.
        write(c);
        return this;
    }
    @Override
    public final TextSink appendInt(int i) {
        GameUtil.writeDecimal(this,i,1);
        return this;
    }
    
    /**
     * Convert the whole buffer to a string, in order of write.
     */
    @Override
    public String toString() {
        byte[] arr;
        if (!wrapped)
            arr = IndexFinder.bytesFrom(buffer,position);
        else {
            arr = new byte[capacity];
            // Oldest bytes first. Example: capacity 8 and position 3 yield bytes 3..7, then 0..2.
            System.arraycopy(buffer,position,arr,0,capacity-position);
            System.arraycopy(buffer,0,arr,capacity-position,position);
        }
        // Decoded with the platform default charset.
        return new String(arr);
    }
    
    @Override
    public final TextSink appendString(String s) {
        for (int i=0, len=s.length(); i<len; i++) write(s.charAt(i));
        return this;
    }
    @Override
    public final TextSink appendBoolean(boolean b) {
        return appendString(b ? "true" : "false");
    }
    
    @Override
    public final void write(ObjectWriter out) throws IOException {
        // Field order must match read.
        out.writeBytes(buffer);
        out.writeInt(capacity);
        out.writeInt(position);
        out.writeBool(wrapped);
    }
    
    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        buffer = in.readBytes(null);
        capacity = in.input.readInt();
        position = in.input.readInt();
        wrapped = in.input.readBoolean();
        int bufferLength = (buffer == null ? 0 : buffer.length);
        // Keeps position within capacity and capacity within the buffer, so later writes index
        // inside the array.
        if (capacity < 0 || capacity > bufferLength || position < 0 || position > capacity)
            throw new IOException("Invalid ring buffer state");
    }
}
