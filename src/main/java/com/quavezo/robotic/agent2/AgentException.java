/*
 * Unchecked exception for agent errors, with an optional message.
 */
package com.quavezo.robotic.agent2;

public final class AgentException extends RuntimeException {

	public AgentException() {
    }

    public AgentException(String s) {
        super(s);
    }
}
