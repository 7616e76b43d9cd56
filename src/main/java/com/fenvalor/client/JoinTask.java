/*
 * Joins an existing lobby room on a background thread. It connects and sends JOIN, then reuses the
 * same socket as the game connection. It configures that connection while the status texture shows
 * the default action, then switches the owner's scene to a new multiplayer session. Lobby reply
 * codes 501, 502 and 503 become BUSY, DEPRECATED_VERSION and INACTIVE, and any other lobby code
 * becomes ERROR.
 */
package com.fenvalor.client;

import com.quavezo.robotic.WanConnectLayout;
import com.quavezo.robotic.WanConnectionScreen;

import pka.android.service.session.SessionLogger;
import pka.android.tcpconnect.SocketConnection;

import java.io.IOException;

public final class JoinTask extends ConnectionThread {
	private String		roomName;
	private String		playerName;
	private String		token;
	private ConnectHandler	taskListener;

	public JoinTask(String addr, String roomName, String playerName, String token, ConnectHandler handler) {
		super(new LobbyClient(addr));
		this.roomName = roomName;
		this.playerName = playerName;
		this.token = token;
		this.taskListener = handler;
	}
	
	@Override
	public final void run() {
		try {
			connection.connect();
			connection.join(roomName, playerName, token);
			
			// The lobby socket is not closed after JOIN succeeds; its stream continues as the game
			// session.
			SocketConnection socketConnection = new SocketConnection(connection.getSocket());
			try {
				WanConnectLayout.statusOf(WanConnectionScreen.layoutOf(taskListener.game)).visitBuffer(WanConnectLayout.defaultActionOf(WanConnectionScreen.layoutOf(taskListener.game)));
				WanConnectionScreen.configureConnection(socketConnection);
			} finally {
				WanConnectLayout.statusOf(WanConnectionScreen.layoutOf(taskListener.game)).drawTexture(null);
			}
			WanConnectionScreen.onJoinAccepted(taskListener.game);
			taskListener.game.owner.setScene(taskListener.game.activity.multiplayerGameScreen.startSession(socketConnection, WanConnectionScreen.sessionListenerOf(taskListener.game)));
			
			SessionLogger.INSTANCE.logEvent("MultiConnected", "type", "inet");
		} catch (LobbyException e) {
			e.getReason();
			taskListener.showFailure(
					(e.getCode() == 501)? ConnectStatus.BUSY:
					(e.getCode() == 502)? ConnectStatus.DEPRECATED_VERSION:
					(e.getCode() == 503)? ConnectStatus.INACTIVE:
					ConnectStatus.ERROR
			);
		} catch (IOException e) {
			// An I/O error after close() is the expected result of the socket being shut, so no
			// failure is shown.
			if (!stopped) {
				e.toString();
				taskListener.showFailure(ConnectStatus.ERROR);
			}
		}
	}
}
