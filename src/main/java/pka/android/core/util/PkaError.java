/*
 * Unchecked Error subtype that can be built empty, with a message, or around a cause.
 */
package pka.android.core.util;

public final class PkaError extends Error {

	public PkaError() {
		super();
	}

	public PkaError( String msg ) {
		super(msg);
	}
	
	public PkaError( Throwable x ) {
		super(x);
	}
}
