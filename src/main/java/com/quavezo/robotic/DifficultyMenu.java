/*
 * Labelled menu button that wraps a strip of three difficulty items. Each item stores its value
 * through owner.setDifficulty and then calls onClick, which hands null to the screen's drawTexture
 * and closes the menu. Pressing the button hands the menu itself to that same screen call.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui.menu.IconTextButton;
import com.quavezo.robotic.free.R;

final class DifficultyMenu 
	extends IconTextButton
{
	final DifficultyButton owner;

	public DifficultyMenu(DifficultyButton _owner)
	{
		super(null, AppUtil.resources.getString(R.string.difficulty));
		owner = _owner;

		ArrangedStrip menuPanel = new ArrangedStrip(
				new EasyDifficultyItem(this, AppUtil.resources.getString(R.string.difficulty_easy)),
				new MediumDifficultyItem(this, AppUtil.resources.getString(R.string.difficulty_medium)),
				new HardDifficultyItem(this, AppUtil.resources.getString(R.string.difficulty_hard)));
		
		setWrapped(menuPanel);
	}  // constructor

	@Override
	public final void press()
	{
		owner.screen.drawTexture(this);
	}  // press()

	@Override
	public final void onClick()
	{
		owner.screen.drawTexture(null);
		onClose();
	}
}   // class DifficultyMenu
