/*
 * Adapts a SelectionList to a GridWidget laid out as one row with one column per item. It reads
 * the list's items, texture, renderer and selected fields directly.
 */
package pka.android.a.o.f.selection;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;

final class SelectionGridAdapter extends GridWidget {

	public SelectionGridAdapter(SelectionList list, int width, int height, int columns) {
		super(width, height, columns);
		this.list = list;
	}

	@Override
	protected final void drawCellBackground(DrawPipe buffer, int x, int y, int px, int py, int w, int h) {
		// Unselected items are drawn in the background pass with the 0xffaaaaaa tint. The selected
		// item is skipped here and drawn in the content pass with 0xffffffff.
		if (isCellEnabled(x, y)) {
			buffer.drawSubtextureAt(list.texture, px, py, 0xffaaaaaa);
			list.renderer.render(buffer, list.items[x], px, py, w, h);
		}
	}

	@Override
	protected final void drawCellContent(DrawPipe buffer, int x, int y, int px, int py, int w, int h) {
		if (!isCellEnabled(x, y)) {			
			buffer.drawSubtextureAt(list.texture, px, py, 0xffffffff);
			list.renderer.render(buffer, list.items[x], px, py, w, h);
		}
	}
	
	@Override
	protected final boolean isCellEnabled(int x, int y) {
		// Compared by reference, so only the selected item is disabled. While selected is null,
		// every item is enabled.
		return list.items[x] != list.selected;
	}

	@Override
	protected final int getColumnCount() {
		return list.items.length;
	}

	@Override
	protected final int getRowCount() {
		return 1;
	}

	@Override
	protected final void onCellSelected(int x, int y) {
		Object item = list.items[x];
		// The selection is stored before onSelect runs, so the callback and later draws see the
		// new choice.
		list.selected = item;
		list.onSelect(item);
	}

	private SelectionList list;
}
