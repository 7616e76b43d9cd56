package pka.android.extra.connect;

import pka.android.app.GameActivity;

/** Pluggable connection helper, created by GameActivity.createHelper. */
public interface Helper {

	void attach(GameActivity context);

	boolean isWifiOrApEnabled();

	void start(ConnectionListener listener);

	void stop();

	void release();

	void connect(Labeled peer);
}
