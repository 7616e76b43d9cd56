/*
 * Serves as the base for placed entities of one player type, tied to the LevelBase manager stored
 * under that type. refreshFlags records the spawn tick and registers the entity, and onUpdate
 * undoes the manager bookkeeping before the superclass runs. Readiness comes from active and
 * restUntil, and hideItem starts an action that Laborer.renderAt plays and clears. enqueue,
 * dequeue and release forward the id to the message factory, and pinned blocks dequeue.
 */
package com.quavezo.robotic.worker;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker2.ArrowStyle;
import com.quavezo.robotic.game.level.LevelBase;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.world.sprite.Renderer;
import com.quavezo.robotic.remote.command.BaseCommands;
import pka.android.core.direction.Countable;

public abstract class Worker extends Entity
		implements Renderer, BaseCommands, Countable
{
	public byte requiredKind;
	public int spawnTick;
	
	/** -268435457 while no tile slot is held. */
	public int slot = -268435457;
	public byte action;
	/** See {@link #isReady()}. */
	public boolean active = true;
	public boolean actionPending = false;
	public int actionStart;
	public int restUntil;
	protected boolean pinned;
	protected boolean queued;
	
	public Worker(short id, byte type)
	{
		super(id, type);
	}
	
	@Override
	public final void refreshFlags()
	{
		super.refreshFlags();
		spawnTick = GameEngine.instance.clientWorld.tick;
		getManager().addEntity(this);
	}
	
	@Override
	public void onUpdate(int loops)
	{
		final LevelBase manager = getManager();
		// Clears the manager's selection when the selection is this entity, so it is not left
		// pointing at a removed entity.
		if (this == manager.selectedUnit)
		{
			manager.selectedUnit = null;
			manager.selectedUnitId = -1;
		}
		if (this instanceof Laborer)
		{
			manager.moveHistory.leave(((Laborer) this).getKind());
		}
		else if (this instanceof Firm)
		{
			final Firm firm = (Firm) this;
			// Firms lower the manager's total unless they are the null firm; every firm leaves
			// unitList either way.
			if (! firm.isNullFirm()) // Don't count NullFirm
			{
				manager.moveHistory.decreaseTotal();
			}
			manager.unitList.remove(firm);
		}
		super.onUpdate(loops);
	}
	
	@Override
	public final void start()
	{
		active = false;
	}

	@Override
	public final void showItem(byte type)
	{
		requiredKind = type;
		// A rest time is cleared when the new required kind no longer matches this entity's
		// category.
		if (restUntil != 0 && ! hasRole()) {
			restUntil = 0;
		}
	}
	
	@Override
	public void setSlot(int slot, short firmId, boolean tolist)
	{
		final Worker firm = GameEngine.instance.clientWorld.getWorker(firmId);
		GameEngine.instance.statTable.spawnBullet(this, firm, slot, tolist);
	}
	
	@Override
	public final void setRange(int state, int slot)
	{
		GameEngine.instance.statTable.spawnBulletAt(this, slot, state);
	}
	
	@Override
	public final void hideItem(byte animation)
	{
		action = animation;
		actionPending = true;
		actionStart = GameEngine.instance.clientWorld.tick;
	}
	
	@Override
	public final void setLevel(int sinceTime)
	{
		restUntil = sinceTime;
	}
	
	public final boolean isReady()
	{
		// Ready while active or before restUntil; with restUntil 100, tick 99 is ready and tick
		// 100 is not unless active.
		return active || GameEngine.instance.clientWorld.tick < restUntil;
	}
	
	public final boolean hasRole()
	{
		// Laborer's category is 2, so a laborer has its role only while requiredKind is 2.
		return requiredKind == getCategory();
	}
	
	public final void enqueue()
	{
		queued = true;
		GameEngine.instance.messageFactory.setPiece(id);
	}
	
	public void dequeue()
	{
		// A pinned entity stays queued and keeps its message factory entry.
		if (! pinned)
		{
			queued = false;
			GameEngine.instance.messageFactory.removePiece(id);
		}
	}
	
	public final void release()
	{
		GameEngine.instance.messageFactory.deselectPiece(id);
	}
	
	public final LevelBase getManager()
	{
		return GameEngine.instance.clientWorld.managers[type];
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + ":" + id
				+ ":P" + type
				+ ":A" + active;
	}
	
	public byte getState()
	{
		return 0;
	}
	
	public byte getAnimation()
	{
		return 0;
	}

	public abstract ArrowStyle getSize();
	
	public int computeYield(int loops, PathSearch compute)
	{
		return 0;
	}

	@Override
	public short getDepthOffset()
	{
		return -1;
	}
	
	public abstract int getCategory();
	
}
