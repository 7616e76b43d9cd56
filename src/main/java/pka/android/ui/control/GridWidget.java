package pka.android.ui.control;

import com.quavezo.robotic.AppUtil;
import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.PointerCountSource;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;

/**
 * A rectangle grid widget.
 * <p>
 * Cells that are not enabled (see {@link #isCellEnabled(int, int)}) are drawn in
 * {@link #defaultColor}.
 * <p>
 * The size of cells is fixed and is set in {@link #cellWidth} and {@link #cellHeight}. To set the
 * spacing between cells, set {@link #spacing}.
 * <p>
 * Row and column counts are dynamically determined by implementing {@link #getRowCount()} and
 * {@link #getColumnCount()}.
 * <p>
 * The visual style of the cells of the grid is controlled by the passed texture. The background is
 * controlled by overriding {@link #drawBackground(DrawPipe)} or alternatively
 * {@link #drawCellBackground(DrawPipe, int, int, int, int, int, int)}.
 * <p>
 * The foreground must be drawn by subclasses via overriding {@link #drawCellContent}.
 * <p>
 * Individual cells can be clicked. If {@link #selectable} is true, pressing a cell also registers
 * this widget as the pointer counter of the touch.
 */
public abstract class GridWidget extends Sprite implements PointerCountSource, ReleaseListener {
	protected Subtexture cellIcon;
	/**
	 * If true, pressing a cell registers this widget as the pointer counter of the touch.
	 */
	protected boolean selectable;
	public int cellWidth;
	public int cellHeight;
	/**
	 * -1 means no cell is pressed. Only the column is reset after release, so the row keeps its
	 * last value.
	 */
	public int selectedColumn = -1;
	public int selectedRow;
	/** Gap size between cells, in pixels. */
	protected int spacing = 2;
	protected int defaultColor = 0xAA606060;

