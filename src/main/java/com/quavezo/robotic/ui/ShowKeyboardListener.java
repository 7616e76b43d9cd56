/*
 * When the chat dialog is shown, this switches the dialog window to resize around the soft
 * keyboard. It then forces the keyboard open through the system input method manager, but only if
 * that manager reports an active input view.
 */
package com.quavezo.robotic.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.quavezo.robotic.agent.ClientSettings;

final class ShowKeyboardListener implements DialogInterface.OnShowListener {

	private ChatDialog owner;


	ShowKeyboardListener(final ChatDialog owner) {
		this.owner = owner;
	}


	@Override
	public void onShow(final DialogInterface dialog) {
		owner.dialog.getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager manager = (InputMethodManager)
				ClientSettings.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive()) {
			manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

}
