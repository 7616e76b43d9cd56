/*
 * Base for a single-row item picker. It wraps a SelectionGridAdapter whose cells are one texture
 * frame in size and draws it. Subclasses must assign renderer and handle onSelect.
 */
package pka.android.a.o.f.selection;

import pka.android.drawing.DrawPipe;
import pka.android.a.o.f.renderer.ItemRenderer;
import pka.android.a.o.wrapper.WrapperWidget;
import engine.android.opengl.texture.Subtexture;

public abstract class SelectionList extends WrapperWidget {


	public SelectionList(Subtexture texture, int columns, Object... items) {
		// Passes null because the grid needs this instance and is built afterwards; setWrapped
		// then positions the grid.
		super(null);
		this.texture = texture;
		this.items = items;
		grid = new SelectionGridAdapter(this, texture.frameWidth, texture.frameHeight, columns);
		setWrapped(grid);
	}

	protected abstract void onSelect(Object item);
	
	
	@Override
	public final void visitBuffer(DrawPipe buffer) {
		grid.visitBuffer(buffer);
	}
	
	
	/**
	 * The item chosen last; null until a cell is selected.
	 */
	Object selected;
	Object[] items;
	Subtexture texture;
	ItemRenderer renderer;
	private SelectionGridAdapter grid;
}
