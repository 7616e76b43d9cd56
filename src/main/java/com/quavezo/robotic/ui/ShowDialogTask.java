/*
 * Shows the chat dialog; it is posted through runOnUiThread so the show happens on the UI thread.
 */
package com.quavezo.robotic.ui;

final class ShowDialogTask implements Runnable {

	private ChatDialog owner;


	ShowDialogTask(final ChatDialog owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.dialog.show();
	}

}
