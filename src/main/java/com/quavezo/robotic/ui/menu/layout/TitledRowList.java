/*
 * Flow layout of rows; the RowSpec constructor wraps each spec in a TitledRow with the given fixed
 * width, where 0 lets each row size itself to its content.
 */
package com.quavezo.robotic.ui.menu.layout;

import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.FlowLayout;

public final class TitledRowList extends FlowLayout {
	public TitledRowList(int width2, RowSpec... items) {
		super(buildRows(width2, items));
	}

	public TitledRowList(Sprite... sprites) {
		super(sprites);
	}

	private static Sprite[] buildRows(int width2, RowSpec[] items) {
		final TitledRow[] rows = new TitledRow[items.length];
		for (int index = 0; index < rows.length; index++) {
			rows[index] = new TitledRow(items[index].getTitle(), items[index].getContent(), width2);
		}
		return rows;
	}
}
