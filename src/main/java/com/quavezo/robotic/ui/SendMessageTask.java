/*
 * A queued task that passes the captured chat text to the chat dialog's listener, which it reads
 * only when it runs.
 */
package com.quavezo.robotic.ui;

import pka.android.core.util.Task;

final class SendMessageTask implements Task {

	private String text;
	private SendClickListener owner;


	SendMessageTask(final SendClickListener owner, final String text) {
		this.owner = owner;
		this.text = text;
	}


	@Override
	public void run() {
		owner.owner.listener.onText(text);
	}

}
