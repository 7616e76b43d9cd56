/*
 * Chart screen for one firm, made of a StorageContent header, a toolbar with back, sort and clear
 * buttons, and a titled list of nine panels. setContainer switches firms: it dequeues the old
 * firm, hands the new one to the header and every panel, clears the parameter buffer and enqueues
 * the new firm. Each remote command is passed to every panel's callback only when its id matches
 * the current firm. setObject instead copies its parameters into buffer and marks the screen
 * dirty. Each draw checks that the client world still holds this firm at its id and closes the
 * screen otherwise.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.firm.build.ChartScreen;
import com.quavezo.robotic.game.level.LevelBase;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.menu.layout.TitledRowList;
import com.quavezo.robotic.ui.menu.layout.TitledRow;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.util.ringbuffer.ShortRingBuffer;

import java.util.Arrays;

public final
class RobotScreen extends ChartScreen implements ShortByteCommands
{
	/**
	 * Static, so it counts entries to this screen across all instances.
	 */
	public static int
		frameCount;
	/**
	 * Inset that StaffListPanel uses to place state icons inside cells.
	 */
	public final static int
		slotSize = Scaler.scale(1);
	/**
	 * The idleCell frame width times four, by a left shift of 2.
	 */
	final static int
		panelPadding = Textures.Sprites.idleCell.frameWidth << 2;
	/**
	 * Row height for TitledRowList: the padding plus one label line.
	 */
	private final static int
		rowHeight = panelPadding + TitledRow.labelTexture.getLineHeight();
	boolean
		hasTarget;
	Firm
		robot;
	boolean
		hasOwner;
	/**
	 * Holds the latest setObject payload, in a buffer of 10 shorts.
	 */
	ShortRingBuffer
		buffer = new ShortRingBuffer(10);
	boolean
		dirty = false;

	/**
	 * This order is both the row order in the list and the order in which commands are dispatched
	 * to callbacks.
	 */
	private StorageSlotView[]
		panels = {
			new ConstructionPanel(),
			new StaffListPanel(),
			new RobotStoragePanel(),
			new InboundPanel(),
			new AgentManufactureScreen(),
			new ProduceScreen(),
			new OilSitePanel(),
			new OutboundListPanel(),
			new StoragePanel(),
		};
	private StorageContent
		header = new StorageContent(this);
	private BoxLayout
		list = new BoxLayout(new Sprite[]{
			createBackButton(),
			new SortToggleItem(this, Textures.Sprites.sortIcon),
			new ClearToggleItem(this, Textures.Sprites.clearIcon),
		}).setAlignment((byte)4);
	private boolean[]
		enabledSlots;

	public
	RobotScreen()
	{
		list.setAlignment((byte)4);
		initChart(header, list, new TitledRowList(rowHeight, panels));
		// One flag per panel; every setContainer resets them all to false.
		enabledSlots = new boolean[panels.length];
	}

	@Override
	public final void setTriple(short unid, byte x, byte y, byte z)
	{
		// Commands for any other entity are dropped, so panels only see data for the firm on
		// screen.
		if(Entity.isSameEntity(robot, unid))
		{
			for(StorageSlotView panel: panels)
			{
				panel.getCallback().setTriple(unid, x, y, z);
			}
		}
	}

	@Override
	public final void clearTriple(short runid, byte f, byte c, byte t)
	{
		if(Entity.isSameEntity(robot, runid))
		{
			for(StorageSlotView panel: panels)
			{
				panel.getCallback().clearTriple(runid, f, c, t);
			}
		}
	}

	@Override
	public final void setQuad(short unid, byte par, byte floor, byte cabinet, byte slot)
	{
		if(Entity.isSameEntity(robot, unid))
		{
			for(StorageSlotView panel: panels)
			{
				panel.getCallback().setQuad(unid, par, floor, cabinet, slot);
			}
		}
	}

	@Override
	public final void setObject(short unid, ShortRingBuffer params)
	{
		if(Entity.isSameEntity(robot, unid))
		{
			buffer.copyFrom(params);
			// Marks the copied data as new and makes the header lay out again.
			dirty = true;
			header.onChildrenChanged();
		}
	}

	@Override
	public final void setShortByteBytes(short unid, byte a, short f, byte c)
	{
		if(Entity.isSameEntity(robot, unid))
		{
			for(StorageSlotView panel: panels)
			{
				panel.getCallback().setShortByteBytes(unid, a, f, c);
			}
		}
	}

	@Override
	public final void setBytes(short unid, byte a, byte[] data)
	{
		if(Entity.isSameEntity(robot, unid))
		{
			for(StorageSlotView panel: panels)
			{
				panel.getCallback().setBytes(unid, a, data);
			}
		}
	}

	@Override
	public final void setShortByte(short unid, byte par, short v)
	{
		if(Entity.isSameEntity(robot, unid))
		{
			for(StorageSlotView panel: panels)
			{
				panel.getCallback().setShortByte(unid, par, v);
			}
		}
	}

	@Override
	public final void onDismiss()
	{
		clearRobot();
	}

	@Override
	public final void onEnter()
	{
		super.onEnter();
		RobotScreen.frameCount += 1;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer)
	{
		// A null robot, or the same object still stored at its id, keeps drawing; a replaced or
		// removed firm closes the screen.
		if(robot == null || GameEngine.instance.clientWorld.entities[robot.id] == robot)
		{
			onChildrenChanged();
			super.visitBuffer(buffer);
		}
		else
		{
			closeScreen();
		}
	}

	public final void setContainer(Firm entity)
	{
		// Dequeues the previous firm first, so each firm is dequeued before the next one is
		// enqueued.
		clearRobot();
		robot = entity;
		dirty = false;
		if(entity == null)
		{
			closeScreen();
		}
		else
		{
			// robot is already the new firm, so robotData() looks in that firm's manager for its
			// previous and next units.
			hasOwner = robotData().findPreviousUnit(entity) != null;
			hasTarget = robotData().findNextUnit(entity) != null;
			Arrays.fill(enabledSlots, false);
			header.setContainer(entity);
			for(StorageSlotView panel : panels)
			{
				panel.setContainer(entity);
			}
			// The buffer is cleared before enqueue so that only data for the new firm fills it.
			buffer.clear();
			entity.enqueue();
			onChildrenChanged();
		}
	}

	private void clearRobot()
	{
		if(robot != null)
		{
			robot.dequeue();
		}
		robot = null;
	}

	public final void onPanelBytes(Firm panel)
	{
		// A null firm is ignored, so the current firm stays.
		if(panel != null)
		{
			setContainer(panel);
		}
	}

	public final LevelBase robotData()
	{
		// Falls back to the world when no firm is set.
		return (robot != null ? robot.getManager() : GameEngine.instance.world);
	}
}
