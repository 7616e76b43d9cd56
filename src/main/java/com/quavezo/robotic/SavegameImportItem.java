/*
 * A save-game task that, once given a stream, presses itself and relabels for import. Choosing a
 * slot calls onClick and then imports the stream into that slot through SaveGameStore; any
 * IOException is ignored.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.savegame.SaveGameStore;

import java.io.IOException;
import java.io.InputStream;

public final class SavegameImportItem extends SaveGameTask {
	private InputStream savegameStream;

	public SavegameImportItem(AnimatedPanel list) {
		super(list);
	}

	public void setSavegameStream(InputStream savegameStream) {
		this.savegameStream = savegameStream;
		press();
		label = "*Import Savegame to slot";
	}

	@Override
	public void onSlotSelected(int i) {
		onClick();
		try {
			SaveGameStore.INSTANCE.importSlot(i, savegameStream);
		} catch (IOException e) {
			// a failed import is ignored
		}
	}
}
