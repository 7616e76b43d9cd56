/*
 * Notified with each message as MessageQueue pushes it.
 */
package com.quavezo.robotic.worker2;

public interface MessageListener {

	void onMessage(Message message);

}
