/*
 * Arrow that steps the message browser to the next queue entry. It blinks while messages are
 * queued and is disabled once the cursor reaches the tail.
 */
package com.quavezo.robotic.battle.tool;

import app.command.GameUtil;
import com.quavezo.robotic.worker2.MessageQueue;
import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.CheckableButton;

final class NextButtonHandler extends CheckableButton {
	private CycleSelectTool owner;

	NextButtonHandler(CycleSelectTool owner, Subtexture subtexture) {
		super(subtexture);
		this.owner = owner;
	}

	@Override
	public final void visitBuffer(DrawPipe drawPipe) {
		// Drawing is skipped in the blink phase only while messages are queued, which makes the
		// arrow flash.
		if (owner.session.messageQueue.size() <= 0 || !GameUtil.blinkPhase(600)) {
			super.visitBuffer(drawPipe);
		}
	}

	@Override
	protected final void onToggle() {
		owner.setSelected(owner.session.messageQueue.next(owner.cursor));
	}

	@Override
	public final boolean canToggle() {
		final MessageQueue queue = owner.session.messageQueue;
		final boolean atEnd = owner.cursor == queue.tail;
		return !atEnd;
	}
}
