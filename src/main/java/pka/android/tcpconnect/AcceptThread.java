/*
 * Waits for one incoming TCP connection on a port opened by TcpConnector and, under the
 * connector's monitor, either claims it as the connection or drops it. Claiming sets connected,
 * clears acceptor and stops any outbound attempt. The server socket is closed afterwards either
 * way.
 */
package pka.android.tcpconnect;

import pka.android.extra.connect.ConnectionEvent;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

final class AcceptThread extends Thread {
    private ServerSocket serverSocket;
    private TcpConnector tcpConnector;
 
    public AcceptThread(TcpConnector tcpConnector) throws IOException {
    	this.tcpConnector = tcpConnector;
    	this.serverSocket = TcpConnector.openServerSocket();
        setName("tcpcon-accept");
    }
    
    public final int getLocalPort() {
		return serverSocket.getLocalPort();
	}    

	@Override
	public final void run() {
        setName("AcceptThread");
        // Accept the connection
        try {
            // Blocks until a peer connects; cancel() closing the server socket makes this throw.
            Socket socket = serverSocket.accept();
        	synchronized (tcpConnector) {
	        	if (tcpConnector.acceptor == null || tcpConnector.connected) {
	        		try { socket.close(); } catch (IOException e) { }
	        	} else {
	        		tcpConnector.connected = true;
	        		tcpConnector.acceptor = null; // don't cancel the server socket: we've got the connector
	        		tcpConnector.stopConnecting();// stop trying to connect if any
	    			tcpConnector.listener.onConnected(new SocketConnection(socket));
	        	}
			}
        	closeServerSocket();
        } catch (IOException e) {
        	synchronized (tcpConnector) {
            	// A null acceptor means stopServers already cancelled this thread, so the
            	// resulting exception is not reported.
            	if (tcpConnector.acceptor == null) return;
            	tcpConnector.acceptor = null;
            	tcpConnector.listener.onFailure(ConnectionEvent.ACCEPT, e.toString());
			}
        }
    }

    public final void cancel() {
    	closeServerSocket();
    }
    
    private void closeServerSocket() {
        try {
            serverSocket.close();
    	} catch (IOException e) { /* IGNORE */ }
    }
}
