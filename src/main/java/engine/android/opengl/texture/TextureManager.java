package engine.android.opengl.texture;

import pka.android.core.util.Updatable;
import pka.util.collection.ObjectArray;

/**
 * Keeps registered Textures and Updatables and refreshes them on update.
 * 
 */
public final class TextureManager {
	public ObjectArray list = new ObjectArray(Texture.class, (byte) 0);
	public ObjectArray updatables = new ObjectArray(Updatable.class, (byte) 0);

	public final void register(Texture t) {
		// Every registration retains once. Registering the same texture twice retains it twice and
		// lists it twice.
		t.retain();
		list.add(t);
	}

	public final void add(Texture t) {
		register(t);
	}

	public final void clear() {
		list.clear();
	}

	/** Marks all registered textures for upload. */
	public final void reload() {
		// The backing array can be longer than size(). Only the first n slots are read.
		Texture[] texs = (Texture[]) list.getArray();
		int n = list.size();
		for (int i = 0; i < n; i++) {
			texs[i].markDirty();
		}
	}

	/** Refreshes all registered textures and updates all updatables. */
	public final void update() {
		Texture[] texs = (Texture[]) list.getArray();
		int n = list.size();
		for (int i = 0; i < n; i++) {
			Texture t = texs[i];
			if (t != null) {
				t.markDirty();
			}
		}
		// Updatables run only after every texture has been marked dirty.
		Updatable[] us = (Updatable[]) updatables.getArray();
		n = updatables.size();
		for (int i = 0; i < n; i++) {
			us[i].update();
		}
	}
}
