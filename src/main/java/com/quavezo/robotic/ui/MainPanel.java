/*
 * Main HUD bar laid out by hand from a fixed twelve-slot child array. The array holds buttons, a
 * message scroller, a status pager and slots for a header, a footer, a menu and the icons widget,
 * which are swapped in and out by index. visitOffset computes the panel area left of the pager and
 * positions the controls, then runs layoutHeaderFooter and layoutChildren. The setters rerun those
 * two helpers after changing text, tab visibility or the header and footer. ToggleButton reads
 * selected and icons to show or hide the cursor widget.
 */
package com.quavezo.robotic.ui;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.cursor.CursorWidget;
import com.quavezo.robotic.ui.hud.MapTheme;
import com.quavezo.robotic.ui.hud.PanelWidget;
import com.quavezo.robotic.ui.hud.SelectionMenu;
import com.quavezo.robotic.ui.hud.StatusBar;

import pka.android.drawing.DrawVisitor;
import pka.android.sprite.Sprite;
import pka.android.ui.control.CheckableButton;
import pka.android.ui.label.TextBlock;
import pka.android.core.viewport.KineticScroller;
import pka.android.widget.CompositeWidget;
import pka.math.MathUtil;
import pka.util.collection.ObjectArray;

public final class MainPanel extends CompositeWidget {
	private Sprite header, footer;
	private int panelWidth, panelHeight;

	private TextBlock			title	= new FadingLabel(Textures.Sprites.messageFont);
	public MainPanel() {
		super(new ObjectArray(DrawVisitor.class));

		// setHeader and setFooter fill slots 1 and 2, hideMenu clears slot 8, and slot 9 holds the
		// icons when ToggleButton expands them; with twelve entries, selected becomes 9 and
		// restIndex 8.
		DrawVisitor[] children = new DrawVisitor[] {
				playButton = new PlayButton(Textures.Sprites.playIcon), null, null,
				toggleButton = new ToggleButton(this, Textures.Sprites.expandIcon), leftTab = new HintButton(Textures.Sprites.hintIcon),
				rightTab = new RedoButton(Textures.Sprites.redoIcon), resetButton = new ResetButton(Textures.Sprites.resetIcon), new PanelWidget(), null, null,
				scoreView = new KineticScroller(title), pager = new StatusBar(menuState) };
		title.setPadding(4, 0);
		selected = children.length - 3;
		restIndex = children.length - 4;
		// The hint and undo tabs start hidden until setTabsEnabled shows them.
		leftTab.setVisible(false);
		rightTab.setVisible(false);
		this.children = new ObjectArray(children);
	}

	private KineticScroller		scoreView;

	private CheckableButton		resetButton;

	public void hidePlayButton() {
		playButton.setVisible(false);
	}

	CheckableButton				toggleButton	;
	CursorWidget	icons			= new CursorWidget();
	public SelectionMenu	menuState		= new SelectionMenu();
	public MapTheme			theme			= new MapTheme(menuState);
	public StatusBar	pager;

	private boolean		expanded		= true;

	public void hideMenu() {
		setChild(restIndex, null);
	}

	public void setMessage(CharSequence message) {
		title.setText(message);
		scoreView.getWidth();
		// Relayout because the new text may change the label height that sizes scoreView.
		layoutChildren();
	}

	public void setExpanded(boolean yes) {
		expanded = yes;
		// Reruns the full layout at the stored size so the pager moves in or out.
		visitOffset(width3, height3);
	}

	@Override
	public void visitOffset(int width, int height) {
		super.visitOffset(width, height);
		hideMenu();

		menuState.setHorizontal();

		int pwidth = pager.getWidth();
		// When collapsed, the pager is parked 100 px past the right edge; its y centers it but is
		// at least Scaler.scale(5).
		pager.setPosition(expanded ? width - pwidth : width + 100, Math.max(Scaler.scale(5), (height - pager.getHeight()) / 2));

		pager.getHeight();
		panelHeight = height;
		// Everything but the pager is laid out within this width.
		panelWidth = width - pwidth;

		resetButton.setPosition(panelWidth - resetButton.getWidth() - 6, panelHeight - resetButton.getHeight() - 2);
		playButton.setPosition(resetButton.getViewWidth() - playButton.getWidth() - 12, panelHeight - playButton.getHeight() - 2);
		leftTab.setPosition(0, panelHeight - leftTab.getHeight());
		rightTab.setPosition(0, leftTab.getViewHeight() - rightTab.getHeight());
		int icose = Math.min(panelWidth, panelHeight);

		// For an 800 by 480 panel this passes 240 and 480, with twice the buildings' width, to
		// clampInt, and the result sizes the square icons widget.
		icose = MathUtil.clampInt(icose / 2, icose, GameEngine.instance.buildings.getWidth() * 2);
		icons.setSize(icose, icose);
		layoutHeaderFooter();
		layoutChildren();
	}

	private void layoutChildren() {
		final int tw = panelWidth - 8;
		toggleButton.setPosition(0, 0);
		scoreView.setPosition(toggleButton.getRight() + 2, 2);
		scoreView.setSize(tw, title.getHeight());

		icons.setPosition(2, scoreView.getBottom());
	}

	private void layoutHeaderFooter() {
		if (header != null) {
			int x = (width3 - header.getWidth()) / 2;
			// don't obscure other gadget
			int right = x + header.getWidth();
			// The header is centered on the full width, then pulled left if its right edge would
			// pass playButton's view width.
			if (right > playButton.getViewWidth()) x = playButton.getViewWidth() - header.getWidth();
			header.setPosition(x, panelHeight - header.getHeight());
		}
		if (footer != null) {
			// The footer sits above whichever tab is visible, so this must rerun whenever tab
			// visibility changes.
			if (rightTab.isVisible()) footer.setPosition(0, rightTab.getViewHeight() - footer.getHeight());
			else footer.setPosition(0, leftTab.getViewHeight() - footer.getHeight());
		}
	}

	private CheckableButton					playButton;
	private CheckableButton				leftTab, rightTab;
	int	selected;
	private int restIndex;

	public void setTabsEnabled(boolean hint, boolean undo) {
		leftTab.setVisible(hint);
		rightTab.setVisible(undo);
		layoutHeaderFooter();
	}

	public void setHeader(Sprite header) {
		setChild(1, this.header = header);
		layoutHeaderFooter();
	}

	public void setFooter(Sprite footer) {
		setChild(2, this.footer = footer);
		layoutHeaderFooter();
	}
}
