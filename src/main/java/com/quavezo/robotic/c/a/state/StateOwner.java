/*
 * Anything that names an AgentState; states are persisted through their owner's name.
 */
package com.quavezo.robotic.c.a.state;

public interface StateOwner {
	AgentState getState();
}
