/*
 * Agents driven by an AgentState. onEvent adds the elapsed time and updates the current state,
 * which may hand over once per update through transitionTo; it loops until no new state needs
 * running. Inactive agents tick toward a fixed TICK and then sleep for good. The state is saved by
 * its owner's name and rebuilt through stateById.
 */
package com.quavezo.robotic.c.a.state;

import com.quavezo.robotic.agent2.AgentException;
import com.quavezo.robotic.agent2.PhysicalAgent;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ObjectStrings;

import java.io.IOException;

public abstract class StatefulAgent extends PhysicalAgent {
	public static final Schema TYPE = new StatefulAgentInfo(StatefulAgent.class);
	protected transient AgentState agentState;
	protected int timeRemaining;
	private transient boolean stateEntered;
	public transient boolean transitioning;

	private static final int TICK = 2000;

	public abstract AgentState stateById(String id);

	@Override
	public final void onEvent(int type, int scheduledTime) {
		assert !transitioning;
		timeRemaining += scheduledTime;

		transitioning = true;
		// Capped at 100 passes; running past the cap throws AgentException instead of looping.
		for(short i = 0; i < 100; i++ /*No infinite loop*/) {
			if(!active) {
				// Once the accumulated time reaches TICK the agent sleeps for good; otherwise it
				// ticks and reschedules for the rest, e.g. 1500 accumulated schedules again in
				// 500.
				if(timeRemaining >= TICK) {
					sleepForever();
				} else {
					onTick(scheduledTime);
					//Come back once the tick is complete
					scheduleIn(TICK - timeRemaining);
				}
			} else {
				final AgentState first = agentState;
				stateEntered = false;
				agentState.update(this, scheduledTime);
				// A new state is entered with reset, which must not switch again. Unless wakeTime
				// is -2, the wake time is cleared and the loop runs the new state with all
				// accumulated time.
				if(agentState != first) {
					AgentState second = agentState;
					second.reset(this);
					assert second == agentState : "State transition while " +
							"onTransition() not allowed: " + second;
					if(super.wakeTime != -2) {
						super.wakeTime = -1;
						scheduledTime = timeRemaining;
						continue;
					}
				}
			}

			// -1 here means no state set a wakeup; this is only logged.
			if(super.wakeTime == -1) {
				logDebug("Wakeup time not set");
			}

			transitioning = false;
			return;
		}

		throw new AgentException("Endless Transition Loop");
	}

	@Override
	public void removeFromWorld() {
		super.removeFromWorld();
		timeRemaining = 0;
	}

	@SuppressWarnings("UnusedParameters")
	public void onTick(int scheduledTime) {
		//nothing to do here
	}

	/**
	 * For use outside onEvent: switches state, zeroes the time and runs reset.
	 */
	public final void changeState(StateOwner owner) {
		agentState = owner.getState();
		timeRemaining = 0;
		agentState.reset(this);
	}

	/**
	 * Valid only inside onEvent, once per update, to a different non-null state; currentTime
	 * becomes the time carried forward.
	 */
	public final void transitionTo(AgentState state, int currentTime) {
		assert transitioning;
		assert !stateEntered : "Already transitioned to: " + agentState + " , now:" + state;
		assert currentTime >= 0 : "dtRemaining=" + currentTime;
		assert state != null : "Null state, agent: " + this;
		assert state != agentState : "Same state: " + this;
		agentState = state;
		timeRemaining = currentTime;
		stateEntered = true;
	}

	public final void resetTimeRemaining() {
		timeRemaining = 0;
	}

	public final AgentState getAgentState() {
		return agentState;
	}

	/**
	 * Like changeState but without reset; not allowed during a transition.
	 */
	public final void enterState(final AgentState state) {
		assert !transitioning;
		agentState = state;
		timeRemaining = 0;
	}

	public final int getTimeRemaining() {
		return timeRemaining;
	}

	@Override
	public final Object saveState() {
		return agentState;
	}

	public final boolean isTransitioning() {
		return wakeTime != -1 || stateEntered;
	}

	@Override
	public String toString() {
		return super.toString() + ":" + agentState;
	}

	@Override
	public void write(ObjectWriter writer) throws IOException {
		super.write(writer);
		writer.writeInt(timeRemaining);
		// States are saved by owner name, so read relies on stateById mapping the same name back.
		writer.writeString(agentState.getOwner().toString());
	}

	@Override
	public void read(ObjectReader reader, int ver) throws IOException {
		super.read(reader, ver);
		timeRemaining = reader.input.readInt();
		String stateId = reader.readString();
		agentState = stateById(stateId);
		assert agentState != null : "stateId=" + stateId + ", agent=" + ObjectStrings.describe(this);
	}

	@Override
	public void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public void readFrom(ObjectReader reader, int ver) throws IOException {
		super.readFrom(reader, ver);
	}
}
