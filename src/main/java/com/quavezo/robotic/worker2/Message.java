/*
 * A reusable record of a message's text, amount and push time.
 */
package com.quavezo.robotic.worker2;

public final class Message {

	public CharSequence text;

	public int amount, time;

}
