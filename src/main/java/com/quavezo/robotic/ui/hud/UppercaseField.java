/*
 * A text button using the label font and a shared tiled nine-patch with 4 scaled units of border
 * on every side. Labels passed through setLabel are uppercased, and a null label stays null.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;

import pka.android.ui.control.TextButton;
import engine.android.opengl.texture.NinePatch;

public class UppercaseField extends TextButton {

	public static final NinePatch defaultStyle;

	static {
		// The style is built once at class load, so the Scaler factor at that moment fixes the
		// borders.
		NinePatch style = new NinePatch(Textures.sprites.buttonFrame);
		int w = Scaler.scale(4);
		int h = Scaler.scale(4);

		style.tiled = true;
		style.bottom = h;
		style.top = h;
		style.right = w;
		style.left = w;

		defaultStyle = style;
	}

	public UppercaseField(String label) {
		// The constructor hands the label to the superclass unchanged.
		super(label == null ? null : label, Textures.sprites.labelFont, defaultStyle);
	}

	@Override
	public void setLabel(String label) {
		super.setLabel(label == null ? null : label.toUpperCase());
	}

}
