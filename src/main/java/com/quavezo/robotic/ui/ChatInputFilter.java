/*
 * Rejects the whole inserted span if any of its characters lacks a glyph in the chat font;
 * returning null keeps the span unchanged.
 */
package com.quavezo.robotic.ui;

import android.text.InputFilter;
import android.text.Spanned;

final class ChatInputFilter implements InputFilter {

	@Override
	public CharSequence filter(final CharSequence source, final int start,
			final int end, final Spanned destination, final int destinationStart,
			final int destinationEnd) {
		for (int i = start; i < end; i++) {
			if (! ChatDialog.font.hasGlyph(source.charAt(i))) {
				return "";
			}
		}
		return null;
	}

}
