/*
 * Represents a worker that holds one subtile of a tile grid, belongs to at most one employer Firm,
 * and is drawn from a per-kind sprite sheet. setDetails moves its subtile registration, stores the
 * current Movement job and refreshes frameTable. frameAt, getSprite and computeYieldWith then turn
 * the ticks elapsed since that call into a direction frame and a packed screen offset.
 * addDrawables and renderAt use those results to emit sprites and overlays. onUpdate releases the
 * tile and the employer link, then pins the worker so dequeue no longer acts.
 */
package com.quavezo.robotic.worker;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker2.ArrowStyle;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.world.sprite.Sprite;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.PathInterpolator;
import com.quavezo.robotic.map.grid.RoadGeometry;
import com.quavezo.robotic.pattern.ShapeTables;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import com.quavezo.robotic.grid.RotatedGrid;
import pka.android.drawing.DrawPipe;
import pka.android.core.util.Rect;
import engine.android.opengl.texture.Subtexture;

public class Laborer extends Worker implements ExtendedCommands
{
	/** Currently executing pathways animation. */
	private byte[] frameTable;
	/** Index of pathway in the current pathways animation list. */
	private byte jobIndex = -1;
	/** Current position. */
	private byte state = -1;
	public byte kind = -1;
	/** Id of the structure which 'owns' this worker. */
	private short employerId = -1;
	/** Optional equipment identifier held by the worker. */
	private byte equipment = -1;
	private short carried;
	/** Tick of the last details update. */
	private int sleepTime;
	/** Kind variant. */
	public byte variant;
	/** Pathway which is currently being executed. */
	private Movement job;
	/** Work speed. */
	private byte speed;
	/** Skill. */
	private byte skill;
	/** Seniority. */
	public byte level = -1;
	/** Negative when unhappy. */
	private byte morale;
	
	private boolean hasOutline, hasGlow, behindWorkplace;
	
	public Laborer(short id, byte type, byte kind)
	{
		super(id, type);
		this.kind = kind;
	}
	
	@Override
	public final void onUpdate(int loops)
	{
		super.onUpdate(loops);
		// Releases the held tile only when a slot is held, then resets slot to the sentinel so a
		// later grid lookup cannot reuse it.
		if (slot != -268435457)
		{
			final TileGrid tiles = getGrid();
			tiles.getTile(slot).clearSubtile(state, id);
            tiles.releaseTile(slot);
            slot = -268435457;
		}
		unregisterAtEmployer(employerId);
		// With pinned set, the inherited dequeue returns without touching queued or the message
		// factory.
		pinned = true;
	}
	
	@Override
	public final void setDetails(int slot, byte state, Movement job,
			byte jobIndex, byte speed, byte skill, byte level)
	{
		final int newSleepTime = GameEngine.instance.clientWorld.tick;
		this.job = job;
		this.jobIndex = jobIndex;
		this.speed = speed;
		this.skill = skill;
		this.level = level;
		
		assert active : this;
		
		// When neither slot nor state changed, the grid registration is left untouched.
		if (this.slot == slot && this.state == state) ; // No action needed.
		else
		{
            final TileGrid tiles = getGrid();
			// The sentinel slot means no tile was obtained yet, so nothing is cleared or released
			// on the first placement.
			final boolean firstTile = this.slot == -268435457;
            if (! firstTile)
			{
            	tiles.getTile(this.slot).clearSubtile(this.state, id);
			}
            // The new tile is obtained before the old one is released. A change of state alone
            // keeps the same tile held and only moves the subtile.
            tiles.obtainTile(slot).setSubtile(state, id);
            if (this.slot != slot)
            {
            	if (! firstTile)
				{
            		tiles.releaseTile(this.slot);
				}
            	this.slot = slot;
            }
            this.state = state;
		}
		
		if (job != null && jobIndex != -1)
		{
			// frameAt still reads the previous frameTable and the previous sleepTime here. The new
			// table therefore starts from the frame that was showing, and sleepTime must be
			// updated only afterwards.
			frameTable = job.getDirections(jobIndex, frameAt(newSleepTime - sleepTime), state);
		}
		sleepTime = newSleepTime;
	}
	
