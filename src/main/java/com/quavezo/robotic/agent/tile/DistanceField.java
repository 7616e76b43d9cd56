/*
 * Keeps a coarse grid, one cell per 8x8 block of positions, of levels spread outward from one
 * team's workers, plus a per-cell mask of neighbours that have no level. update must follow
 * setSize. Each update stamps every worker's animation level into its cell, spreads the levels one
 * cell further while lowering them by one, and rebuilds the masks. valueAt, hasValue and
 * isSaturated read only the masks and the shared lookup table.
 */
package com.quavezo.robotic.agent.tile;

import app.command.GameUtil;
import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Worker;
import pka.android.core.util.Sized;
import pka.android.core.direction.Direction;
import pka.android.core.direction.Direction8;

import java.util.Arrays;

public final class DistanceField implements Sized {
	/**
	 * Indexed by mask byte, then by row and column inside an 8x8 cell.
	 */
	private static final byte[][][] lookupTable = EdgeMaskTable.build();

	private byte[] mask;
	private boolean changed;
	private byte[] current;
	private byte[] scratch;
	private int width;
	private int height;

	public final void setSize(int width, int height) {
		// Ceiling division by 8: a width of 20 gives 3 cells, and a width of 16 gives 2.
		this.width = (width - 1) / 8 + 1;
		this.height = (height - 1) / 8 + 1;
		this.current = new byte[width * height];
		this.scratch = new byte[width * height];
		this.mask = new byte[width * height];
	}

	public final boolean hasMask() {
		return this.mask != null;
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	/** The field starts at the map origin. */
	@Override
	public final int getViewWidth() {
		return 0;
	}

	@Override
	public final int getViewHeight() {
		return 0;
	}

	public final void update(EntityManager entityManager, byte team) {
		Entity[] entities = entityManager.entities;
		// The two buffers swap roles on each call. The previous result becomes the input levels,
		// and the other buffer is cleared to receive this call's spread, so a level travels one
		// ring further per update.
		byte[] levels = this.current;
		byte[] spread = this.scratch;
		int width = this.width;
		int height = this.height;
		this.current = spread;
		this.scratch = levels;
		Arrays.fill(spread, (byte) 0);
		for (Entity entity : entities) {
			if ((entity != null) && (entity.type == team) && (entity instanceof Worker)) {
				Worker agent = (Worker) entity;
				int slot = agent.slot;
				byte level = agent.getAnimation();

				if ((slot == -268435457) || (level == 0)) {
					continue;
				}
				int cell = GameUtil.linearIndex(
						GameUtil.packHalves((short) slot / 8, (slot >> 16) / 8),
						width);

				// Several workers in one cell keep the highest level. The input buffer is not
				// cleared, so the previous call's spread values act as a floor.
				if (levels[cell] < level) {
					levels[cell] = level;
				}
			}
		}
		int index = 0;
		boolean anyChanged = false;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				byte value;
				if (levels[index] != 0) {
					this.mask[index] = 0;
					// A level of 3 spreads 2 to the cell and its four side neighbours. The next
					// update spreads 1 from those cells, and a level of 1 spreads nothing.
					value = (byte) (levels[index] - 1);
					if (value > 0) {
						if (spread[index] < value) {
							spread[index] = value;
						}
						for (byte dir = 0; dir < 4; dir = (byte) (dir + 1)) {
							int nextRow = row + Direction.DELTA_Y[dir];
							int nextCol = col + Direction.DELTA_X[dir];
							if ((nextCol < 0) || (nextCol >= width) || (nextRow < 0)
									|| (nextRow >= height)) {
								continue;
							}
							int neighbour = nextRow * width + nextCol;
							if (spread[neighbour] < value) {
								spread[neighbour] = value;
							}
						}
					}
				} else {
					// bit per neighbour that is outside the field or has no level
					value = 0;
					for (int dir = 0; dir < 8; dir = (byte) (dir + 1)) {
						int nextCol = col + Direction8.DELTA_X[dir];
						int nextRow = row + Direction8.DELTA_Y[dir];
						if ((nextCol < 0) || (nextRow < 0) || (nextCol >= width)
								|| (nextRow >= height)
								|| (levels[(nextCol + nextRow * width)] == 0)) {
							// Bit dir follows Direction8 order. An empty cell whose eight
							// neighbours are all empty gets 0xFF, while any cell with a level gets
							// mask 0, which valueAt reads as 0.
							value = (byte) (value | 1 << dir);
						}
					}
					if (this.mask[index] != value) {
						this.mask[index] = value;
						anyChanged = true;
					}
				}
				index++;
			}
		}
		this.changed = anyChanged;
	}

	public final void clearMask() {
		Arrays.fill(this.mask, (byte) 0);
	}

	public final byte valueAt(int position) {
		short x = (short) position;
		int y = position >> 16;
		int cellX = x / 8;
		int cellY = y / 8;
		byte maskBits = this.mask[(cellX + cellY * this.width)];
		// x is the low 16 bits as a signed short and y is the upper bits. For x 17 and y 9 on a
		// field 3 cells wide, the cell index is 2 + 1*3 = 5 and the table entry is at row 1,
		// column 1.
		return maskBits == 0 ? 0 : lookupTable[(maskBits & 0xFF)][(y % 8)][(x % 8)];
	}

	public final boolean isSaturated(int position) {
		return (position == -268435457) || (valueAt(position) == 15);
	}

	public final boolean hasValue(int position) {
		return valueAt(position) != 0;
	}

	public final boolean hasChanged() {
		return this.changed;
	}
}
