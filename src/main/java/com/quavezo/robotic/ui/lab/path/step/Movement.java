/*
 * Describes one step kind through six per-shape directions, a pass limit, a fixed value and an
 * index that is its only serialized form. getDir and resolve answer per-step queries, and
 * getDirections walks ROTATE_TABLE, the precomputed turning chains between 16 directions.
 * Instances are written as the index byte and read back through TYPE.
 */
package com.quavezo.robotic.ui.lab.path.step;

import com.quavezo.robotic.ui.lab.marker.Marker;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * A set of directions to take on the map.
 */
public class Movement implements Marker, Flattenable {

	/** Default direction for each of the six shapes. */
	public static byte[] DEFAULT_DIRS = {7,7,7,7, 7,7};
	private static byte[] LANE_DIRS = {3,0,1,2, 3,3};

	/**
	 * Chains of directions stepping from one of 16 directions to another, indexed by [from][to].
	 */
	public static final byte[][][] ROTATE_TABLE;
	public static final byte[][] NEIGHBOURS;

	public String label;

	public byte index = -1;
	private byte fixedValue = 0;
	public byte linkIndex = -1;
	private byte limit = 4;
	private byte[] dirs;

	public static Movement create () {
		return new Movement((byte) 16, (byte) 4, (byte) 0, LANE_DIRS);
	}

	public static Movement createFast () {
		return ofFixedValue((byte) 16);
	}

	public static Movement ofFixedValue(byte fixed) {
		return new Movement(fixed, (byte) 4, (byte) -1, DEFAULT_DIRS);
	}

	public static Movement ofDirections(byte... dirs) {
		Movement step = new Movement(dirs);
		step.limit = 1;
		return step;
	}

	public Movement(byte fixed, byte maxDirs, byte maxMode, byte[] dirs) {
		// The dirs array is stored without copying, so an array such as DEFAULT_DIRS is shared by
		// every movement built from it.
		assert dirs.length == 6 : "Array len=" + dirs.length;
		this.dirs = dirs;
		this.fixedValue = fixed;
		this.limit = maxDirs;
		this.linkIndex = maxMode;
	}

	public Movement(byte[] dirs) {
		this((byte) 0, (byte) 4, (byte) -1, dirs);
	}

	/**
	 * Example: ofDirections sets the limit to 1, so only pass 0 returns dirs[shape]; later passes
	 * and shapes past 5 give -1.
	 */
	public final byte getDir(int shape, int pass) {
		return pass < limit && shape < dirs.length ? dirs[shape] : -1;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * A nonzero fixedValue always wins. Otherwise, with min 5 and max 20, value 10 gives 14, value
	 * 20 gives 28 clamped to 20, and value 2 gives 2.8, which returns min 5.
	 */
	public final byte resolve(byte value, byte min, byte max) {
		if (fixedValue != 0) min = (byte) fixedValue;
		else {
			float rebased = value * 1.4f;
			if (!(rebased < min)) {
				if (rebased > max) min = max;
				else min = (byte)(int) rebased;
			}

		}
		return min;
	}

	/** Returns the chain of directions from the {@link #ROTATE_TABLE} for the given shape. */
	public byte[] getDirections(byte shape, byte root, byte off) {
		int index;
		// Shape 8 with off 1 gives (4 + 10) % 16 = 14; shapes 0 to 3 give 0, 4, 8 and 12.
		if (shape == 8) index = (byte) (((off << 2) + 10) % 16);
		else if (shape >= 4) index = root < 16 ? root : 0;
		else index = shape << 2;
		// A root of 16 or more uses the diagonal entry, which is the one-element chain {index}.
		return root >= 16 ? ROTATE_TABLE[index][index] : ROTATE_TABLE[root][index];
	}

	@Override
	public void write (ObjectWriter writer) throws IOException {
		writer.writeByte(index);
	}

	@Override
	public void read (ObjectReader reader, int format) {
		// Decoding goes through TYPE instead, which hands back the shared instance.
		throw new IllegalAccessError();
	}

	static {
		byte[][][] rotateDirTab = new byte[16][16][];
		for (byte from = 0; from < 16; from++) {
			for (byte to = 0; to < 16; to++) {
				byte[] chain;
				if (from == to) chain = new byte[]{to};
				else {
					// Chains leave out from, end at to, and take the shorter way; a distance of
					// exactly 8 goes backwards. Example 2 to 5: dist 3 gives {3, 4, 5}. Example 2
					// to 14: dist 12 gives {1, 0, 15, 14}.
					int dist = (to - (int) from + 16) & 0xF;
					if (dist < 8) {
						chain = new byte[dist];
						for (int i = 0; i < chain.length; i++) {
							chain[i] = (byte) ((from + i + 1) & 0x0F);
						}
					} else {
						chain = new byte[16 - dist];
						for (int i = 0; i < chain.length; i++) {
							chain[i] = (byte) ((from - i + 16 - 1) & 0x0F);
						}
					}
				}
				rotateDirTab[from][to] = chain;
			}
		}
		ROTATE_TABLE = rotateDirTab;

		NEIGHBOURS = new byte[16][];
		for (byte i = 0; i < 16; i++) {
			NEIGHBOURS[i] = new byte[16];
			for (byte j = 0; j < 16; j++) {
				// Row i lists all 16 directions starting at i; row 3 is 3 to 15, then 0 to 2.
				NEIGHBOURS[i][j] = (byte) ((i + j) % 16);
			}
		}
	}

	public static final Schema TYPE = new MoveType(Movement.class);

}
