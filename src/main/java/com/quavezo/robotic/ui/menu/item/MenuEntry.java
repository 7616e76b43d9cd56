/*
 * IconLabel constructors for menu entries; the shorter ones leave the icon null, and the
 * no-argument one also the caption.
 */
package com.quavezo.robotic.ui.menu.item;

import engine.android.opengl.texture.Subtexture;
import pka.android.a.o.f.label.IconLabel;

public class MenuEntry extends IconLabel {
	public MenuEntry() {
		super(null, null);
	}

	public MenuEntry(String caption) {
		super(null, caption);
	}

	public MenuEntry(Subtexture icon2, String caption2) {
		super(icon2, caption2);
	}
}
