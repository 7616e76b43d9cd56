/*
 * Arranges three sprites: head at the top left, tail at the bottom left, and footer to the right
 * of head and 32 plus gap below the top. The footer's visibility stands for the whole group, and
 * positions are recomputed on every draw from the current sizes.
 */
package com.quavezo.robotic.ui.menu.layout;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;

public final class PanelGroup extends Sprite {
	private Sprite tail;
	private Sprite head;
	private Sprite footer;
	private int gap = 4;

	public PanelGroup(Sprite head2, Sprite tail2, Sprite footer2) {
		head = head2;
		tail = tail2;
		footer = footer2;
	}

	@Override
	public final int getWidth() {
		return head.getWidth() + footer.getWidth() + gap;
	}

	@Override
	public final int getHeight() {
		return Math.max(head.getHeight() + tail.getHeight(), footer.getHeight() + 32 + gap);
	}

	@Override
	public final boolean isVisible() {
		return footer.isVisible();
	}

	@Override
	public final void setVisible(boolean newVisible) {
		footer.setVisible(newVisible);
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		if (footer.isVisible()) {
			head.setPosition(x, y);
			tail.setPosition(x, y + getHeight() - tail.getHeight());
			footer.setPosition(head.getRight() + gap, y + 32 + gap);
			head.visitBuffer(pipe);
			tail.visitBuffer(pipe);
			footer.visitBuffer(pipe);
		}
	}

	@Override
	public final boolean handle(int cursorX, int cursorY, TouchState state) {
		// A hidden group takes no touches; otherwise head, tail and footer are tried in that
		// order, and the first that handles the touch stops the rest.
		return footer.isVisible() && (head.handle(cursorX, cursorY, state) || tail.handle(cursorX, cursorY, state) || footer.handle(cursorX, cursorY, state));
	}

	@Override
	public final void onLayout(int maxWidth, int maxHeight) {
		// Footer is laid out first because head's width budget subtracts it: with maxWidth 800 and
		// a 250-wide footer, head gets min(400, 536) = 400.
		footer.onLayout(0, maxHeight - 32 - gap);
		head.onLayout(Math.min(400, maxWidth - footer.getWidth() - gap - 10), maxHeight - tail.getHeight());
	}

	@Override
	public final void dump(int tabCount) {
		super.dump(tabCount);
		head.dump(tabCount + 1);
		tail.dump(tabCount + 1);
		footer.dump(tabCount + 1);
	}

	public final void fitTo(int width2, int height2, Sprite view) {
		view.setSize(width2 - head.getWidth(), height2 - 32 - gap);
	}
}
