/*
 * Prepares the game's textures for the renderer, using shared static state. updateMetrics reads
 * the display size and density to set lowDensity, the density scale and the Scaler factor.
 * checkFramebuffer probes the GL renderer to decide whether an offscreen framebuffer texture may
 * be used. Both should run before init, since init picks the sprite variant from lowDensity and
 * creates the framebuffer only when support was found. init registers the textures with the
 * TextureManager, applies filtering and format from ClientSettings and builds the bump-mask sets,
 * while reload loads them again without registering them.
 */
package com.quavezo.robotic.ui.tiles;

import android.os.Build;
import android.util.DisplayMetrics;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.cursor.MinimapTexture;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.grid.RotatedGrid;

import javax.microedition.khronos.opengles.GL10;

import pka.android.app.GameActivity;
import pka.android.drawing.BatchOpHandler;
import pka.android.renderer.GameRenderer;
import engine.android.opengl.texture.AssetTexture;
import engine.android.opengl.texture.FramebufferTexture;
import engine.android.opengl.texture.TextureManager;
import pka.android.service.session.SessionLogger;

public final class RenderSetup {

	public static MinimapTexture tileSet;

	public static FramebufferTexture framebuffer;

	public static AssetTexture patternTexture;

	public static boolean lowDensity;

	/**
	 * init adds this to the TextureManager's updatables, so the manager's update pass includes it.
	 */
	public static final BatchOpHandler delayedOp = new BatchOpHandler();

	public static BumpmaskSet[] archTextures;

	public static BumpmaskSet cliffTexture;

	private static boolean framebufferSupported;

	/**
	 * Set by updateMetrics and never below 1.
	 */
	private static float densityMultiplier;

	public static void updateMetrics(GameActivity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		final int minSize = Math.min(dm.widthPixels, dm.heightPixels);
		final int maxSize = Math.max(dm.widthPixels, dm.heightPixels);

		// For example, a 480x800 display gives minSize 480, below 600, so lowDensity is true and
		// the Scaler factor becomes 3 instead of 4.
		lowDensity = minSize < 600 || maxSize < 1000 || dm.densityDpi < 120;

		// A densityDpi of 160 gives 0.67, which is clamped to 1, while 480 gives 2.0.
		densityMultiplier = Math.max(1, dm.densityDpi / 240f);

		Scaler.setFactor(lowDensity ? 3 : 4);
	}

	public static void checkFramebuffer(GL10 gl) {
		String driver = gl.glGetString(GL10.GL_RENDERER);
		// Certain device models and renderer names are ruled out even when FramebufferTexture
		// reports support.
		framebufferSupported = !Build.MODEL
				.equals("GT-P1000")
				&& !Build.MODEL.equals("enspert_e201")
				&& !driver.contains("Mali-400")
				&& !driver.contains("Mali-200")
				&& !driver.contains("GC860")
				&& FramebufferTexture.isSupported(gl);
		if (!framebufferSupported) {
			SessionLogger.INSTANCE.logEvent("HW", "Framebuffer object not supported");
		}
	}

	public static void init(TextureManager textureManager,
			GameRenderer renderer) {

		textureManager.register(Textures.terrain.load(renderer));
		textureManager.register(Textures.tiles.load(renderer));
		textureManager.register(Textures.units.load(renderer));
		addOverlay(textureManager, renderer);

		patternTexture = new AssetTexture("gfx/Pattern7.png", 64, 64);
		patternTexture.setContext(renderer.getErrorHandler());
		textureManager.register(patternTexture);

		textureManager.updatables.add(delayedOp);

		tileSet = new MinimapTexture();
		textureManager.register(tileSet);

		// When support is missing, framebuffer stays null, and applyFilters checks for null before
		// setting its format.
		if (framebufferSupported) {
			framebuffer = new FramebufferTexture();
			textureManager.register(framebuffer);
		}

		applyFilters();

		buildBumpTextures();
	}

	public static void addOverlay(TextureManager textureManager,
			GameRenderer renderer) {
		textureManager.register(Textures.sprites.load(renderer, lowDensity ? "0.75" : null));
	}

	private static void applyFilters() {
		ClientSettings settings = ClientSettings.instance;
		boolean highest = settings.isLowestQuality();
		Textures.terrain.getTexture().setFiltering(highest);
		Textures.tiles.getTexture().setFiltering(highest);
		Textures.units.getTexture().setFiltering(highest);

		if (framebuffer != null) {
			// RGBA with unsigned bytes uses 4 bytes per pixel, while RGB 5-6-5 packs each pixel
			// into 2 bytes.
			if (settings.isHighQuality()) {
				framebuffer
						.setFormat(GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE);
			} else {
				framebuffer.setFormat(GL10.GL_RGB,
						GL10.GL_UNSIGNED_SHORT_5_6_5);
			}
		}

		Textures.terrain.getTexture().setBrightness(settings.soundVolume);
		Textures.tiles.getTexture().setBrightness(settings.soundVolume);
		Textures.units.getTexture().setBrightness(settings.soundVolume);
	}

	public static void refresh() {
		// Settings are applied again before the connection's textures reload, so a change in
		// ClientSettings takes effect.
		applyFilters();
		GameEngine.instance.connection.getTextures().reload();
	}

	public static void reload(GameRenderer renderer) {

		// These textures are only loaded here, not registered again, because init already
		// registered them; the pattern texture is marked dirty rather than recreated.
		Textures.sprites.load(renderer, lowDensity ? "0.75" : null);
		Textures.terrain.load(renderer);
		Textures.tiles.load(renderer);
		Textures.units.load(renderer);

		patternTexture.markDirty();

		buildBumpTextures();
	}

	private static void buildBumpTextures() {
		RotatedGrid grid = new RotatedGrid();
		TileGrid elements = new TileGrid(BumpmaskSet.templateGrid.getWidth(), BumpmaskSet.templateGrid.getHeight());
		elements.buildFrom(BumpmaskSet.templateGrid);

		// Every builder shares one RotatedGrid and one element grid, both built from the template
		// grid.
		BumpmaskSet oob = new BumpmaskBuilder(grid, elements).build(Textures.terrain.outOfBounds);
		BumpmaskSet mesa = new BumpmaskBuilder(grid, elements).build(Textures.terrain.mesa);
		BumpmaskSet water = new BumpmaskBuilder(grid, elements).build(Textures.terrain.water);
		BumpmaskSet cliff = new BumpmaskBuilder(grid, elements).build(Textures.terrain.cliff);
		cliffTexture = new BumpmaskBuilder(grid, elements).build(Textures.terrain.cliffFace);
		// The array has eight slots, and indices 3 to 7 all refer to the same cliff set.
		archTextures = new BumpmaskSet[] { oob, mesa, water, cliff,
				cliff, cliff, cliff, cliff };
	}

	public static float getDensityScale() {
		return densityMultiplier;
	}

}
