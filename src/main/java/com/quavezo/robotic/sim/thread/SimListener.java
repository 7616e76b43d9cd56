package com.quavezo.robotic.sim.thread;

/**
 * Defines an object that client code (eg. an Activity) can implement in order to receive
 * simulation status notifications.
 */
public interface SimListener {
	/**
	 * Called by the simulation thread after it has finished.
	 */
	void onSimFinished ();
	
	/**
	 * Called by the simulation thread when the stop condition queue ends the run.
	 */
	void onSimStopped ();
}
