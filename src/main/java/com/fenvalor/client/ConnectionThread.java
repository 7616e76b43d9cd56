/*
 * Base thread for lobby tasks. close sets the stopped flag before disconnecting, so the
 * subclasses' error handlers can tell a deliberate shutdown from a real network failure.
 */
package com.fenvalor.client;

import com.quavezo.robotic.AppUtil;

import java.io.IOException;

public class ConnectionThread extends Thread {
	protected boolean		stopped;
	protected LobbyClient	connection;
	
	public ConnectionThread(LobbyClient client) {
		super();
		this.connection = client;
	}
	
	@Override
	public synchronized void start() {
		stopped = false;
		super.start();
	}
	
	public final void close() {
		stopped = true;
		
		try {
			connection.disconnect();
		} catch (IOException e) {
			AppUtil.logError(e);
		}
	}
}
