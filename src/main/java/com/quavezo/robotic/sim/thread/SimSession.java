package com.quavezo.robotic.sim.thread;

import android.os.SystemClock;
import android.util.Log;

import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.savegame.SaveGameStore;
import pka.text.TextBuilder;

/**
 * Holds a simulation object together with the save game slot it is stored in.
 */
public class SimSession {
	/** The simulation physics and logic object. */
	public Simulation sim;
	
	/** SaveGame slot or -1 if this game instance does not save the game state. */
	private int slot;
	
	/**
	 * True if this session has been discarded. The save slot cannot be overwritten by this
	 * SimSession object.
	 */
	private boolean closed;
	
	/** Creates a new SimSession */
	public SimSession () {
		SystemClock.uptimeMillis();
		new TextBuilder();
		closed = false;
	}
	
	/**
	 * Connects a new simulation to this SimSession and set's the save game slot. This data
	 * will be saved or restored from the given slot.
	 * 
	 * @param sim
	 *            The new, empty simulation.
	 * @param slot
	 *            The index (serial) of an empty or existing saved game slot.
	 */
	public void attach (Simulation sim, int slot) {
		this.sim = sim;
		this.slot = slot;
		// Attaching reopens a session that was discarded.
		closed = false;
	}
	
	/**
	 * Sets the save game slot allocated for the SimSession. This data will be saved to this
	 * slot.
	 * 
	 * @param slot
	 *            The index (serial) of an empty or existing saved game slot.
	 */
	public final void setSlot (int slot) {
		this.slot = slot;
	}
	
	/**
	 * Advances the simulation clock by the given duration.
	 */
	protected final void advance (int durationSim) {
		assert durationSim >= 0;
		// A zero duration changes nothing. A negative one is rejected only when assertions are
		// enabled.
		if (durationSim != 0) {
			// Scheduled work runs up to the target time before the clock is moved to it.
			int time = sim.timeAfter(durationSim);
			sim.scheduler.runUntil(time);
			sim.setClock(time);
		}
	}
	
	/**
	 * Saves the current game state to the save game slot. Nothing is saved if this session
	 * was discarded or has no slot (-1).
	 * 
	 * @return The result reported by the save game store, false if nothing was saved
	 */
	public final boolean save () {
		if (!closed) {
			// Slot -1 disables saving, and save then returns false.
			if (slot == -1) {
				// a slot was not provided, do not save
				Log.d("sphdeb", "saveGame: no savegame slot defined");
			} else {
				return SaveGameStore.INSTANCE.saveState(sim, slot);
			}
		}
		return false;
	}
	
	/**
	 * Discards the game data. The save game slot is deleted and any further call to save
	 * is ignored.
	 */
	public final void discard () {
		// Only the first call deletes the slot. Later calls and saves are ignored.
		if (!closed) {
			closed = true;
			SaveGameStore.INSTANCE.deleteSlot(slot);
		}
	}
}
