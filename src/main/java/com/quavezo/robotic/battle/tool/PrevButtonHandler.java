/*
 * Arrow that steps the message browser back by one queue entry.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.worker2.MessageQueue;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

final class PrevButtonHandler extends CheckableButton {
	private CycleSelectTool owner;

	PrevButtonHandler(CycleSelectTool owner, Subtexture subtexture) {
		super(subtexture);
		this.owner = owner;
	}

	@Override
	protected final void onToggle() {
		owner.setSelected(owner.session.messageQueue.previous(owner.cursor));
	}

	@Override
	public final boolean canToggle() {
		final MessageQueue queue = owner.session.messageQueue;
		// A wrapped queue stops before previous() would return the tail; an unwrapped one stops at
		// index 1.
		final boolean atEnd = queue.wrapped ? (queue.previous(owner.cursor) == queue.tail) : owner.cursor == 1;
		return !atEnd;
	}
}
