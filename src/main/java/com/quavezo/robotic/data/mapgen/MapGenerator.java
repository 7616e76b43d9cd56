package com.quavezo.robotic.data.mapgen;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.level2.Cell;
import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.pattern.ShapeTables;

import java.util.Arrays;
import java.util.Random;

import pka.android.core.util.RandomUtil;

/**
 * Generates a random level of the given size: a height map raised by hills, forests and
 * resource deposits. Hilliness, resources and forest are the number of hills, deposits and
 * forests per tile.
 */
public final class MapGenerator {

	/** Level id of generated levels (no level code). */
	public static final int LEVEL_ID = 1024;

	/** Corner height of the plain; buildable ground. */
	private static final int GROUND = 2;
	private static final int MAX_HEIGHT = 5;

	/** Tile resource types of the deposits: iron, silicon, oil, stone. */
	private static final byte[] DEPOSITS = { 4, 5, 6, 8 };
	private static final byte TREE = 1;

	private final int size;
	private final float hilliness;
	private final float resources;
	private final float forest;
	private final Random random = RandomUtil.random;

	public MapGenerator(int size, float hilliness, float resources, float forest) {
		this.size = size;
		this.hilliness = hilliness;
		this.resources = resources;
		this.forest = forest;
	}

	/** Builds a new level for two players, who place their bases themselves. */
	public final Level generate() {
		int width = size;
		int height = size;
		int[] heights = raiseHills(width + 1, height + 1);
		int[] tiles = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				tiles[y * width + x] = shapeAt(heights, width + 1, x, y);
			}
		}
		plantForests(tiles, width, height);
		placeDeposits(tiles, width, height);

		Level level = new Level(width, height, tiles, new Cell[] { new Cell(), new Cell() });
		level.levelId = LEVEL_ID;
		level.levelName = AppUtil.resources.getString(R.string.levelgenerate_title);
		return level;
	}

	/** Corner heights: small hills piled up, then widened so neighbouring corners differ by one at most. */
	private int[] raiseHills(int w, int h) {
		int[] heights = new int[w * h];
		Arrays.fill(heights, GROUND);
		int count = Math.round(hilliness * size * size);
		for (int i = 0; i < count; i++) {
			int cx = random.nextInt(w);
			int cy = random.nextInt(h);
			int r = 1 + random.nextInt(2);
			for (int y = Math.max(0, cy - r); y <= Math.min(h - 1, cy + r); y++) {
				for (int x = Math.max(0, cx - r); x <= Math.min(w - 1, cx + r); x++) {
					int dx = x - cx, dy = y - cy;
					if (dx * dx + dy * dy <= r * r && heights[y * w + x] < MAX_HEIGHT) {
						heights[y * w + x]++;
					}
				}
			}
		}
		// two raster passes give each corner the max of (height - city block distance) over all corners
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				if (x > 0) heights[i] = Math.max(heights[i], heights[i - 1] - 1);
				if (y > 0) heights[i] = Math.max(heights[i], heights[i - w] - 1);
			}
		}
		for (int y = h - 1; y >= 0; y--) {
			for (int x = w - 1; x >= 0; x--) {
				int i = y * w + x;
				if (x < w - 1) heights[i] = Math.max(heights[i], heights[i + 1] - 1);
				if (y < h - 1) heights[i] = Math.max(heights[i], heights[i + w] - 1);
			}
		}
		return heights;
	}

	/** Tile bits of one tile from its four corners, as TileGrid.buildFrom encodes them: shape and elevation. */
	private static int shapeAt(int[] heights, int w, int x, int y) {
		int a = heights[y * w + x + 1];
		int b = heights[(y + 1) * w + x + 1];
		int c = heights[(y + 1) * w + x];
		int d = heights[y * w + x];
		int min = Math.min(Math.min(a, b), Math.min(c, d));
		byte shape = ShapeTables.indexLookup[a - min][b - min][c - min][d - min];
		return shape | min << 5;
	}

	private void plantForests(int[] tiles, int width, int height) {
		int count = Math.round(forest * size * size);
		for (int i = 0; i < count; i++) {
			int cx = random.nextInt(width);
			int cy = random.nextInt(height);
			int r = 3 + random.nextInt(6);
			for (int y = Math.max(0, cy - r); y <= Math.min(height - 1, cy + r); y++) {
				for (int x = Math.max(0, cx - r); x <= Math.min(width - 1, cx + r); x++) {
					int dx = x - cx, dy = y - cy;
					if (dx * dx + dy * dy <= r * r && random.nextInt(10) < 6) {
						// a tree of random age
						setResource(tiles, y * width + x, TREE, random.nextInt(5));
					}
				}
			}
		}
	}

	private void placeDeposits(int[] tiles, int width, int height) {
		int count = Math.round(resources * size * size);
		for (int i = 0; i < count; i++) {
			byte type = DEPOSITS[random.nextInt(DEPOSITS.length)];
			int cx = random.nextInt(width);
			int cy = random.nextInt(height);
			int r = 1 + random.nextInt(2);
			for (int y = Math.max(0, cy - r); y <= Math.min(height - 1, cy + r); y++) {
				for (int x = Math.max(0, cx - r); x <= Math.min(width - 1, cx + r); x++) {
					int dx = x - cx, dy = y - cy;
					if (dx * dx + dy * dy <= r * r && random.nextInt(10) < 7) {
						setResource(tiles, y * width + x, type, 0);
					}
				}
			}
		}
	}

	/** Puts a resource of the given age (bits 9-12 and 13-16 of the tile) on a tile that has none. */
	private static void setResource(int[] tiles, int index, byte type, int age) {
		if (CellBits.getCellType(tiles[index]) == 0) {
			tiles[index] |= type << 9 | age << 13;
		}
	}
}
