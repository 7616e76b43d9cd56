/*
 * A selection list whose chosen item, which must be a Sprite, is passed on to the owning panel's
 * SelectorGroup so the group selects that sprite.
 */
package pka.android.a.o.f.selection;

import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;

final class ActionSelectionList extends SelectionList {

	ActionSelectionList(SelectionPanel panel, Subtexture texture, int columns, Sprite... items) {
		super(texture, columns, items);
		this.panel = panel;
	}

	
	@Override
	protected final void onSelect(Object item) {
		Sprite next = (Sprite) item;
		panel.scroller.select(next);
	}


	private SelectionPanel panel;
}
