/*
 * Supplies the title and content sprite for one TitledRow.
 */
package com.quavezo.robotic.ui.menu.layout;

import pka.android.sprite.Sprite;

public interface RowSpec {
	CharSequence getTitle();

	Sprite getContent();
}
