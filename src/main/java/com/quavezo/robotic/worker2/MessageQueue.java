/*
 * A fixed ring of ten reused message records. push advances tail, overwrites that slot with text,
 * amount and the current world time, notifies the listener, and moves head forward when the ring
 * is full. No records are allocated after construction, so a listener that keeps a Message sees it
 * change when its slot is reused. listener must be set before the first push.
 */
package com.quavezo.robotic.worker2;

import com.quavezo.robotic.agent.GameEngine;

public final class MessageQueue {

	/*=========================================================================
		Data fields
	=========================================================================*/

	public Message[] entries = createEntries();

	public int tail, head;

	public boolean wrapped;

	public MessageListener listener;


	/*-------------------------------------------------------------------------
		Initialization
	-------------------------------------------------------------------------*/

	private static Message[] createEntries() {
		Message[] array = new Message[10];
		for (int i = 0; i < array.length; i++) {
			array[i] = new Message();
		}
		return array;
	}


	/*=========================================================================
		Operation
	=========================================================================*/

	public int next(final int index) {
		int i = index + 1;
		return i == entries.length ? 0 : i;
	}

	public int previous(final int index) {
		return index == 0 ? entries.length - 1 : index - 1;
	}

	public void push(final CharSequence text, final int amount) {
		tail = next(tail);
		Message entry = entries[tail];
		int now = GameEngine.instance.clientWorld.time;
		entry.text = text;
		entry.amount = amount;
		entry.time = now;
		listener.onMessage(entries[tail]);
		if (tail == 0) {
			wrapped = true;
		}
		// When tail catches head, head moves on, dropping the oldest entry.
		if (tail == head) {
			head = next(head);
		}
	}

	public int size() {
		// With tail 3 and head 8, the size is (3 + 10 - 8) % 10 = 5.
		return tail == head ? 0 : (tail + entries.length - head) % entries.length;
	}

}
