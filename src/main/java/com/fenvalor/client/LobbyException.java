/*
 * I/O failure that carries a lobby reply code and an optional reason; a null reason shows as "501
 * null" in the message.
 */
package com.fenvalor.client;

import java.io.IOException;

public final class LobbyException extends IOException {
	private int		code;
	private String	message;

	public LobbyException(int code, String message) {
		super(code + " " + message);
		this.code = code;
		this.message = message;
	}

	public final int getCode() {
		return code;
	}
	
	public final String getReason() {
		return message;
	}
}
