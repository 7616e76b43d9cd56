/*
 * Opens a new lobby room on a background thread and waits for a peer. After OPEN succeeds, it
 * shows a link built from the returned path and clears the status texture. It then blocks until
 * the lobby sends a code 100 reply, announces the incoming connection, and waits for the activity
 * to resume. Finally it starts a multiplayer session on the same socket. Any lobby or I/O error
 * raised while not stopped shows ERROR.
 */
package com.fenvalor.client;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.WanConnectLayout;
import com.quavezo.robotic.WanConnectionScreen;
import com.quavezo.robotic.free.R;

import pka.android.service.session.SessionLogger;
import pka.android.tcpconnect.SocketConnection;

import java.io.IOException;

public final class WanJoinTask extends ConnectionThread {
	private String		roomName;
	private String		playerName;
	private String		password;
	private String		version;
	private String		token;
	private GameHolder	taskListener;

	public WanJoinTask(String addr, String roomName, String playerName, String password, String version, String token, GameHolder handler) {
		super(new LobbyClient(addr));
		this.roomName = roomName;
		this.playerName = playerName;
		this.password = password;
		this.version = version;
		this.token = token;
		this.taskListener = handler;
	}
	
	@Override
	public final void run() {
		try {
			connection.connect();
			String remoteURL = connection.open(roomName, playerName, password, version, token);
			WanConnectionScreen.layoutOf(taskListener.game).showAddress("http://lobby.example/" + remoteURL);
			WanConnectLayout.statusOf(WanConnectionScreen.layoutOf(taskListener.game)).drawTexture(null);
			
			// This wait can last a long time. A close() from another thread shuts the socket and
			// ends it with an IOException, which the stopped flag keeps silent.
			connection.awaitReply();
			SocketConnection socketConnection = new SocketConnection(connection.getSocket());
			WanConnectionScreen.onPeerConnected(taskListener.game);
			WanConnectionScreen.setStatusText(taskListener.game, AppUtil.resources.getString(R.string.multiplayerwan_incomming_connection));
			// The scene switch is held back until the activity is resumed.
			taskListener.game.activity.waitResumed();
			WanConnectionScreen.configureConnection(socketConnection);
			taskListener.game.owner.setScene(taskListener.game.activity.multiplayerGameScreen.startSession(socketConnection, WanConnectionScreen.sessionListenerOf(taskListener.game)));
			
			SessionLogger.INSTANCE.logEvent("MultiConnected", "type", "inet");
		} catch (IOException e) {
			if (!stopped) {
				e.toString();
				WanConnectionScreen.showConnectFailure(taskListener.game, ConnectStatus.ERROR);
			}
		}
	}
}
