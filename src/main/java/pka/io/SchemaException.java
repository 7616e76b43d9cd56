/*
 * IOException raised for malformed or unregistered data, so format errors travel through the same
 * throws clauses as stream errors; the three-argument form attaches the cause through initCause.
 */
package pka.io;

import java.io.IOException;

public final class SchemaException extends IOException {

    public SchemaException() {
        super();
    }

    public SchemaException(String msg) {
        super(msg);
    }

    public SchemaException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }
}
