/*
 * Root widget that stacks the map viewport behind a scaled popup layer. Drawing and layout run
 * only once GameEngine has a client world; until then the screen is just cleared. Touches go to
 * the front popup layer first, then to the map only while interactive. blockInput can swallow
 * every touch for a set time.
 */
package com.quavezo.robotic.ui;

import android.os.SystemClock;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.hud.ScaledView;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.world.EntityManager;

import pka.android.drawing.DrawPipe;
import pka.android.drawing.DrawVisitor;
import pka.android.gesture.touch.TouchState;
import pka.android.widget.CompositeWidget;
import pka.util.collection.ObjectArray;

public final class GameScreen extends CompositeWidget {
	public BoardRenderer	stage = new BoardRenderer();
	public MapViewport		hud   = new MapViewport(stage);

	public PopupLayer		popups;
	public TileGrid			laborPool;
	/**
	 * Uptime deadline until which touches are dropped; 0 means no block is active.
	 */
	private long			blockUntil;

	private boolean interactive = true;

	public GameScreen() {
		popups = new PopupLayer();
		children = new ObjectArray(layers = new DrawVisitor[] { hud, touchLayer = new ScaledView(popups) });
	}

	private ScaledView				touchLayer;

	private DrawVisitor[]					layers;

	@Override
	public final void visitOffset(int width, int height) {
		// Framebuffer capacity follows the screen size even before a world exists.
		if (RenderSetup.framebuffer != null) RenderSetup.framebuffer.ensureCapacity(width, height);
		if (GameEngine.instance.clientWorld != null) {
			super.visitOffset(width, height);
			layout();
		}
	}

	@Override
	public final void visitBuffer(DrawPipe gl) {
		if (GameEngine.instance.clientWorld == null) {
			gl.clear();
			return;
		}

		// While not interactive the map is not drawn, and the popup layer is drawn over a cleared
		// screen.
		if (interactive) hud.visitBuffer(gl);// BACK
		else gl.clear();
		touchLayer.visitBuffer(gl);// FRONT
	}

	@Override
	public final boolean handle(int x, int y, TouchState touch) {
		if (blockUntil != 0) {
			// For example, blockInput(500) drops every touch for the next half second, and the
			// first touch after that resets the deadline to 0.
			if (SystemClock.uptimeMillis() < blockUntil) return false;
			else blockUntil = 0;
		}
		if (touchLayer.handle(x, y, touch)) return true;
		if (interactive && hud.handle(x, y, touch)) return true;
		// The touch counts as consumed even when neither layer takes it.
		return true;
	}

	public final void blockInput(int ms) {
		blockUntil = SystemClock.uptimeMillis() + ms;
	}

	private void layout() {
		int right = popups.getPanelHeight();
		int height = (int) (right * touchLayer.getScale());
		// Map width leaves room for the popup panel height multiplied by the touch layer's scale.
		hud.setSize(width3 - height, height3);
	}

	public final MapViewport getHud() {
		return hud;
	}

	public final void attach(EntityManager level) {
		stage.setLevel(level);
		laborPool = level.grid;
	}

	public final void setInteractive(boolean b) {
		this.interactive = b;
		layout();
	}
}
