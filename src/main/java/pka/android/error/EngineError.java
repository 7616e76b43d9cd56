/*
 * Final Error subclass carrying an optional message and underlying cause.
 */
package pka.android.error;

public final class EngineError extends Error {
    public EngineError() {
    }

    public EngineError(String message, Throwable cause) {
        super(message, cause);
    }

    public EngineError(Throwable cause) {
        super(cause);
    }
}
