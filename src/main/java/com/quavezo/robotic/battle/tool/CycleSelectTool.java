/*
 * Browses the session's circular message queue one entry at a time, showing the chosen text in a
 * panel between previous and next arrows. Selecting an entry can move the queue's read position
 * forward. When the message carries a packed value, the HUD is centred on it.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker2.Message;
import com.quavezo.robotic.worker2.MessageQueue;
import com.quavezo.robotic.ui.hud.ConfirmButton;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui2.Textures;
import engine.android.opengl.texture.Subtexture;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.ui.control.CheckableButton;

public final class CycleSelectTool extends BaseTool {

	private int panelWidth = 450;
	private int itemHeight = 70;
	private TitleText listView = new TitleText();
	private CheckableButton prevButton = new PrevButtonHandler(this, Textures.Sprites.arrowPrevious);
	private CheckableButton nextButton = new NextButtonHandler(this, Textures.Sprites.arrowNext);
	private BoxLayout layout = new BoxLayout(listView, nextButton, prevButton);
	private ConfirmButton scroller = new ConfirmButton(layout);

	int cursor;

	@Override
	public final Subtexture getTexture() {
		return null;
	}

	@Override
	protected final int getTitleRes() {
		return -1;
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		MessageQueue queue = session.messageQueue;
		// An empty queue, where tail equals head, shows the tail slot; otherwise the entry after
		// head is shown.
		setSelected(queue.tail == queue.head ? queue.tail : queue.next(queue.head));

		prevButton.setPosition(0, 10);
		nextButton.setPosition(panelWidth, 10);
		listView.setPosition(prevButton.getRight(), 0);
		// The panel is 450 wide with an arrow at each end; the text area takes the width left
		// between them and is 70 high.
		listView.setSize(panelWidth - nextButton.getWidth() - prevButton.getWidth(), itemHeight);
		layout.setSize(nextButton.getRight(), itemHeight);

		addListener(scroller);
	}

	void setSelected(int messageIndex) {
		cursor = messageIndex;
		final MessageQueue queue = session.messageQueue;
		// Move the read cursor as well if the message lies between it and the latest one.
		if ((messageIndex - queue.head + queue.entries.length) % queue.entries.length <=
				(queue.tail - queue.head + queue.entries.length) % queue.entries.length) {
			// Offsets are measured from head around the ring. For example, with length 10, head 8
			// and tail 2, the tail offset is 4: index 0 (offset 2) moves head to 0, while index 5
			// (offset 7) leaves it.
			queue.head = messageIndex;
		}
		final Message msg = queue.entries[messageIndex];
		listView.setText(msg.text);
		// The no-cell marker means there is nothing to centre on.
		if (msg.amount != -268435457) {
			GameEngine.instance.session.hud.centerOnPacked(msg.amount);
		}
	}

	public final void resetToDefault() {
		final MessageQueue q = session.messageQueue;
		// Moving head to tail leaves no unread entries.
		q.head = q.tail;
	}
}
