/*
 * A zoomable board viewport that converts its corner and centre to board cells through the
 * renderer's layout. It can centre on a cell or a packed index, and it limits how far down it may
 * scroll depending on horizontal position.
 */
package com.quavezo.robotic.ui;

import pka.android.core.viewport.ZoomableViewport;
import pka.android.gesture.velocity.VelocityTracker;
import com.quavezo.robotic.agent.GameEngine;

public final class MapViewport extends ZoomableViewport {

	public MapViewport(final BoardRenderer renderer) {
		super(renderer);
		minZoom = 0.65f;
		maxZoom = 1.4f;
		gestureTracker = new VelocityTracker();
	}


	/*=========================================================================
		Operation
	=========================================================================*/

	public short getDrawWidth() {
		return ((BoardRenderer) content).layout.toCellX(viewportX, viewportY);
	}

	public short getDrawHeight() {
		return ((BoardRenderer) content).layout.toCellY(viewportX, viewportY);
	}

	public short getCenterCellX() {
		return ((BoardRenderer) content).layout.toCellX(getCenterX2(),
				getCenterY2());
	}

	public short getCenterCellY() {
		return ((BoardRenderer) content).layout.toCellY(
				viewportX + width / 2, viewportY + height / 2);
	}

	public void centerOnCell(final int x, final int y) {
		centerOn2(((BoardRenderer) content).layout.adjustPixelX(x, y),
				((BoardRenderer) content).layout.toScreenY(x, y, (byte) 0));
	}

	public void centerOnPacked(final int index) {
		// A packed index keeps x in its low 16 bits and y in the high bits; for example,
		// 0x00030005 centres on cell (5, 3).
		centerOnCell((short) index, index >> 16);
	}

	@Override
	public void setViewportPosition(final int newX, final int newY) {
		int width = ((BoardRenderer) content).getWidth() / 2;
		int cx = (GameEngine.instance.buildings.height << 6) / 2;
		if (width != 0) {
			// offset climbs from 0 at the left edge to the half width at the centre and falls
			// after it, less the visible content width past the centre, then is scaled to cx. With
			// half width 1000, cx 640 and newX 500, min = 640 + 320 = 960, and any larger newY is
			// clamped to it. A zero half width skips the update.
			int offset = (width - Math.abs(width - newX)) - (int) (newX > width
					? getVisibleContentWidth() : 0);
			offset = cx * offset / width;
			int min = cx + offset;
			super.setViewportPosition(newX, newY > min ? min : newY);
		}
	}

}
