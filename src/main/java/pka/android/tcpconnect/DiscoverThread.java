package pka.android.tcpconnect;

import android.net.DhcpInfo;

import com.quavezo.robotic.AppUtil;
import pka.android.core.util.PkaError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

/**
 * Broadcasts the device name and reports each new sender as a Peer, once per address for the life
 * of the thread.
 */
final class DiscoverThread extends Thread {
	private HashSet seenAddresses = new HashSet();
	private TcpConnector tcpConnector;
	private DatagramSocket socket;
	private InetAddress ownAddress;
	private byte[] payload;
	private boolean stopped;

	public DiscoverThread(TcpConnector tcpConnector, String name, int port) throws SocketException {
		this.tcpConnector = tcpConnector;
		// Bound to the TCP accept port, so the source port of the broadcasts tells peers where to
		// connect.
		socket = new DatagramSocket(port);
		socket.setBroadcast(true);
		// receive() waits at most 500 ms, and a timeout is swallowed as an IOException.
		socket.setSoTimeout(500);
		try {
			payload = name.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new PkaError();
		}
		setName("tcpcon-discover");
	}

	@Override
	public final void run() {
		InetAddress broadcastAddress = null;
		byte[] buffer = new byte[1024];
		// One cycle takes about 1.5 s: two 500 ms sleeps plus up to 500 ms of receiving. The
		// address lookup runs every 5th cycle.
		for (int cycle = 0; !stopped; cycle++) {
			// every 5th cycle try if we have an IP; if yes,
			if (cycle % 5 == 0) {
				// then if IP and broadcast are still valid
				DhcpInfo info = tcpConnector.wifiManager.getDhcpInfo();
				if (info != null) {
					try {
						// use it to find out our broadcast address
						byte[] quads = new byte[4];
						for (int i = 0; i < 4; i++)
							quads[i] = (byte) (info.ipAddress >> (i << 3));
						ownAddress = InetAddress.getByAddress(quads);
						// if only one of net mask and IP have changed, we may
						// get a false
						// broadcast address: let's hope this is rare
						int broadcast = (info.ipAddress & info.netmask)
								| ~info.netmask;
						for (int i = 0; i < 4; i++) {
							quads[i] = (byte) (broadcast >> (i << 3));
						}
						broadcastAddress = InetAddress.getByAddress(quads);
					} catch (UnknownHostException e) {
					}
				}
			}
			// The last broadcast address found is kept even if later lookups return null.
			if (broadcastAddress != null) { // we are connected, let's say hello
				// TODO configure remote port
				for (int port = 8714; port <= 8717; port++)
					try {
						DatagramPacket hello = new DatagramPacket(payload,
								payload.length, broadcastAddress, port);
						socket.send(hello);
					} catch (IOException e) {
						AppUtil.logWarning("discover thread, broadcasting: "
								+ broadcastAddress.getHostAddress(), e);
					}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			// wait up to half a second for a packet
			try {
				DatagramPacket hello = new DatagramPacket(buffer, buffer.length);
				socket.receive(hello);
				InetAddress sourceAddress = hello.getAddress();
				// Our own broadcasts come back too and are filtered out by address. A known
				// address is never reported again, even if its name or port changes.
				if (!sourceAddress.equals(ownAddress)
						&& !seenAddresses.contains(sourceAddress)) {
					seenAddresses.add(sourceAddress);
					int port = hello.getPort();
					String name = new String(buffer, 0, hello.getLength());
					tcpConnector.listener.onPeerFound(new Peer(sourceAddress, port,
							name));
				}
			} catch (IOException e) {
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}

	public final void shutdown() {
		// Closing the socket makes a pending receive throw, so the loop ends within one cycle.
		stopped = true;
		try {
			socket.close();
		} catch (Exception e) {} // Don't bother
	}
}
