/*
 * Makes one outbound TCP connection to a discovered peer and, under the connector's monitor, hands
 * it to the listener unless another connection has already won or the attempt was withdrawn.
 * Success clears connector and stops the accept and discovery servers.
 */
package pka.android.tcpconnect;

import android.util.Log;

import pka.android.extra.connect.ConnectionEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

final class ConnectThread extends Thread {
    private final Socket socket;
    private TcpConnector tcpConnector;
	private Peer target;
 
    public ConnectThread(TcpConnector tcpConnector, Peer device) {
        this.tcpConnector = tcpConnector;
        this.socket = new Socket();
        this.target = device;
        setName("tcpcon-connect");
    }
 
    @Override
    public final void run() {
        setName("ConnectThread");
        try {
            // Blocks with no timeout; close() from stopConnecting makes it fail.
            socket.connect(new InetSocketAddress(target.address, target.port));
            synchronized (tcpConnector) {
            	if (tcpConnector.connector == null || tcpConnector.connected) {
              		try { socket.close(); } catch (IOException e) { }
            	} else {
                	// Connect succeeded: notify the listener
            		tcpConnector.connected = true;
            		tcpConnector.connector = null;
            		tcpConnector.stopServers();// we've got the socket, no more accept
                	tcpConnector.listener.onConnected(new SocketConnection(socket));
            	} 
			}
        } catch (IOException e) {
        	Log.d("sphdeb","Connect: " + e);
            close();
            synchronized (tcpConnector) {
            	// stopConnecting nulls connector inside the same lock after closing the socket, so
            	// a failure it caused is dropped silently instead of being reported.
            	if (tcpConnector.connector == null) return;
            	tcpConnector.connector = null;
            	tcpConnector.listener.onFailure(ConnectionEvent.CONNECT, e.toString());
            }
        }
    }
 
    public final void close() {
    	try {
            socket.close();
        } catch (IOException e) { /* DO NOTHING */ }
    }
}
