package com.fenvalor.client;

import com.quavezo.robotic.WanConnectionScreen;

public final class ConnectHandler {
	public final WanConnectionScreen game;

	/** Returns the 11 bits starting at bit 16 of the packed value. */
	public static short extractShort(int value) {
		// The mask keeps the result within 0..2047, so the cast to short never turns it negative.
		return (short) (value >>> 16 & 0x7ff);
	}

	/** Tests bit 28 of the packed value. */
	public static boolean isFlagSet(int value) {
		return (0x10000000 & value) != 0;
	}

	public ConnectHandler(WanConnectionScreen game) {
		super();
		this.game = game;
	}
	
	public final void showFailure(ConnectStatus cs) {
		WanConnectionScreen.showConnectFailure(this.game, cs);
	}
}
