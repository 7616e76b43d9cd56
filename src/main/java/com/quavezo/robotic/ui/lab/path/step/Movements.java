/*
 * Builds the shared Movement instances that StepKind wraps. Each rotatable pattern comes as four
 * copies, one per quarter turn, made by rotateAll.
 */
package com.quavezo.robotic.ui.lab.path.step;

import app.command.GameUtil;

/** Base movement steps referenced by {@link StepKind}. */
public final class Movements {

	public static final Movement WAIT = Movement.ofFixedValue((byte) 20);
	public static final Movement WAIT_LONG = Movement.createFast();
	public static final Movement PARK = new Movement(GameUtil.defaultSlots());

	public static final Movement[] MOVE = rotateAll((byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0);
	public static final Movement[] MOVE_TAN = rotateAll((byte)0, (byte)0, (byte)0, (byte)1, (byte)0, (byte)0);

	public static final Movement MOVE_DIAGONAL = Movement.ofDirections((byte)8, (byte)8, (byte)8, (byte)8, (byte)-1, (byte)-1);
	public static final Movement[] MOVE_LANECHANGE = rotateAll((byte)0, (byte)8, (byte)8, (byte)0, (byte)0, (byte)0);
	public static final Movement[] MOVE_LEFTHAND = rotateAll((byte)3, (byte)3, (byte)0, (byte)0, (byte)0, (byte)0);
	public static final Movement[] MOVE_TO_SUBTILE = rotateAll((byte)6, (byte)0, (byte)8, (byte)1, (byte)0, (byte)0);

	/** Creates the four rotations of the given six directions. */
	private static Movement[] rotateAll(byte... dirs) {
		// For shape s, slot i takes the entry s places earlier among slots 0 to 3. Values below 4
		// are turned by s modulo 4, and values of 4 or more stay. Example: MOVE with shape 1 turns
		// {0,0,1,1,0,0} into {2,1,1,2,1,1}.
		Movement[] regularArray = new Movement[4];
		for (byte shape = 0; shape < 4; shape++) {
			byte[] rotated = new byte[6];
			for (byte i = 0; i < 4; i++) {
				byte v1 = dirs[(i - shape + 4) % 4];
				if (v1 < 4) v1 = (byte) ((v1 + shape) % 4);
				rotated[i] = v1;
			}
			for (byte i = 4; i < 6; i++) {
				byte d = dirs[i];
				if (d < 4) d = (byte) ((d + shape) % 4);
				rotated[i] = d;
			}
			regularArray[shape] = new Movement(rotated);
		}
		return regularArray;
	}

	public static void check() {
		// Reading PRESETS forces PathInterpolator to initialize and build its tables; a length is
		// never -1, so this never throws.
		if (PathInterpolator.PRESETS.length == -1) throw new RuntimeException();
	}
}
