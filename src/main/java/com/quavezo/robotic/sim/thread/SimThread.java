package com.quavezo.robotic.sim.thread;

import android.os.SystemClock;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.simulation.Simulation;

/**
 * Game thread object. Runs the simulation loop with a 25 ms time step and handles
 * pausing and stopping for its SimRunner.
 */
final class SimThread extends Thread {
	/** This threads containing SimRunner */
	private SimRunner runner;
	
	/** Creates the simulation thread attached to the given runner. */
	SimThread (SimRunner runner) {
		// No thread group and no Runnable are given, so run below is the body. The stack size is
		// 32 KB.
		super(null, null, "AsyncSim", 1024 * 32);
		this.runner = runner;
	}
	
	/**
	 * Runs the simulation loop.
	 */
	@Override
	public final void run () {
		runner.prepare();
		
		try {
			final Simulation sim = runner.sim;
			final int timestep_ms = 25;
			SystemClock.uptimeMillis();
			SystemClock.uptimeMillis();
			
			// state 1: running
			setState((byte) 1);
			while ( !runner.stopRequested) {
				
				// save and wait while paused (state 2)
				if (runner.paused) {
					// State is saved and logged before waiting, so a paused game is always
					// persisted.
					runner.save();
					GameUtil.logGameState(sim);
					// State 2 is published under the lock that pause waits on. The inner loop
					// tolerates wakeups while still paused.
					synchronized (runner.thread) {
						setState((byte) 2);
						while (runner.paused) {
							runner.thread.wait();
						}
						setState((byte) 1);
					}
					SystemClock.uptimeMillis();
					continue;
				}
				
				// An overflowed stop condition ends the run through onSimStopped, so a listener
				// must be set whenever a stop condition is given.
				if (runner.stopCondition != null && runner.stopCondition.overflowed) {
					runner.listener.onSimStopped();
					break;
				}
				
				long startProc = SystemClock.uptimeMillis();
				
				runner.applyNodeStates();
				
				// Advances only forward. For example, a scheduler timestamp of 1250 and a clock of
				// 1200 advance 50.
				final int duration = runner.scheduler.timestamp - sim.clock;
				if (duration > 0) {
					runner.advance(duration);
					runner.scheduler.flushClock();
				}
				final int elapsed = (int) (SystemClock.uptimeMillis() - startProc);
				runner.workMillis += elapsed;
				// Pads each pass to 25 ms. For example, 10 ms of work sleeps 15. Passes over 25 ms
				// do not sleep and are not caught up.
				if (elapsed < timestep_ms) {
					int remaining = timestep_ms - elapsed;
					runner.sleptMillis += remaining;
					sleep(remaining);
				}
			}
			runner.save();
			GameUtil.logGameState(sim);
		} catch (Throwable e) {
			AppUtil.logError(e);
			// Any throwable, including an interrupt during wait or sleep, ends the process with
			// status 20.
			System.exit(20);
		}
		
		// state 3: done
		setState((byte) 3);
		if (runner.listener != null) runner.listener.onSimFinished();
	}
	
	private void setState (byte newSt) {
		synchronized (runner.thread) {//LOCK on thread and NOTIFY
			runner.state = newSt;
			runner.thread.notifyAll();
		}
	}
}