	public GridWidget(int cellWidth, int cellHeight, int padding) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// This constructor leaves cellIcon null, so the default cell background draws nothing.
		this.spacing = padding;
	}

	/**
	 * @param cellTexture
	 *            Texture of the raw cells, not selected ones.
	 */
	public GridWidget(Subtexture cellTexture) {
		// Cell size is taken from the texture, which must be non-null.
		setCellIcon(cellTexture);
	}

	public GridWidget(Subtexture cellTexture, int padding) {
		setCellIcon(cellTexture);
		this.spacing = padding;
	}

	@Override
	public int getHeight() {
		int rowCount = getRowCount();
		if (rowCount == 0) {
			return 0;
		} else {
			int rowHeight = cellHeight * rowCount;
			// There is no gap after the last row. Example: 3 rows of 20 with spacing 2 give 60 + 4
			// = 64.
			int paddingSum = spacing * (rowCount - 1);
			return rowHeight + paddingSum;
		}
	}

	private void setCellIcon(Subtexture cellTexture) {
		this.cellIcon = cellTexture;
		this.cellWidth = cellTexture.getWidth();
		this.cellHeight = cellTexture.getHeight();
	}

	/**
	 * Draws the cell backgrounds, the background, the cell contents and the selection, each in a
	 * separate pass over all cells.
	 */
	@Override
	public void visitBuffer(DrawPipe buffer) {
		// Three separate passes, so every cell's content lies over all backgrounds and the
		// selection over all content. drawBackground runs between the first two passes.
		if (visibility != 0) {
			int columnCount = getColumnCount();
			int rowCount = getRowCount();
			int cellWidth = this.cellWidth;
			int cellHeight = this.cellHeight;
			int rowY = y;
			for (int j = 0; j < rowCount; j++) {
				int colX = x;
				for (int i = 0; i < columnCount; i++) {
					drawCellBackground(buffer, i, j, colX, rowY, cellWidth, cellHeight);
					colX += cellWidth + spacing;
				}
				rowY += cellHeight + spacing;
			}
			drawBackground(buffer);
			rowY = y;
			for (int j = 0; j < rowCount; j++) {
				int colX = x;
				for (int i = 0; i < columnCount; i++) {
					drawCellContent(buffer, i, j, colX, rowY, cellWidth, cellHeight);
					colX += cellWidth + spacing;
				}
				rowY += cellHeight + spacing;
			}
			rowY = y;
			for (int j = 0; j < rowCount; j++) {
				int colX = x;
				for (int i = 0; i < columnCount; i++) {
					drawCellSelection(buffer, i, j, colX, rowY, cellWidth, cellHeight);
					colX += cellWidth + spacing;
				}
				rowY += cellHeight + spacing;
			}
		}
	}

	protected void drawBackground(DrawPipe buffer) {

	}

	@Override
	public final boolean hitTestChildren(int offsetX, int offsetY, TouchState touch) {
		boolean touched = false;
		if (visibility != 0) {
			int columnCount = getColumnCount();
			int rowCount = getRowCount();
			int cellWidth = this.cellWidth;
			int cellHeight = this.cellHeight;
			// Offsets are relative to the widget's origin, so the walk starts at 0 rather than at
			// x and y.
			for (int j = 0, rowY = 0; j < rowCount; j++) {
				for (int i = 0, colX = 0; i < columnCount; i++) {
					// A touch in a gap between cells matches no cell and the method returns false.
					// A disabled cell still returns true but claims nothing.
					if (offsetX >= colX && offsetY >= rowY && offsetX < (colX + cellWidth)
							&& offsetY < (rowY + cellHeight)) {
						if (isCellEnabled(i, j)) {
							if (touch.tryClaimRelease(this)) {
								// The widget becomes the pointer counter only if no other one is
								// already set.
								if (selectable && touch.pointerCounter == null) {
									touch.pointerCounter = this;
									touch.pointerIndex = 1000;
								}
								// The pressed cell is recorded only when this widget wins the
								// release claim.
								this.selectedColumn = i;
								this.selectedRow = j;
							}
						}
						return true;
					}
					colX += cellWidth + spacing;
				}
				rowY += cellHeight + spacing;
			}
		}
		return touched;
	}

	@Override
	public final void onRelease(boolean valid, boolean handled) {
		// Counts and enabled state are checked again at release time, not at press time.
		if (valid && selectedColumn < getColumnCount() && selectedRow < getRowCount()
				&& isCellEnabled(selectedColumn, selectedRow)) {
			if (AppUtil.gameView != null) {
				AppUtil.gameView.click();
			}
			onCellSelected(selectedColumn, selectedRow);
		}
		// Resetting the column removes the selection highlight on the next draw.
		selectedColumn = -1;
	}

	@Override
	public final int onLongPress() {
		// The selection is left in place here, and the method always returns 0.
		if (selectedColumn < getColumnCount() && selectedRow < getRowCount()
				&& isCellEnabled(selectedColumn, selectedRow)) {
			onCellActivated(selectedColumn, selectedRow);
		}
		return 0;
	}

	/**
	 * Default implementation that draws the cell icon, tinted with {@link #defaultColor} if the
	 * cell is not enabled.
	 */
	protected void drawCellBackground(DrawPipe buffer, int i, int j, int x, int y, int cellWidth,
			int cellHeight) {
		if (cellIcon != null) {
			buffer
					.drawSubtextureAt(cellIcon, x, y, isCellEnabled(i, j) ? visibility
							: defaultColor);
		}
	}

	/**
	 * Default implementation that draws the given cell if it is selected.
	 */
	protected void drawCellSelection(DrawPipe buffer, int i, int j, int x, int y, int cellWidth,
			int cellHeight) {
		// Only the pressed cell is highlighted, and only between press and release.
		if (selectedColumn == i && selectedRow == j) {
			buffer.fillRect(x, y, cellWidth, cellHeight, Colors.colorA);
		}
	}

	/**
	 * Subclasses override this to draw the cell content.
	 */
	protected abstract void drawCellContent(DrawPipe buffer, int i, int j, int x, int y,
			int cellWidth, int cellHeight);

	/**
	 * Can be overridden to make certain cells uninteractable. Per default all cells are enabled.
	 */
	protected boolean isCellEnabled(int column, int row) {
		return true;
	}

	/**
	 * Called when a pressed, enabled cell is released.
	 */
	protected abstract void onCellSelected(int column, int row);

	/**
	 * Called from {@link #onLongPress()} for the pressed cell. Does nothing per default.
	 */
	protected void onCellActivated(int column, int row) {
	}

	protected abstract int getColumnCount();

	protected abstract int getRowCount();

	@Override
	public final int getWidth() {
		int columnCount = getColumnCount();
		if (columnCount == 0) {
			return 0;
		} else {
			int columnWidth = cellWidth * columnCount;
			// Same rule as getHeight. Example: 4 columns of 30 with spacing 2 give 120 + 6 = 126.
			int paddingSum = spacing * (columnCount - 1);
			return columnWidth + paddingSum;
		}
	}

	/**
	 * Vertical center of row lineIndex relative to the widget top. Example: height 20, spacing 2,
	 * index 3 gives 22*3 + 10 = 76.
	 */
	public final int cellCenter(int lineIndex) {
		return (cellHeight + spacing) * lineIndex + (cellHeight) / 2 + 0;
	}
}
