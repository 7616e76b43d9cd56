package pka.android.extra.connect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A stream connection to the other device. */
public interface Connection {

	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	/** Holds back what is sent by that many milliseconds (0: no delay). */
	void setLatency(int latency);

	void close();
}
