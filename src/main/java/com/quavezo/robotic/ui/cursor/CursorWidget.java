/*
 * Draws the board overview as a diamond with a frame around the part of the board on screen, and
 * lets the player drag on it to scroll. visitBuffer reads the board layout and the viewport on
 * every frame. hitTestChildren starts a drag and move continues it; both call moveTo, which turns
 * a minimap point back into a map cell and centres the viewport on it. touchX and touchY carry the
 * drag position from one call to the next.
 */
package com.quavezo.robotic.ui.cursor;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.ui.BoardRenderer;
import com.quavezo.robotic.ui.MapViewport;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchListener;
import pka.android.gesture.touch.TouchState;
import pka.android.engine.sprite.widget.SizedWidget;

public final class CursorWidget extends SizedWidget implements TouchListener {
	/**
	 * Drag position in widget coordinates, so that move can add each delta to it.
	 */
	private int touchX, touchY;
	
	@Override public final void visitBuffer(DrawPipe pipe) {
		super.visitBuffer(pipe);
		
		BoardRenderer mapView = GameEngine.instance.session.stage;
		MapViewport scrollLayout = GameEngine.instance.session.hud;
		
		pipe.pushState();
		pipe.translateInt(x, y);
		
		int halfSize = width2 / 2;
		PathSearch cachedPathCosts = mapView.layout;
		
		MinimapTexture front = RenderSetup.tileSet;
		// the minimap is drawn as a diamond, rotated to match the board direction
		switch (cachedPathCosts.orientation) {
		// Each case puts the four quad corners in a different order, so the texture turns a
		// quarter turn per orientation step. The texture coordinates stop at getScaleX and
		// getScaleY, so only the painted part of the bitmap is stretched.
		case 0:
			pipe.drawTexturedQuad(front, 0, 0, front.getScaleX(), front.getScaleY(), 0, halfSize, halfSize, 0, width2, halfSize, halfSize, width2, -1);
			break;
		case 1:
			pipe.drawTexturedQuad(front, 0, 0, front.getScaleX(), front.getScaleY(), halfSize, width2, 0, halfSize, halfSize, 0, width2, halfSize, -1);
			break;
		case 2:
			pipe.drawTexturedQuad(front, 0, 0, front.getScaleX(), front.getScaleY(), width2, halfSize, halfSize, width2, 0, halfSize, halfSize, 0, -1);
			break;
		case 3:
			pipe.drawTexturedQuad(front, 0, 0, front.getScaleX(), front.getScaleY(), halfSize, 0, width2, halfSize, halfSize, width2, 0, halfSize, -1);
			break;
		}
		
		// a map cell is 48 x 32 pixels
		short visibleWidth = scrollLayout.getDrawWidth();
		short visibleHeight = scrollLayout.getDrawHeight();
		// Minimap pixels per map cell; with width2 128 and a board 64 cells wide this is 1.0.
		float cursorScaleX = (float) (width2) / GameEngine.instance.buildings.getWidth() / 2;
		int cursorX = cachedPathCosts.toPixelX(visibleWidth, visibleHeight);
		// Turns the viewport's board pixel origin into a cell column, then into minimap pixels.
		// For example, cursorX 960 gives column 20 and, at scale 1.0, x 20. The integer division
		// runs first, so the frame moves in whole-cell steps.
		int minimapVisStartX = (int) ((cursorX / 48) * cursorScaleX);
		int cursorY = cachedPathCosts.toPixelY(visibleWidth, visibleHeight, (byte) 0);
		int minimapVisStartY = (int) (cursorY / 32 * cursorScaleX);
		int minimapVisContentWidth = (int) (scrollLayout.getVisibleContentWidth() / 48);
		int minimapVisContentHeight = (int) (scrollLayout.getVisibleContentHeight() / 32);
		pipe.drawBorder(minimapVisStartX, minimapVisStartY, (int) ((short) minimapVisContentWidth * cursorScaleX), (int) ((short) minimapVisContentHeight * cursorScaleX));

		pipe.popState();
	}
	
	@Override public final boolean hitTestChildren(int x, int y, TouchState touch) {
		int midX = width2 / 2, midY = height2 / 2;
		// Rejects points outside the diamond, where horizontal plus vertical distance from the
		// centre exceeds half the width. With width2 100, (80, 80) gives 30 + 30 = 60, which is
		// over 50, so it misses.
		if (Math.abs(x - midX) + Math.abs(y - midY) > width2 / 2)
			return false;
		
		touchX = x;
		touchY = y;
		
		moveTo(x, y);
		// Claiming the touch sends the drag events that follow to move and end on this widget.
		touch.tryClaimTouch(this);
		
		return true;
	}
	
	@Override public final void move(float x, float y, int timeDelta, int dragX) {
		// The compound assignment casts the sum back to int, so the fraction of each drag delta is
		// dropped.
		touchX += x;
		touchY += y;
		moveTo(touchX, touchY);
	}
	
	@Override public final void end() {}
	
	private void moveTo(int x, int y) {
		BoardRenderer mapView = GameEngine.instance.session.stage;
		MapViewport scrollLayout = GameEngine.instance.session.hud;
		PathSearch layout = mapView.layout;
		
		// This undoes the mapping in visitBuffer: at scale 1.0 the minimap point (10, 5) becomes
		// board pixel (480, 160), which the layout then turns into a cell.
		float cursorScaleX = width2 / (float) GameEngine.instance.buildings.getWidth() / 2;
		int aimPixelX = (int) (x * (48.0F / cursorScaleX));
		int aimPixelY = (int) (y * (32.0F / cursorScaleX));
		int mapCellX = layout.toCellX(aimPixelX, aimPixelY);
		int mapCellY = layout.toCellY(aimPixelX, aimPixelY);
        // Packs the column and row into one int, the form that centerOnPacked takes.
        int encoded = GameUtil.packHalves(mapCellX, mapCellY);
		scrollLayout.centerOnPacked(encoded);
	}
}
