/*
 * An animated panel that ignores dismiss while it shows LevelGenerateScreen.generateAction.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;

final class GuardedAction extends AnimatedPanel {
	@Override
	public void dismiss() {
		if (content != LevelGenerateScreen.generateAction) {
			super.dismiss();
		}
	}
}