	@Override
	public final void setShort(short employerId)
	{
		// Leaves the old employer's list before joining the new one, so passing the current id
		// removes this worker and adds it back.
		unregisterAtEmployer(this.employerId);
		if (employerId != -1)
		{
			((Firm) GameEngine.instance.clientWorld.entities[employerId]).workers.add(this);
		}
		this.employerId = employerId;
	}
	
	@Override
	public final void setFlag(byte e)
	{
		equipment = e;
	}
	
	@Override
	public final void clearFlag(byte morale)
	{
		this.morale = morale;
	}
	
	@Override
	public final void clearShort(short carried)
	{
		this.carried = carried;
	}
	
	@Override
	public final void toggleFlag(byte variant)
	{
		this.variant = variant;
	}
	
	@Override
	public final void setSlot(int slot, short firmId, boolean tolist)
	{
		super.setSlot(slot, firmId, tolist);
		final Worker firm = GameEngine.instance.clientWorld.getWorker(firmId);
		// The direction code comes from this worker's slot and state together with the target
		// worker's count and state. The same code indexes both table dimensions.
		final byte dir = RoadGeometry.angleCode(this.slot, state, firm.getCount(), firm.getState());
		frameTable = Movement.ROTATE_TABLE[dir][dir];
	}
	
	@Override
	public final byte getState()
	{
		return state;
	}
	
	public final byte getKind()
	{
		return kind;
	}
	
	@Override
	public final int getCount()
	{
		return slot;
	}
	
	private void unregisterAtEmployer(short employerId)
	{
		if (employerId != -1)
		{
			final Firm employer = GameEngine.instance.clientWorld.getFirm(employerId);
			if (employer == null) {
				AppUtil.logWarning("CLabor.unregisterAtEmployer()  Employer does not exist: "+employerId);
			}
			else
			{
				employer.workers.remove(this);
			}
		}
	}

	@Override
	public final int getCategory()
	{
		return 2;
	}
	
	public final int workProgress(int loops)
	{
		// Scales elapsed ticks by speed and divides by 16 through the shift; for example, 32 ticks
		// at speed 3 gives 96 >>> 4 = 6.
		return (loops - sleepTime) * speed >>> 4;
	}
	
	public final int computeYieldWith(int workProgress, PathSearch compute, byte itemKind)
	{
		final int coords;
		// Only states 0 to 4 produce a position; any other state, including the working state 5,
		// returns the sentinel.
		if (state >= 0 && state < 5)
		{
			// With no job, the position is the state's road offset rotated with half the item's
			// scaled shape.
			if (jobIndex == -1)
			{
				coords = compute.rotateUv(RoadGeometry.offsetX[state], RoadGeometry.offsetY[state],
						ShapeTables.scaledShapes[itemKind][state] / 2F);
			}
			else
			{
				// During a job, the preset for jobIndex gives the point for state, skill,
				// orientation and progress, then lifts it by scaledShape * 13 / 2; a scaled shape
				// of 4 lifts it by 26.
				coords = GameUtil.offsetCoords(PathInterpolator.PRESETS[jobIndex].lookup(
						state, skill, compute.orientation, workProgress),
						0, - ShapeTables.scaledShapes[itemKind][state] * 13 / 2);
			}
		}
		else
		{
			coords = -268435457;
		}
		return coords;
	}

	@Override
	public final int computeYield(int loops, PathSearch compute)
	{
		return computeYieldWith(workProgress(loops), compute,
				GameEngine.instance.clientWorld.grid.getBumpMask(slot));
	}
	
	private byte frameAt(int elapsed)
	{
		assert elapsed >= 0 : "dt="+elapsed+" sleepTime="+sleepTime;
		// Each table entry lasts 21 ticks and the last entry is held once the table runs out; with
		// 2 entries, elapsed 50 gives index 2, so entry 1 is returned. A null table gives frame 0.
		return frameTable == null ? 0 :
			elapsed / 21 < frameTable.length ?
					frameTable[elapsed / 21] :
					frameTable[frameTable.length - 1];
	}

