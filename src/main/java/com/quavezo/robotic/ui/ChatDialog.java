/*
 * A single shared chat prompt. build creates an alert dialog with one filtered single-line text
 * field and send and cancel buttons. open stores a listener and shows the dialog on the UI thread.
 * build must run before open, because open uses the stored activity and dialog. The send path
 * reads the listener held here only when its queued task runs, so a later open replaces the
 * listener for a pending send.
 */
package com.quavezo.robotic.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import pka.android.opengl.texture.font.BitmapFont;

public final class ChatDialog {

	public static final ChatDialog INSTANCE = new ChatDialog();

	static final BitmapFont font = Textures.Sprites.chatFont;


	/*=========================================================================
		Data fields
	=========================================================================*/

	private Activity activity;
	AlertDialog dialog;
	ChatListener listener;


	/*=========================================================================
		Setup
	=========================================================================*/

	private ChatDialog() {}

	public void build(final Activity activity) {
		this.activity = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.chat_dialog_title);
		final EditText input = new EditText(activity);
		input.setSingleLine();
		input.setMaxLines(1);
		// Text the chat font cannot draw is rejected, and input is capped at 40 characters.
		input.setFilters(new InputFilter[] {
			new ChatInputFilter(),
			new InputFilter.LengthFilter(40)
		});
		builder.setView(input);
		builder.setPositiveButton(R.string.send, new SendClickListener(this, input));
		builder.setNegativeButton(R.string.cancel, new CancelClickListener());
		dialog = builder.create();
	    dialog.setOnShowListener(new ShowKeyboardListener(this));
	}


	/*=========================================================================
		Operation
	=========================================================================*/

	public void open(final ChatListener listener) {
		this.listener = listener;
		activity.runOnUiThread(new ShowDialogTask(this));
	}

}
