/*
 * State that stores from and to target states, taken from two owners, and returns them through
 * getFrom and getTo.
 */
package com.quavezo.robotic.c.a.state;

public class TransitionState extends AgentState {
	protected AgentState fromState;
	protected AgentState toState;

	public final void setFromTo(StateOwner from, StateOwner to) {
		fromState = from.getState();
		toState = to.getState();
		assert from != this;
		assert to != this;
	}

	public final AgentState getTo() {
		return toState;
	}

	public final AgentState getFrom() {
		return fromState;
	}
}
