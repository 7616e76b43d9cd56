/*
 * Callback contract whose implementations describe themselves by writing text into a TextSink.
 */
package pka.android.core.callback;

import pka.text.TextSink;

public interface Listener {
	void describeTo( TextSink text );
}
