/*
 * Failure outcomes that a lobby connection attempt reports to the connection screen.
 */
package com.fenvalor.client;

public enum ConnectStatus {
	ERROR,
	BUSY,
	INACTIVE,
	DEPRECATED_VERSION;
}
