/*
 * Lays out and draws a grid of icon-and-text labels, and turns a touch on a cell into an
 * activation on release. layout() measures the visible labels to size the rows and the panel.
 * visitBuffer and hitTestChildren walk the cells with the same visible-only counter, so drawn and
 * touched positions line up. hitTestChildren stores selectedIndex, which onRelease consumes and
 * resets. Changing the public fields does not re-run layout(); only the cell mutators call it.
 */
package pka.android.a.o.f.label;

import java.util.Arrays;

import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.SizedSprite;
import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;

public class GridPanel extends SizedSprite implements ReleaseListener {


	private GridPanel(BitmapFont font) {
		this.font = font;
	}
	
	/**
	 * Starts with 32 empty slots and ignores the byte. Capacity is the array length, since addCell
	 * never grows it.
	 */
	public GridPanel(BitmapFont font, byte ignored) {
		this(font);
		this.cells = new IconLabel[32]; // init to array of maximum size
	}
	
	public final void setCells(IconLabel... labels) {
		// copyOf keeps the array at least its old length, so capacity never shrinks, and the slots
		// past labels.length become null.
		cells = Arrays.copyOf(labels, Math.max(labels.length, cells.length));
		itemCount = labels.length;
		layout();
	}
	
	public final void clearCells() {
		Arrays.fill(cells, null);
		itemCount = 0;
		layout();
	}
	
	public final GridPanel addCell(IconLabel label) {
		cells[itemCount++] = label;
		layout();
		return this;
	}
	
	public final void layout() {
		int maxTextWidth = 0, maxIconWidth = 0, maxIconHeight = 0;
		int lines = 0;
		for (int i = 0; i < itemCount; ++i) {
			IconLabel l = cells[i];
			if (l == null || !l.visible)
				continue;
			if (l.icon != null) {
				if (l.icon.frameWidth > maxIconWidth)
					maxIconWidth = l.icon.frameWidth;
				if (l.icon.frameHeight > maxIconHeight)
					maxIconHeight = l.icon.frameHeight;
			}
			int measure = font.measureString(l.text);
			if (measure > maxTextWidth)
				maxTextWidth = measure;
			lines++;
		}
		
		iconWidth = maxIconWidth;
		textWidth = maxTextWidth;
		// Text starts after the widest icon plus iconGap, or at 0 when no visible label has an
		// icon.
		textX = maxIconWidth == 0 ? 0 : maxIconWidth + iconGap;
		rowHeight = Math.max(maxIconHeight, font.getLineHeight());
		cellHeight = rowHeight + paddingX*2 + paddingY*2;
		// With 2 columns, textX 48, text width 100 and gap 8, this gives 2*148+8 = 304, unless
		// minWidth is larger.
		width = Math.max(columns * (textX + maxTextWidth) + (columns - 1)*gap, minWidth); 
		// Rounds the visible lines up to whole rows: 5 labels in 2 columns give 4/2+1 = 3 rows.
		height = ((lines - 1) / columns + 1) * cellHeight;
	}
	
	
	public final IconLabel firstCell() {
		return cells[0];
	}
	
	public final void setFirstCell(IconLabel label) {
		cells[0] = label;
	}
	
	@Override
	public final void visitBuffer(DrawPipe buffer) {
		
		int cellWidth = (width / columns) - (columns - 1) * gap;
		int mx = x, my = y, paintX = x;
		
		for (int w = 0, i = 0; i < itemCount; ++i) {
			IconLabel l = cells[i];
			if (l == null || !l.visible)
				continue;
			// w counts only visible labels, so hidden ones leave no hole. Every row after the
			// first gets a horizontal border above it.
			if (w % columns == 0) {
				paintX = mx = x;					
				if (w != 0) {
					my += cellHeight;
					buffer.fillRect(mx, my, width, 1, borderColor);
				}
			} else {
				mx += gap + cellWidth;
				paintX = mx;
				buffer.fillRect(mx, my + 1, 1, cellHeight, borderColor);
			}
			if (decorator != null)
				decorator.draw(buffer, mx, my, cellWidth, cellHeight);
			// The pressed cell is highlighted over the decorator and before the label is drawn.
			if (selectedIndex == i)
				buffer.fillRect(mx, my, cellWidth, cellHeight, Colors.colorB);
			l.draw(buffer, font, paintX + gap, my + paddingX + paddingY, iconWidth, rowHeight, textX);
			w++;
		}
	}
	
	@Override
	public final boolean hitTestChildren(int x, int y, TouchState state) {
		int cellWidth = width / columns;
		// Positions start at 0, so x and y are taken relative to this panel's origin.
		int mx = 0, my = 0;
		int paintX;

		for (int w = 0, i = 0; i < itemCount; ++i) {
			IconLabel l = cells[i];
			if (l == null || !l.visible)
				continue;
			if (w % columns == 0) {
				paintX = mx = 0;					
				if (w != 0) {
					paintX = mx = 0;	
					my += cellHeight;
				}
			} else {
				mx += cellWidth;
				paintX = mx;
			}
			if (x >= paintX && y >= my && x < paintX + cellWidth && y < my + cellHeight) {
				// The index is recorded only if this panel wins the release claim, but a hit
				// returns true either way.
				if (state.tryClaimRelease(this))
					selectedIndex = i;
				return true;
			}
			w++;
		}
		return false;
	}

	@Override
	public final void onRelease(boolean inside, boolean abs) {
		if (inside && selectedIndex != -1)
			activateCell(selectedIndex);
		// Cleared on every release, whether or not a cell was activated.
		selectedIndex = -1;
	}

	/**
	 * The default resets the cell; subclasses may override it.
	 */
	protected void activateCell(int index) {
		cells[index].reset();
	}

	public NinePatch decorator;
	public int columns = 1;
	public int borderColor = 0x60606060;
	public int itemCount;
	public int paddingX = 8;
	public int paddingY = 8;
	public int minWidth = 200;
	
	private int cellHeight;
	private int textX;
	private int iconGap = 16;
	private int iconWidth;
	public int gap = 8;
	private int rowHeight;
	private int textWidth;
	protected IconLabel[] cells;
	private BitmapFont font;
	/**
	 * -1 means no cell is pressed.
	 */
	private int selectedIndex = -1;
}
