package com.quavezo.robotic.ui;

import com.quavezo.robotic.worker.Worker;

import pka.util.collection.ObjectArray;

/** State of the in-game HUD shared by its panels. */
public final class HudState {
	// units picked in the detail screens; dropped when the map view comes back
	public static final ObjectArray selection = new ObjectArray(Worker.class, (byte) 0);
}
