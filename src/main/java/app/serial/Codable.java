package app.serial;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Codable class.
 * A Flattenable with an additional pair of methods to write itself to an ObjectWriter
 * and to read itself back from an ObjectReader.
 */
public interface Codable extends Flattenable {
    
    public abstract void writeTo(ObjectWriter os) throws IOException;
    
    /**
     * Must consume exactly what writeTo produced, in the same order.
     */
    public abstract void readFrom(ObjectReader is, int version) throws IOException;
}
