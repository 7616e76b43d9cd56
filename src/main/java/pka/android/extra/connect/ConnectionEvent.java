package pka.android.extra.connect;

/** The step of connecting that failed. */
public enum ConnectionEvent {
	CONNECT,
	ACCEPT;
}
