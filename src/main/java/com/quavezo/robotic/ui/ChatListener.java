/*
 * Receives the text submitted through the chat dialog's send button.
 */
package com.quavezo.robotic.ui;

public interface ChatListener {

	void onText(String text);

}
