/*
 * Lays out the level generation menu: a title, one strip with the LevelSettings sliders and an
 * opponent-strength slider, a generate label button, a back button and a GuardedAction panel. The
 * constructor needs the owning screen before it can create the back button and the UpgradePopup
 * bound to generateAction. visitOffset puts the title top-left, the strip in the center, back at
 * bottom-left and generate at bottom-right.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;

import pka.android.ui.control.IntSlider;
import pka.android.ui.label.TextBlock;
import pka.android.widget.CompositeWidget;

/** Menu with the settings for generating a level. */
final class LevelGenerateMenu extends CompositeWidget {
	private LevelGenerateScreen screen;
	private TextBlock titleLabel = new TextBlock(AppUtil.resources.getString(R.string.levelgenerate_title), Textures.Sprites.font);
	private BackButton backButton;
	AnimatedPanel generateAction = new GuardedAction();
	/**
	 * Opponent strength runs from 1 to 5 in steps of 1, and the constructor sets it to 3.
	 */
	private IntSlider settingsSlider = new IntSlider(1, 5, 1, LevelSettings.sliderTexture).withFont(LevelSettings.sliderColor).withLabel(AppUtil.resources.getString(R.string.levelgenerate_opponent_strength)).withAction();
	private LevelSettings settings = new LevelSettings();
	private UpgradePopup levelGenerator;
	private ArrangedStrip settingsView = new ArrangedStrip(settings, settingsSlider);
	private TextButton generateButton = new LabelButton(AppUtil.resources.getString(R.string.levelgenerate_button));

	LevelGenerateMenu(LevelGenerateScreen screen) {
		this.screen = screen;
		// these depend on the screen, so they are created once it is set
		backButton = screen.createBackButton();
		levelGenerator = new UpgradePopup(screen.activity, generateAction);
		settingsSlider.setValue(3);
		setChildren(titleLabel, settingsView, generateButton, backButton, generateAction);
		generateButton.setHighlighted(false);
		levelGenerator.press();
	}

	@Override
	public void visitOffset(int width, int height) {
		super.visitOffset(width, height);

		titleLabel.setPosition(10, 10);
		settingsView.centerOn(width, height);
		// Both buttons are bottom-aligned by subtracting their own height from the given height.
		backButton.setPosition(0, height - backButton.getHeight());
		generateButton.setPosition(width - generateButton.getWidth(), height - generateButton.getHeight());
	}
}
