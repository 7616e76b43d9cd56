package pka.android.extra.connect;

public interface ConnectionListener {

	void onPeerFound(Labeled peer);

	void onConnected(Connection connection);

	void onFailure(ConnectionEvent event, String message);
}
