/*
 * Base record for any object in the client world: its id indexes EntityManager's entity table, and
 * type is compared with the local world's type to set inCurrentRegion when the entity is
 * registered.
 */
package com.quavezo.robotic.worker;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.world.SimAccess;

public class Entity extends SimAccess {
	public boolean inCurrentRegion;
	/**
	 * Unique identifier
	 */
	public short id;
	public byte type;

	public static boolean isSameEntity(final Firm firm, final short id) {
		// A null firm matches only the -1 sentinel id.
		return firm == null ? id == -1 : id == firm.id;
	}

	public static String describeId(final short id) {
		return id == -1 ? "NULL_AID" : 
				("[AID:" + id + ":" + (GameEngine.instance.clientWorld.entities[id]) + "]");
	}

	{
		this.id = -1;
		this.type = 0;
	}

	public Entity(final short id2, final byte type2) {
		this.id = id2;
		this.type = type2;
	}

	public void refreshFlags() {
		// True only when this entity's type equals the local world's type.
		inCurrentRegion = this.type == GameEngine.instance.world.type;
	}

	/** Called when the entity is removed. Default: nothing to do. */
	public void onUpdate(int clock) {}

}