	public final Subtexture getSprite(int loops, RotatedGrid compute)
	{
		int elapsed = loops - sleepTime;
		
		// Each type owns a block of 16 sprite indices; type 3 with rotated direction 5 gives (3 -
		// 1) * 16 + 5 = 37.
		final int prod = type - 1 << 4;
		final int dir = compute.rotateDir16(frameAt(elapsed));
		return selectTexture((short) (prod + dir));
	}
	
	public final Subtexture getIdleSprite(RotatedGrid compute)
	{
		final int prod = type - 1 << 4;
		// While working, the idle sprite uses fixed direction 8 instead of the animated frame.
		final byte dir = isWorking() ? 8 : compute.rotateDir16(frameAt(
				GameEngine.instance.clientWorld.tick - sleepTime));
		return selectTexture((short) (prod + dir));
	}
	
	private boolean isWorking()
	{
		return state == 5;
	}
	
	private Subtexture selectTexture(short index)
	{
		// Each kind has its own frame array indexed the same way. Kinds 0, 2, 3, 4 and 6 switch
		// arrays on equipment, kind 5 switches on variant, and unknown kinds get a single fallback
		// frame whatever the index.
		switch (this.kind)
		{
			case 0:
				return equipment == -1 ? Textures.sheet.kind0Frames[index] :
						Commodities.values[equipment].frames[index];
			case 1:	return Textures.sheet.kind1Frames[index];
			case 2:	return equipment == -1 ? Textures.sheet.kind2Frames[index] : Textures.sheet.kind2EquippedFrames[index];
			case 3:	return equipment == -1 ? Textures.sheet.kind3Frames[index] : Textures.sheet.kind3EquippedFrames[index];
			case 4:	return equipment == -1 ? Textures.sheet.kind4Frames[index] : Textures.sheet.kind4EquippedFrames[index];
			case 5:	return variant == 0 ? Textures.sheet.kind5Frames[index] : Textures.sheet.kind5VariantFrames[index];
			case 6:	return equipment == -1 ? Textures.sheet.kind6Frames[index] : Textures.sheet.kind6EquippedFrames[index];
			
			default:return Textures.sheet.fallbackFrame;
		}
	}
	
	@Override
	public final void renderWith(DrawPipe gl, PathSearch compute) {}
	
	@Override
	public final void renderAt(DrawPipe fk, int screenX, int floorY)
	{
		// Nothing is drawn here while addDrawables has marked the worker as behind its workplace.
		if (! behindWorkplace)
		{
			// The inactive animation is skipped only for an active worker whose requiredKind is 0.
			// It advances one frame every 5 ticks and wraps, and an inactive worker draws nothing
			// further.
			if (active && requiredKind == 0)
			{
			}
			else
			{
				fk.drawSubtextureRect(Textures.sheet.inactiveFrames[(int) (GameEngine.instance.clientWorld.tick / 5)
						% Textures.sheet.inactiveFrames.length], screenX, floorY - 20, 96, 96, -1);
				if (!active) return;
			}
			
			if (inCurrentRegion && level == 10 && variant > 0)
			{
				// Variants beyond the badge array are clamped to its last badge.
				fk.drawSubtextureAt(Textures.sheet.levelBadges[variant < Textures.sheet.levelBadges.length ?
						variant : Textures.sheet.levelBadges.length - 1], screenX, floorY - 54, -1600085856);
			}
			if (isUnhappy() && GameUtil.blinkPhase(400))
			{
				fk.drawSubtexture(Textures.sheet.unhappyIcon, screenX, floorY - 40);
			}
			if (action != 0)
			{
				final Subtexture[] frames = Textures.sheet.actionFrames;
				int frame;
				// Each action frame lasts 5 ticks; with 6 frames the action shows for 30 ticks and
				// is then cleared to 0.
				if ((frame = GameEngine.instance.clientWorld.tick - actionStart) / 5 < frames.length)
				{
					// actionPending makes the sound play only on the first rendered tick of an
					// action.
					if (actionPending)
					{
						switch (action)
						{
							case 1: Sounds.produce.play(); break;
							case 2: Sounds.maintain.play();
						}
						actionPending = false;
					}
					fk.drawSubtextureRect(frames[frame / 5],
							screenX, floorY - 20, 96, 96, -1);
				}
				else action = 0;
			}
		}
	}
	
