/*
 * Handles the send button. It reads the field text, clears the field so the next open starts
 * empty, and queues a task that delivers the text to the dialog's listener. Any exception is
 * logged rather than thrown.
 */
package com.quavezo.robotic.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import com.quavezo.robotic.AppUtil;

final class SendClickListener implements DialogInterface.OnClickListener {

	final ChatDialog owner;
	private EditText input;


	SendClickListener(final ChatDialog owner, final EditText input) {
		this.owner = owner;
		this.input = input;
	}


	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		try {
			String string = input.getText().toString();
			input.getText().clear();
			AppUtil.lastEvent.queueTask(new SendMessageTask(this, string));
		} catch (Exception e) {
			AppUtil.logWarning("", e);
		}
	}

}
