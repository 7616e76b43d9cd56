package com.quavezo.robotic.sim.thread;

import com.quavezo.robotic.AppLinks;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.pattern.Counter;
import com.quavezo.robotic.remote.RemoteMessageOutput;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.net.ChannelHub;
import com.quavezo.robotic.net.ServerInputQueue;
import com.quavezo.robotic.net.ServerOutputQueue;

/**
 * Extends a SimSession with the simulation thread and its input and output queues.
 */
public class SimRunner extends SimSession {
	/** Receives notifications when the simulation thread ends. */
	protected SimListener listener;
	
	/** The simulation thread. */
	protected Thread thread;
	/** Thread state: 0 initial, 1 running, 2 paused, 3 done. */
	byte state = 0;
	/**
	 * Both flags are written under the lock on the simulation thread and read by that thread at
	 * the top of every loop pass.
	 */
	protected boolean stopRequested;
	protected boolean paused;
	public ServerInputQueue primary;
	ServerInputQueue stopCondition;
	
	private ChannelHub config;
	private byte mode;
	private byte subMode;
	
	/** Queue through which the simulation thread is driven and reports its output. */
	public ServerOutputQueue scheduler;
	
	/** Milliseconds spent working and sleeping in the simulation loop. */
	int workMillis;
	int sleptMillis;
	
	/** Creates a new SimRunner */
	public SimRunner () {
		primary = new ServerInputQueue();
		scheduler = new ServerOutputQueue();
		config = new ChannelHub(scheduler);
		new Counter();
		mode = 1;
		subMode = 1;
	}
	
	/**
	 * Starts a new run.
	 * 
	 * @param stopCondition
	 *            Queue that can end the run, may be null
	 * @param output
	 *            Object that receives the output of the scheduler
	 */
	public final void begin (ServerInputQueue stopCondition, RemoteMessageOutput output,
			byte mode) {
		// With assertions on, calling begin again after a non-null stop condition was set fails
		// here.
		assert this.stopCondition == null;
		assert AppLinks.isValidMode(mode);
		this.stopCondition = stopCondition;
		this.mode = mode;
		// The stop condition uses the other module. Mode 1 gives subMode 2, and any other mode
		// gives subMode 1.
		subMode = (byte) (mode == 1 ? 2 : 1);
		config.setRoutes(mode, subMode);
		scheduler.setListener(output);
		scheduler.setTimeoutMax();
	}
	
	/**
	 * Connects a new simulation to this SimRunner. This data will be saved or restored from
	 * the given slot.
	 * 
	 * @param sim
	 *            The new, empty simulation.
	 * @param slot
	 *            The index (serial) of an empty or existing saved game slot.
	 */
	@Override
	public final void attach (Simulation sim, int slot) {
		super.attach(sim, slot);
		// A simulation can be connected to only one observer, which then gets this runner's id
		// pool, timer and mapper.
		assert sim.observer == null;
		sim.observer = this;
		sim.idPool = config.sequencer;
		sim.environment = config.timer;
		sim.grid.view = config.mapper;
	}
	
	/** Sets the object notified when the simulation thread ends. */
	public final void setListener (SimListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Must be called before the simulation loop runs.
	 * 
	 * Assigns the world to the scheduler and registers the simulation's agents.
	 */
	public final void prepare () {
		assert sim != null;
		scheduler.setWorld(sim);
		dispatchObjects();
	}
	
	/**
	 * Creates and starts the simulation thread.
	 */
	public final void startThread () {
		// Only one thread per runner. The owner is set before start so it is already in place when
		// run begins.
		assert thread == null;
		thread = new SimThread(this);
		scheduler.setOwnerThread(thread);
		thread.start();
	}
	
	/**
	 * Feeds the primary and stop condition queues from the modules selected by the mode.
	 */
	protected final void applyNodeStates () {
		try {
			// Modules are indexed by mode and subMode and must be PlayerBase. Any failure is
			// logged and swallowed so the loop keeps running.
			primary.dispatchAll((PlayerBase) sim.modules[mode]);
			if (stopCondition != null) {
				stopCondition.dispatchAll((PlayerBase) sim.modules[subMode]);
			}
		} catch (Throwable e) {
			AppUtil.logError(e); // catch and do not propagate
		}
	}
	
	/**
	 * Registers the simulation's agents: players first, then BinnedFirm agents, then all
	 * other agents.
	 */
	private void dispatchObjects () {
		// Registration order is players, then BinnedFirm agents, then the rest. Objects that are
		// not Agents are skipped.
		sim.grid.pushToView();
		// register the players first
		for (Object ag : sim.getAgents()) {
			if (ag instanceof Agent) {
				if (ag instanceof Player) updateObject((Player) ag);
			}
		}
		// then the BinnedFirm agents
		for (Object ag : sim.getAgents()) {
			if (ag instanceof Agent) {
				if (ag instanceof BinnedFirm) updateObject((BinnedFirm) ag);
			}
		}
		// then all other agents
		for (Object ag : sim.getAgents()) {
			if (ag instanceof Agent) {
				if ( !(ag instanceof BinnedFirm)) {
					if ( !(ag instanceof Player)) {
						updateObject((Agent) ag);
					}
				}
			}
		}
		// The id counter is reset to the simulation version only after every agent has been
		// registered.
		sim.idPool.setCount(sim.version);
	}
	
	/** Registers an agent with the configured services. */
	public final void updateObject (Agent point) {
		// Agents without state are left unregistered.
		if (point.state != null) {
			point.syncState(config.sequencer, config);
			point.onStep();
		}
	}
	
	public final boolean isRunning () {
		return state == 1;
	}
	
	// ***************************SYNCH SUPPORT
	/**
	 * Raises the stop flag for the simulation thread.
	 */
	public final void requestStop () {
		if (thread != null) {
			synchronized (thread) {
				// Clearing paused wakes a paused thread so it can see the stop flag and leave the
				// loop.
				stopRequested = true;
				paused = false;
				thread.notifyAll();
			}
		}
	}
	
	/**
	 * (Activity Thread) Pauses the game by setting the pause flag and waits for the
	 * simulation thread to pause or finish.
	 */
	public final void pause () {
		// Without a thread this only sets the flag and returns. Waiting releases the lock so
		// SimThread can publish state 2 or 3. Interrupts are ignored and the wait continues.
		synchronized (thread != null ? thread : this) {
			paused = true;
			
			// wait until the simulation thread reports it is paused (2) or done (3)
			if (thread != null) {
				synchronized (thread) {
					while (state != 2 && state != 3) {
						try {
							thread.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
	}
	
	/** (Activity Thread) Reset the game to unpaused state. */
	public final void resume () {
		if (thread != null) {
			synchronized (thread) {
				// Notifies only when a pause is pending, so repeated calls do nothing.
				if (paused) {
					paused = false;
					thread.notifyAll();
				}
			}
		}
	}
	
	public final boolean isOwnerThread () {
		// True only when called from the simulation thread.
		return Thread.currentThread() == thread;
	}
}
