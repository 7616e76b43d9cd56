/*
 * Fills a SlotBoard from a recipe Shape, whose Y offsets supply commodity types and X offsets
 * supply the count of each. Every type is stored with setEntry, and a final setEntry with type 14
 * commits the grid. Clicking a filled slot opens help for that slot's type.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.pattern.Shape;
import com.quavezo.robotic.ui.help.HelpTopics;

public class BoardLoader extends SlotBoard {
	/**
	 * Each slot's mark is count minus delta, or 0 when delta is null. For counts {3,2} and delta
	 * {1,0}, the marks are 2 and 2 and the committed total is 5. The total is a byte, so sums
	 * above 127 wrap.
	 */
	public final void loadDelta(Shape recipe, byte[] delta) {
		byte[] types = recipe.getOffsetsY();
		byte[] counts = recipe.getOffsetsX();
		byte total = 0;
		for (int i = 0; i < counts.length; i++) {
			total += counts[i];
			setEntry(types[i],
					(byte) (delta == null ? 0 : counts[i] - delta[i]),
					counts[i]);
		}
		setEntry((byte) 14, total, total);
	}

	/**
	 * Marks every slot of every type, so all slots draw as filled.
	 */
	public final void load(Shape recipe) {
		byte[] types = recipe.getOffsetsY();
		byte[] counts = recipe.getOffsetsX();
		byte total = 0;
		for (int i = 0; i < counts.length; i++) {
			total += counts[i];
			setEntry(types[i], counts[i], counts[i]);
		}
		setEntry((byte) 14, total, total);
	}

	@Override
	protected final void onCellSelected(int column, int row) {
		// The row times 4 plus the column matches SlotBoard's four-column layout. Padding slots
		// hold -1 and have no help topic.
		byte type = types[(row << 2) + column];
		if (type == -1)
			return;
		HelpTopics.recipeHelps[type].reset();
	}
}
