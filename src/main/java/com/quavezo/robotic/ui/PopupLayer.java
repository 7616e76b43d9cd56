package com.quavezo.robotic.ui;

import android.util.Log;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.TimedPopup;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.ui.hud2.MainMenuPanel;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui.menu.IconTextButton;
import com.quavezo.robotic.firm.build.BaseScreen;

import pka.android.drawing.DrawVisitor;
import pka.android.sprite.SizedSprite;
import pka.android.ui.label.AutoWidthLabel;
import pka.android.widget.CompositeWidget;
import pka.util.collection.ObjectArray;

/**
 * Front overlay layer with seven slots: the main panel, an optional detail screen, a menu panel,
 * an overlay sprite, an animated popup stack and a timed popup list. Showing a detail screen
 * empties the main panel slot and turns off map interaction on the session; hiding it restores
 * both. Popups are kept one at a time, since opening one first clears the current one.
 */
public class PopupLayer extends CompositeWidget {
	public final AnimatedPanel	popupStack;
	public final TimedPopup		list;
	private AutoWidthLabel		font;

	private MenuButton builder = new MenuButton();

	public PopupLayer() {
		this.popupStack = new AnimatedPanel();
		this.list = new TimedPopup();
		this.font = new AutoWidthLabel(Textures.Sprites.labelFont);
		this.mainPanel = new MainPanel();
		this.detail = new MainMenuPanel();
		// Slot 0 holds the main panel, 1 the detail screen, 2 the menu panel, 3 the overlay, 4 the
		// popup stack and 5 the timed list.
		slots = new DrawVisitor[] { mainPanel, null, detail, null, popupStack, list, null };
		children = new ObjectArray(slots);
	}

	public final void setOverlay(SizedSprite drawable) {
		setChild(3, drawable);
	}

	public final boolean hasOverlay() {
		return slots[3] != null;
	}

	private DrawVisitor[]					slots;
	public MainPanel						mainPanel;
	public MainMenuPanel					detail;

	public final int getPanelHeight() {
		if (!hasDetail()) {
			MainPanel panel = mainPanel;
		}
		return 0;
	}

	@Override
	public final void visitOffset(int width, int height) {
		super.visitOffset(width, height);
		relayout();
	}

	private void relayout() {
		int th = font.getHeight();
		// Places the label 30 px in, at a y of the layer height minus its own height, and
		// stretches the menu panel to the full width.
		font.setPosition(30, height3 - th);
		detail.setWidth(width3);
	}

	public final void pushPopup(IconTextButton popup) {
		// Must be called on the game thread; this is checked only when assertions are enabled.
		assert GameEngine.instance.isGameThread();
		if (popupStack.content != null) clearPopups();
		// The instanceof test is false for null, so onOpen is skipped then.
		if (popup instanceof IconTextButton) popup.onOpen();
		popupStack.drawTexture(popup);
	}

	public final void replacePopup(IconTextButton any) {
		assert GameEngine.instance.isGameThread();
		if (popupStack.content != null) clearPopups();
		if (any instanceof IconTextButton) any.onOpen();
		popupStack.visitBuffer(any);
	}

	public final void clearPopups() {
		popupStack.clearContent();
	}

	public final boolean hasPopup() {
		return popupStack.content != null;
	}

	/**
	 * Returns the one shared builder, reset to mode 1 with no actions, so each call overwrites the
	 * button returned by the previous call.
	 */
	public final MenuButton buildText(CharSequence content) {
		builder.setContent(null, content);
		builder.clearActions();
		builder.setMode(1);
		return builder;
	}

	public final void showDetail(BaseScreen detail) {
		// Taken before the slots change, so a detail that replaces another one delays its scroll.
		boolean back = hasDetail();
		// Written straight into slots, which hides the main panel while the detail is shown.
		slots[0] = null;
		slots[1] = detail;
		detail.visitOffset(width3, height3);
		GameEngine.instance.session.setInteractive(false);
		if (detail != null) {
			detail.onEnter();
			if (back) detail.delayScroll();
		}
		relayout();
	}

	public final void hideDetail() {
		// The outgoing detail screen is dismissed before the main panel takes its place back and
		// is laid out again.
		if (slots[1] != null) ((BaseScreen) slots[1]).onDismiss();
		slots[0] = mainPanel;
		slots[1] = null;
		mainPanel.visitOffset(width3, height3);
		HudState.selection.clear();
		GameEngine.instance.session.setInteractive(true);
		relayout();
	}

	public final BaseScreen getDetail() {
		return (BaseScreen) slots[1];
	}

	public final boolean hasDetail() {
		return getDetail() != null;
	}

	public final void dumpViews() {
		// Logs the detail screen tree and the current popup tree to the debug log.
		if (slots[1] != null) {
			Log.d("sphdeb", "******** DUMP DETAIL VIEW ********");
			((BaseScreen) slots[1]).dump(0);
		}
		if (popupStack.content != null) {
			Log.d("sphdeb", "******** DUMP POPUP ********");
			popupStack.content.dump(0);
		}
	}
}
