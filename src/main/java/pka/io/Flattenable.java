package pka.io;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Objects that can be written / read from stream
 */
public interface Flattenable {

    /**
     * Write object properties in canonic order onto stream
     * 
     * @param os where object will be written
     */
    public void write(ObjectWriter os) throws IOException;

    /**
     * Read object properties in canonic order from stream
     * 
     * @param is the object source
     * @param version the version of object encoding
     */
    public void read(ObjectReader is, int version) throws IOException;
}