	@Override
	public final short getDepthOffset()
	{
		// Returns -1 when there is no job or the job has no link. Otherwise the offset is looked
		// up by kind and link index.
		return job == null || job.linkIndex == -1 ? -1 : Labs.LAB_LINKS[kind][job.linkIndex];
	}
	
	public final boolean isEmployed()
	{
		// Counts as employed only while working in state 5 on the same slot the employer reports
		// as its count.
		return employerId != -1
				&& state == 5
				&& slot == GameEngine.instance.clientWorld.getFirm(employerId).getCount();
	}
	
	public final boolean isUnhappy() { return morale < 0; }

	public final byte getLevel() { return level; }
	public final short getCarried() { return carried; }
	public final byte getMorale() { return morale; }
	
	public final boolean isHauler() { return kind == 5; }
	
	public final boolean hasEquipment() { return equipment != -1; }
	public final int getEquipment() { return equipment; }

	public final Firm getEmployer()
	{
		return GameEngine.instance.clientWorld.getFirm(employerId);
	}
	
	public final boolean isUnemployed()
	{
		return employerId == -1;
	}
	
	public final void demolish()
	{
		GameEngine.instance.messageFactory.togglePiece(id);
	}

	@Override
	public final ArrowStyle getSize()
	{
		return ArrowStyle.SMALL;
	}

	/** Puts this laborer's sprites into dest from index on.
	 * @return The next free index in dest. */
	public final int addDrawables(Sprite[] dest, int index, int loops,
			PathSearch compute, int deltaX, int deltaY,
			byte itemKind, int markColor, Rect viewport, Firm garage)
	{
		// A garage that does not need an owner check hides this worker unless its state is the
		// same as or adjacent to the garage direction; a hidden worker adds nothing and returns
		// index unchanged.
		behindWorkplace = garage != null && ! garage.needsOwnerCheck();
		if (behindWorkplace
				&& ! RoadGeometry.isSameOrAdjacent(state, garage.direction))
		{
			return index;
		}
		final int yield = computeYieldWith(workProgress(loops), compute, itemKind);
		// The packed yield keeps x in its low 16 bits, read as signed, and y in its high bits,
		// read with an arithmetic shift.
		final int screenX = deltaX + (short)yield, screenY = deltaY + (yield >> 16);
		
		// compute must be a RotatedGrid for this cast. dest must hold prepared Sprite objects for
		// up to three slots from index.
		final Subtexture notch = getSprite(loops, (RotatedGrid) compute);

		if (notch.isVisibleIn(screenX, screenY, viewport))
		{
			// The first entry carries this worker as owner and uses markColor only when ready. The
			// outline and glow entries that follow have no owner.
			if (isReady())
			{
				dest[index++].setFull(screenX, screenY, screenY, notch,
						this, markColor);
			}
			else
			{
				dest[index++].setFull(screenX, screenY, screenY, notch, this, 0xff606060);
			}
			if (hasOutline)
			{
				dest[index++].setFull(screenX, screenY, screenY, notch, null, 0x40ffffff);
			}
			if (hasGlow || queued)
			{
				dest[index++].setFull(screenX, screenY, screenY, notch, null, 0x80ffff00);
			}
		}
		return index;
	}

	public final void setOutlined(boolean outlined) { hasOutline = outlined; }
	public final void setGlowing(boolean glowing) { hasGlow = glowing; }

	@Override
	public final byte getAnimation() { return isWorking() ? (byte) 0 : (byte) 2; }
	
}
