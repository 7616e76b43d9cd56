/*
 * Names every step kind and binds each to one Movement. The ordinal is that movement's serialized
 * index, so reordering the constants changes what stored bytes decode to.
 */
package com.quavezo.robotic.ui.lab.path.step;

public enum StepKind {

	WAIT(Movements.WAIT),
	WAIT_LONG(Movements.WAIT_LONG),
	PARK(Movements.PARK),

	MOVE0(Movements.MOVE[0]),
	MOVE1(Movements.MOVE[1]),
	MOVE2(Movements.MOVE[2]),
	MOVE3(Movements.MOVE[3]),

	MOVE_TAN0(Movements.MOVE_TAN[0]),
	MOVE_TAN1(Movements.MOVE_TAN[1]),
	MOVE_TAN2(Movements.MOVE_TAN[2]),
	MOVE_TAN3(Movements.MOVE_TAN[3]),

	MOVE_DIAGONAL(Movements.MOVE_DIAGONAL),

	MOVE_LANECHANGE0(Movements.MOVE_LANECHANGE[0]),
	MOVE_LANECHANGE1(Movements.MOVE_LANECHANGE[1]),
	MOVE_LANECHANGE2(Movements.MOVE_LANECHANGE[2]),
	MOVE_LANECHANGE3(Movements.MOVE_LANECHANGE[3]),

	MOVE_LEFTHAND0(Movements.MOVE_LEFTHAND[0]),
	MOVE_LEFTHAND1(Movements.MOVE_LEFTHAND[1]),
	MOVE_LEFTHAND2(Movements.MOVE_LEFTHAND[2]),
	MOVE_LEFTHAND3(Movements.MOVE_LEFTHAND[3]),

	MOVE_TO_SUBTILE0(Movements.MOVE_TO_SUBTILE[0]),
	MOVE_TO_SUBTILE1(Movements.MOVE_TO_SUBTILE[1]),
	MOVE_TO_SUBTILE2(Movements.MOVE_TO_SUBTILE[2]),
	MOVE_TO_SUBTILE3(Movements.MOVE_TO_SUBTILE[3]),

	SOW(Movement.create()),
	HARVEST(Movement.create()),
	GATHER(Movement.create()),
	FIGHT(Movement.createFast()),
	GUARD(Movement.ofFixedValue((byte) 40)),
	CWRK(new Walk()),
	CWRK_PRE(Movement.createFast()),
	CWRK_POST(Movement.createFast()),
	MAINTAIN(Movement.ofFixedValue((byte) 10)),
	ROADWORK(Movement.create()),
	;

	public final Movement pattern;

	/**
	 * Stamps index and label onto the movement, so each Movement must back only one constant; a
	 * second constant would overwrite both values.
	 */
	StepKind(Movement movement) {
		pattern = movement;
		movement.index = (byte) ordinal();
		movement.label = toString();
	}

	public static Movement ofOrdinal(byte ordinal) {
		// -1 gives null; any other value outside the ordinal range throws
		// ArrayIndexOutOfBoundsException.
		return ordinal == -1 ? null : values()[ordinal].pattern;
	}
}
