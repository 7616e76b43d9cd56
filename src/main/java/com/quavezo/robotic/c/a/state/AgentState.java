/*
 * Base state object with no-op update and reset hooks and a wakeup delay of -1. Each instance
 * takes one StateOwner, enforced by an assertion, whose name is its toString.
 */
package com.quavezo.robotic.c.a.state;

import com.quavezo.robotic.ui.lab.marker.Marker;

public class AgentState implements Marker {
	private StateOwner owner;

	public final StateOwner getOwner() {
		return owner;
	}

	public final void setOwner(StateOwner owner) {
		assert this.owner == null;
		this.owner = owner;
	}

	@SuppressWarnings("UnusedParameters")
	public void update(StatefulAgent agent, int dt) {
		//nothing to do
	}

	@Override
	public String toString() {
		return owner == null ? "NULL!" : owner.toString();
	}

	public void reset(StatefulAgent agent) {
		//nothing to do
	}

	public byte getWakeupDelay(StatefulAgent agent) {
		return -1;
	}
}
