package pka.android.tcpconnect;

import pka.android.extra.connect.Labeled;

import java.net.InetAddress;

/**
 * Address, port and display label of a host found by discovery; the label reads "name (ip)" using
 * the name the peer broadcast.
 */
public final class Peer implements Labeled {
	public InetAddress address;
	public int port;
	private String description;
	
	public Peer(InetAddress address, int port, String name) {
		this.address = address;
		this.port = port;
		this.description = name + " (" + address.getHostAddress() + ")";
	}

	@Override
	public final String getDescription() { return description; }
}
