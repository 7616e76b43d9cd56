/*
 * Runs peer-to-peer TCP setup over Wi-Fi: start opens an accepting server and a broadcast
 * discoverer, connect dials a chosen peer, and whichever side succeeds first sets connected and
 * shuts the other down. The accept, connect and discovery threads read and change acceptor,
 * connector and connected while holding this object's monitor. attach must run before start. The
 * listener receives connection, failure and peer-found callbacks on those background threads.
 */
package pka.android.tcpconnect;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.quavezo.robotic.AppUtil;
import pka.android.app.GameActivity;
import pka.android.core.util.PkaError;
import pka.android.extra.connect.ConnectionListener;
import pka.android.extra.connect.Helper;
import pka.android.extra.connect.Labeled;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.SocketException;

public class TcpConnector implements Helper {
	ConnectionListener listener;
	WifiManager wifiManager;
	AcceptThread acceptor;
	ConnectThread connector;
	
	private GameActivity context;
	private DiscoverThread discoverer;
	
	boolean connected = false;
	
	@Override
	public final void attach(GameActivity context) { this.context = context; }

	/**
	 * Returns a server socket on the first free port from 8714 to 8717; only bind failures move on
	 * to the next port, and other errors propagate.
	 */
	static ServerSocket openServerSocket() throws IOException {
    	for (int port = 8714; port <= 8717; port++)
    		try {
				return new ServerSocket(port);
			} catch (BindException e) {
				continue;
			}
    	throw new IOException("Cannot open socket on ports 8714-8717");
    }
    
    @SuppressWarnings("unchecked")
    @Override
	final public boolean isWifiOrApEnabled() {
        if (wifiManager.isWifiEnabled()) return true;
        try {
			Method method = wifiManager.getClass().getMethod("getWifiApState");
			Integer result = (Integer) method.invoke(wifiManager);
            if (result == 3 || result == 13) return true;
		} catch (Throwable e) {
			AppUtil.logWarning("ap",e);
		}
        return false;
    }
        
	@Override
	final public void start(ConnectionListener listener) {
    	assert this.listener == null;
    	assert listener != null;
        wifiManager = (WifiManager) context.getSystemService (Context.WIFI_SERVICE);
    	if (!isWifiOrApEnabled()) wifiManager.setWifiEnabled(true);
    	this.listener = listener;
    	connected = false;
    	synchronized(this) {
	    	if (!connected) {
	    	    if (acceptor == null) {
		    		try {
						acceptor = new AcceptThread(this);
						acceptor.start();						
					} catch (IOException e) {
						throw new PkaError(e);
					}
	    	    }
		    	if (discoverer == null) {
		    		try {
		    			// The discovery datagram socket is bound to the same port number the TCP
		    			// server got, and it announces this device's model name.
		    			discoverer = new DiscoverThread(this, Build.MODEL, acceptor.getLocalPort()); 
						discoverer.start();
		    		} catch (SocketException e) {
		    			throw new PkaError(e);
					}
		    	}
	    	}
    	}
	}

	@Override
	final public void stop() {
		assert listener != null;
		stopConnecting();
    	stopServers();
    	listener = null;
    	connected = false;
	}

	@Override
	final public void release() { }

	@Override
	final public void connect(Labeled peer) {
		synchronized (this) {
			stopConnecting();
	    	if (!connected) {
	    		connector = new ConnectThread(this, (Peer)peer);
	    		connector.start();
	    	}
	    }
	}
	
	final void stopConnecting() {
		synchronized(this) {
	    	if (connector != null) { connector.close(); connector = null; }
    	}
	}

	final void stopServers() {
		synchronized(this) {
	    	if (acceptor != null) { acceptor.cancel(); acceptor = null; }
			if (discoverer != null) { discoverer.shutdown(); discoverer = null; }
    	}
    }
    
}
