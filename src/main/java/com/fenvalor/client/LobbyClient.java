/*
 * Speaks a lobby protocol of HTTP-style header blocks over one TCP socket. connect must run first;
 * then open or join sends a command line with URL-encoded arguments and checks the reply code. A
 * mismatched code becomes a LobbyException carrying that code and, when present, the second header
 * line as its reason. The socket stays open afterwards and is handed to the game session.
 */
package com.fenvalor.client;

import com.lib.net.http.HttpRequestWriter;
import com.lib.net.http.HttpResponseReader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;

public class LobbyClient {
	private Socket				socket;
	private HttpResponseReader	input;
	private HttpRequestWriter	output;
	private String				host;
	private int					port;

	/**
	 * The address must be host:port; "lobby:8080" gives host "lobby" and port 8080, while an
	 * address without a colon makes substring(0, -1) throw.
	 */
	public LobbyClient(String address) {
		int split = address.indexOf(':');
		
		this.host = address.substring(0, split);
		this.port = Integer.parseInt(address.substring(split + 1));
	}

	public final void connect() throws IOException {
		assert(socket == null);
		socket = new Socket(host, port);
		input = new HttpResponseReader(socket.getInputStream());
		output = new HttpRequestWriter(socket.getOutputStream());
	}
	
	public final Socket getSocket() {
		return socket;
	}

	public final String open(String roomName, String playerName, String password, String version, String token) throws IOException {
		output.writeHeaderBlock("OPEN " + encode(roomName) + ' ' + encode(playerName) + ' ' + encode(password) + ' ' + encode(version) + ' ' + encode(token));
		
		input.readHeaders();
		checkReply(200);
		
		// The first header line of a 200 reply is returned; WanJoinTask appends it to the link it
		// shows.
		return input.headers[0];
	}

	private void checkReply(int expectedCode) throws LobbyException {
		if (!input.matchesCode(expectedCode)) {
			throw new LobbyException(
					input.getCode(),
					(input.headerCount < 2)? null: input.headers[1]
			);
		}
	}

	public final void join(String roomName, String playerName, String token) throws IOException {
		output.writeHeaderBlock("JOIN " + encode(roomName) + ' ' + encode(playerName) + ' ' + encode(token));

		input.readHeaders();
		checkReply(100);
	}

	/**
	 * Discards reply blocks until one carries code 100, blocking on the socket in between.
	 */
	public final void awaitReply() throws IOException {
		do {
			input.readHeaders();
		} while(!input.matchesCode(100));
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Does nothing if connect never created a socket.
	 */
	public final void disconnect() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}
}
