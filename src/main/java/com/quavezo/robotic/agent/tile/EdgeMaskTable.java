package com.quavezo.robotic.agent.tile;

import pka.android.core.direction.Direction8;

/**
 * Shade table of {@link DistanceField}: for each mask of dark neighbours (bit per
 * {@link Direction8} direction) the shade 0..15 of each of the 8x8 points of a dark cell,
 * growing with the distance to the nearest lit neighbour cell.
 */
final class EdgeMaskTable {

	private EdgeMaskTable() {
	}

	static byte[][][] build() {
		byte[][][] table = new byte[256][8][8];
		for (int mask = 0; mask < 256; mask++) {
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++) {
					table[mask][y][x] = shade(mask, x * 2 + 1, y * 2 + 1);
				}
			}
		}
		return table;
	}

	// px, py: point in half units of the cell's 8x8 grid
	private static byte shade(int mask, int px, int py) {
		int best = Integer.MAX_VALUE;
		for (int dir = 0; dir < 8; dir++) {
			if ((mask & 1 << dir) != 0) {
				continue;
			}
			int left = Direction8.DELTA_X[dir] * 16;
			int top = Direction8.DELTA_Y[dir] * 16;
			int dx = Math.max(0, Math.max(left - px, px - (left + 16)));
			int dy = Math.max(0, Math.max(top - py, py - (top + 16)));
			int dist = dx * dx + dy * dy;
			if (dist < best) {
				best = dist;
			}
		}
		if (best == Integer.MAX_VALUE) {
			return 15;
		}
		// distance in half units; 15 reached at the far side of the cell
		return (byte) Math.min(15, (int) Math.sqrt(best));
	}
}
