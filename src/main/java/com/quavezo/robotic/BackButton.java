/*
 * A framed icon button whose clicks, short or long, call the owning screen's onBackPressed. It has
 * a scaled margin of 4 on every side.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;

import pka.android.ui.control.FramedIcon;

public final class BackButton extends FramedIcon {
	private GameScreenBase owner;

	public BackButton(GameScreenBase owner) {
		super(TextButton.labelTexture, Textures.Frames.startButtonFrame);
		this.owner = owner;
		marginRight = marginTop = marginLeft = marginBottom = Scaler.scale(4);
	}

	@Override
	protected void onClick(boolean longPress) {
		owner.onBackPressed();
	}
}
