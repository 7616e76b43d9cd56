/*
 * Precomputes nine preset tables of packed positions on the straight line from the RoadGeometry
 * point of each from-index to that of dirs[from], shifted by a packed offset. buildTable fills one
 * row per from-index for five lanes and four orientations, taking size steps along the line.
 * lookup reads a row back with the step clamped to the last entry.
 */
package com.quavezo.robotic.ui.lab.path.step;

import app.command.GameUtil;
import com.quavezo.robotic.grid.RotatedGrid;
import com.quavezo.robotic.map.grid.RoadGeometry;

import pka.android.core.direction.Direction;

/** Precomputed packed positions along the way between two points of a tile, per lane and orientation. */
public final class PathInterpolator {

	/**
	 * Shared by every preset; buildTable sets its orientation before each rotation.
	 */
	private static RotatedGrid helper = new RotatedGrid();
	private static final int[] FACTORS = Direction.NEIGHBOR_OFFSETS;

	public static final PathInterpolator[] PRESETS = {
		new PathInterpolator(new byte[]{1, 0, 3, 2, 0, 0}, new int[]{FACTORS[0],0,0, FACTORS[0],0,0}),
		new PathInterpolator(new byte[]{3, 2, 1, 0, 1, 1}, new int[]{FACTORS[1],FACTORS[1],0,0,0,0}),
		new PathInterpolator(new byte[]{1, 0, 3, 2, 2, 2}, new int[]{0,FACTORS[2],FACTORS[2],0,0,0}),
		new PathInterpolator(new byte[]{3, 2, 1, 0, 3, 3}, new int[]{0,0,FACTORS[3],FACTORS[3],0,0}),
		new PathInterpolator(new byte[]{4, 4, 4, 4, 4, 4}, new int[]{0,0,0,0,0,0}),
		new PathInterpolator(new byte[]{5, 5, 5, 5, 5, 5}, new int[]{0,0,0,0,0,0}),
		new PathInterpolator(new byte[]{0, 1, 2, 3, 4, 5}, new int[]{0,0,0,0,0,0}),
		new PathInterpolator(new byte[]{0, 1, 2, 3, 4, 5}, new int[]{0,0,0,0,0,0}),
		new PathInterpolator((short) 224, new byte[]{2, 3, 0, 1, 4, 5}, new int[]{0,0,0,0,0,0})
	};

	public byte[] dirs;
	public int[] offsets;

	/** Packed positions, indexed by [from][lane + 2][orientation][step]. */
	private int[][][][] table;
	public short size;

	private PathInterpolator(byte[] dirs, int[] offsets) {
		this((short) 0x100, dirs, offsets);
	}

	private PathInterpolator(short size, byte[] dirs, int[] offsets) {
		this.size = size;
		this.dirs = dirs;
		this.offsets = offsets;
		buildTable();
	}

	/**
	 * Lane to runs from -2 to 2 and is stored at to + 2. A subtile past the end reads the last
	 * step, e.g. 300 with size 224 reads step 223.
	 */
	public final int lookup(byte from, byte to, byte at, int subtile) {
		return table[from][to + 2][at][subtile >= size ? size - 1 : subtile];
	}

	private void buildTable() {
		RotatedGrid ops = helper;
		// Rows whose dirs entry is 5 or more stay all zero.
		table = new int[5][5][4][size];
		for (byte from = 0; from < 5; from++) {
			byte to = dirs[from];
			if (to >= 5) continue;
			float xy1f = RoadGeometry.offsetX[from];
			float xy1l = RoadGeometry.offsetY[from];
			float xy2f = RoadGeometry.offsetX[to];
			float xy2l = RoadGeometry.offsetY[to];
			xy2f += (short) offsets[from];
			int h = offsets[from];
			// Offsets pack x in the low 16 bits and y in the high 16. When x is negative, adding 1
			// undoes the borrow: x -1, y 2 packs as 0x1FFFF, h >> 16 gives 1, and the correction
			// makes it 2.
			xy2l += (short) h < 0 ? (int)(short)((h >> 16) + 1) : h >> 16;
			for (byte at = -2; at < 3; at++) {
				for (byte ori = 0; ori < 4; ori++) {
					ops.orientation = ori;
					h = ops.rotateUv(xy1f, xy1l, 0.0f);
					double xy1 = (short) h;
					double xy2 = h >> 16;
					// Lanes -2 to 2 pass -1.0 to 1.0 as the third argument.
					h = ops.rotateUv(xy2f, xy2l, at * 0.5f);
					double xy3 = (short) h;
					double xy4 = h >> 16;
					// step along the axis with the larger extent
					int steep = Math.abs(xy4 - xy2) > Math.abs(xy3 - xy1) ? 1 : 0;
					int lastX = (int) xy1;
					int lastY = (int) xy2;
					// fraction runs from 0 to (size-1)/size, so the last entry stops just short of
					// the end point; with size 256, index 128 is the midpoint.
					for (int index = 0; index < size; index++) {
						double fraction = (double) index / size;
						double rest = 1.0 - fraction;
						double ptX = rest * xy1 + fraction * xy3;
						double ptY = fraction * xy4 + rest * xy2;
						if (steep != 0) {
							// A point updates only when the main-axis value crosses an integer or
							// the other axis strays more than 100, so positions advance one unit
							// at a time along the main axis.
							if ((int) ptY != lastY || Math.abs(ptX - lastX) > 100.0) {
								lastX = (int) Math.round(ptX);
								lastY = (int) ptY;
							}
						} else if ((int) ptX != lastX || Math.abs(ptY - lastY) > 100.0) {
							lastX = (int) ptX;
							lastY = (int) Math.round(ptY);
						}
						h = GameUtil.packHalves(lastX, lastY);
						table[from][at + 2][ori][index] = h;
					}
				}
			}
		}
	}
}
