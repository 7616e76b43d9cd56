package engine.android.opengl.texture;

import pka.android.core.util.Updatable;
import pka.util.list.TypedArrayList;

/**
 * Keeps registered Textures and Updatables and refreshes them on update.
 * 
 */
public final class TextureManager {
	public TypedArrayList textures = new TypedArrayList(Texture.class, (byte) 0);
	public TypedArrayList updatables = new TypedArrayList(Updatable.class, (byte) 0);

	public final void register(Texture t) {
		t.prepare();
		textures.add(t);
	}

	/** Refreshes all registered textures and updates all updatables. */
	public final void update() {
		Texture[] texs = (Texture[]) textures.getArray();
		int n = textures.size();
		for (int i = 0; i < n; i++) {
			Texture t = texs[i];
			if (t != null) {
				t.refresh();
			}
		}
		Updatable[] us = (Updatable[]) updatables.getArray();
		n = updatables.size();
		for (int i = 0; i < n; i++) {
			us[i].update();
		}
	}
}
