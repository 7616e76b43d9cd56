/*
 * Firm is a worker that occupies one grid tile. The constructor claims the tile by writing the
 * firm id into it, and onUpdate clears that id and releases the tile. subType selects the firm's
 * Site from SiteRegistry; a negative subType marks a null, placeholder or special firm, and then
 * secondaryType names the site instead. The ByteCommands setters only store state bytes;
 * renderWith, renderAt, addSprites and getGroup read those bytes to choose colors, icons and
 * texture frames. The send methods push commands keyed by this firm's id through the engine's
 * messageFactory.
 */
package com.quavezo.robotic.worker;

import android.os.SystemClock;

import app.command.GameUtil;

import com.quavezo.robotic.AppLinks;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.world.sprite.Sprite;
import com.quavezo.robotic.worker2.ArrowStyle;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.battle.tool.BaseTool;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.remote.command.ByteCommands;

import pka.android.drawing.DrawPipe;
import pka.android.core.direction.Direction;
import pka.android.core.direction.Direction8;
import pka.android.opengl.texture.subtextures.SubtextureGroup;
import pka.math.MathUtil;
import pka.util.collection.ObjectArray;

public class Firm extends Worker implements ByteCommands {
	/**
	 * Fixed packed value returned by computeYield for every firm.
	 */
	private static final int DEFAULT_PACKED = GameUtil.packHalves(0, -70);
	/**
	 * The spawn animation shows each frame for 10 clock ticks; renderAt plays it while spawnTick
	 * plus this span is still ahead of the clock.
	 */
	private static final int ANIMATION_SPAN = Textures.Icons.spawnFrames.length * 10;
	public byte value;
	public byte clearedValue;
	public byte toggledValue;
	public byte resetValue;
	private boolean valueFlag;
	public byte subType = -3;
	/**
	 * -3 means no secondary site, as hasSecondary checks; setValue overwrites it.
	 */
	public byte secondaryType = -3;
	public byte direction;
	public ObjectArray workers;
	private byte category;

	/**
	 * The level argument becomes subType. category is read only for a non-negative level, because
	 * a negative subType resolves its site through secondaryType, which is still -3 here; setValue
	 * fills category once a secondary type arrives.
	 */
	public Firm(final short aid, final byte cellType, final byte level, final int slot, final byte orient, final short workers2) {
		super(aid, cellType);
		this.subType = level;
		this.direction = orient;
		this.slot = slot;
		assert slot != -268435457;
		// Marks the tile as owned by this firm; onUpdate resets it to -1 before releasing the
		// tile.
		getGrid().obtainTile(slot).siteIndex = aid;
		// A worker count of 0 leaves workers null. tallyKinds and collectByType check for that;
		// countActiveWorkers must only be called on firms built with workers.
		this.workers = workers2 == 0 ? null : new ObjectArray(new Laborer[workers2], (byte) 0);
		if (level >= 0) {
			this.category = getFirmType().category;
		}
	}

	@Override public final int getCount() {
		// Reports the tile slot.
		return this.slot;
	}

	@Override public final void setValueFlag(final byte val, final boolean flag) {
		this.value = val;
		this.valueFlag = flag;
	}

	@Override public final void clearValue(final byte val) {
		this.clearedValue = val;
	}

	@Override public final void toggleValue(final byte val) {
		this.toggledValue = val;
	}

	@Override public final void resetValue(final byte val) {
		this.resetValue = val;
	}

	@Override public final void setValue(final byte val) {
		// Recomputes category because getFirmType may now resolve through the new secondaryType.
		this.secondaryType = val;
		this.category = getFirmType().category;
	}

	@Override
	public final void onUpdate(final int reason) {
		super.onUpdate(reason);
		// Once pinned, toString prints CFirmNULL.
		this.pinned = true;
		final TileGrid grid;
		(grid = getGrid()).getTile(this.slot).siteIndex = -1;
		grid.releaseTile(this.slot);
	}

	@Override
	public final void dequeue() {
		super.dequeue();
	}

	@Override
	public final int getCategory() {
		// Null firms use a radius of 3; renderAt divides by this value for the build bar.
		return this.isNullFirm() ? 3 : getFirmType().radius;
	}

	public final int getSlotCount() {
		// Placeholders count 1 slot, other negative subTypes 0, and real firms use their site's
		// slot count.
		return this.isPlaceholder() ? 1 : this.isNullFirm() ? 0 : getFirmType().slots;
	}

	public final int getCellSize() {
		return this.isNullFirm() ? 4 : getFirmType().getTotalSize();
	}

	public final int getHeight() {
		return this.isNullFirm() ? 4 : getFirmType().height;
	}

	@Override
	public String toString() {
		return this.pinned ? "CFirmNULL"
				: ("CFirm[aid=" + this.id + ",dir=" + this.direction + ",type=" + getFirmType() + "]");
	}

	public final byte getSubType() {
		return this.subType;
	}

	public final Site getSite() {
		return SiteRegistry.getById(this.subType);
	}

	public final Site getFirmType() {
		// For example, subType -1 with secondaryType 4 resolves to site 4.
		return SiteRegistry.getById(this.subType >= 0 ? this.subType : this.secondaryType);
	}

	public final Site getSecondarySite() {
		// Indexes allSites directly instead of going through getById.
		return this.secondaryType < 0 ? null : SiteRegistry.allSites[this.secondaryType];
	}

	public final boolean isNotDerelict() {
		return !this.isDerelict();
	}

	public final boolean isNullFirm() {
		return this.subType < 0;
	}

	public final boolean isPlaceholder() {
		return this.subType == -1;
	}

	public final boolean isSpecial() {
		// hasSecondary and addSprites treat -2 and -5 as special forms.
		return this.subType == -2 || this.subType == -5;
	}

	public final boolean isOil() {
		return this.subType == SiteRegistry.oilSite.typeId;
	}

	public final boolean hasSecondary() {
		return !this.isSpecial() && this.secondaryType != -3;
	}

	public final byte getKind() {
		// A subType of 0 also yields -1, the same as the negative non-placeholder types.
		return this.isPlaceholder() ? (byte) 1 : this.subType <= 0 ? (byte) -1 : this.getFirmType().kind;
	}

	/**
	 * Adds one to out1 at each employed laborer's kind and one to out2 at each other laborer's
	 * kind; both arrays must be long enough for every kind value.
	 */
	public final void tallyKinds(final short[] out1, final short[] out2) {
		if (workers != null) {
			int i = 0;
			for (Laborer[] workers2 = (Laborer[])this.workers.getItems(); i < this.workers.size(); i++) {
				final Laborer worker;
				if ((worker = workers2[i]).isEmployed()) {
					out1[worker.getKind()]++;
				} else {
					out2[worker.getKind()]++;
				}
			}
		}
	}

	/**
	 * Copies the laborers of the given kind to the front of workers2 and returns how many were
	 * copied; the caller sizes workers2.
	 */
	public final int collectByType(final byte kind, final Laborer[] workers2) {
		int result = 0;
		if (this.workers != null) {
			Laborer[] worker = (Laborer[]) this.workers.getItems();
			for (int i = 0; i < this.workers.size(); i++) {
				if (worker[i].kind == kind) {
					workers2[result++] = worker[i];
				}
			}
		}
		return result;
	}

	public final boolean isBroken() {
		// The broken icon in renderAt depends on this toggledValue of -1.
		return this.toggledValue == -1;
	}

	public final boolean isDerelict() {
		// A firm counts as derelict when its own subType resolves to the base site.
		return SiteRegistry.getById(this.subType) == SiteRegistry.baseSite;
	}

	public final boolean isWarehouseOrBase() {
		return this.subType == SiteRegistry.warehouseSite.typeId
				|| this.subType == SiteRegistry.baseSite.typeId;
	}

	public static byte getDefaultCode() {
		return 0;
	}

	public final byte getState2() {
		return this.value;
	}

	public final boolean getValueFlag() {
		return this.valueFlag;
	}

	@Override
	public final ArrowStyle getSize() {
		return ArrowStyle.LARGE;
	}

	public final boolean isPlaceholderOrMaintenance() {
		return this.subType == -1 || this.getFirmType() == SiteRegistry.maintenanceSite;
	}

	public final boolean needsOwnerCheck() {
		// True while requiredKind is 0 and this firm is not the manager's selected unit.
		return this.requiredKind == 0 && this.id != this.getManager().selectedUnitId;
	}

	@Override
	public final void renderWith(final DrawPipe gl, final PathSearch path) {
		int fillColor = -1;
		// Outline color: gray when inactive, white in blinking phases once restUntil has passed,
		// otherwise the light color for this entity's type.
		PathDrawer.drawCell(gl, path, this.slot, this.direction, this.category,
				!this.active ? -10461088
						: this.restUntil != 0 && GameEngine.instance.clientWorld.clock > this.restUntil
								&& GameUtil.blinkPhase(200) ? -1 : Theme.lightColors[this.type]);
		// Checks the traffic bits of the neighbor tile this firm faces, for this firm's type.
		final boolean hasTraffic = GameEngine.instance.clientWorld.grid
				.getTrafficBits(this.slot + Direction.NEIGHBOR_OFFSETS[this.direction], this.type) != 0;
		// With no traffic ahead, and a value other than -2, a red marker flashes for 100 ms of
		// every 800 ms.
		if (!hasTraffic && this.value != -2 && SystemClock.uptimeMillis() % 800L < 100L) {
			PathDrawer.drawPart(gl, this.slot, this.direction, path, -65536); // red
		}
		if (this.isPlaceholder()) { // ghost highlight
			if (this.secondaryType >= 0) {
				// Bit d of this mask selects the neighbor in Direction8 direction d to highlight
				// around the ghost.
				final byte dirMask = SiteRegistry.allSites[this.secondaryType].lookupCode(this.direction);
				final int tileIndex = this.slot;
				if (!this.active) {
					fillColor = -10461088;
				}
				gl.drawSubtextureAt(Textures.TileSprites.highlight, path.unpackPixelX(tileIndex), path.cellAt(tileIndex),
						fillColor);
				for (byte d = 0; d < 8; d++) {
					// For example, a mask of 0b101 highlights the neighbors in directions 0 and 2.
					if ((1 << d & dirMask) != 0) {
						final int tile = Direction8.NEIGHBOR_OFFSETS[d] + tileIndex;
						gl.drawSubtextureAt(Textures.TileSprites.highlight,
								path.unpackPixelX(tile), path.cellAt(tile), fillColor);
					}
				}
			} else {
				AppUtil.logWarning("CFirm::" + this.toString() + " type=" + this.subType + " secondaryType=" + this.secondaryType);
			}
		}
	}

	@Override
	public final void renderAt(final DrawPipe gl, final int param, final int y) {
		final int clock = GameEngine.instance.clientWorld.clock;
		// An inactive placeholder returns here, skipping status icons, the tool callback and all
		// animations.
		if (this.isPlaceholder()) {
			if (!this.active) {
				return;
			}
			// Progress bar whose fill comes from resetValue converted to a float.
			PathDrawer.drawFrame(gl, param, y, 60, 8, MathUtil.byteToFloat(this.resetValue),
					-2039584, -805306368, -1869574000, 2);
		}
		if (this.active) {
			if (this.inCurrentRegion || AppLinks.debug) {
				if (!this.valueFlag) {
					// Status icon chosen by value, drawn only while valueFlag is false; values
					// without a case draw nothing.
					switch (this.value) {
						case -2: {
							gl.drawSubtexture(Textures.Icons.pausedIcon, param, y - 32);
							break;
						}
						case -1: {
							gl.drawSubtexture(Textures.Icons.statusIcons[1], param, y - 32);
							break;
						}
						case 1: {
							gl.drawSubtexture(Textures.Icons.statusIcons[3], param, y - 32);
							break;
						}
						case 2: {
							gl.drawSubtexture(Textures.Icons.statusIcons[4], param, y - 32);
							break;
						}
					}
					if (this.isBroken()) {
						if (this.value != -2) {
							gl.drawSubtexture(Textures.Icons.brokenIcon, param, y - 16);
						}
					}
				}
			}
		}
		BaseTool tool = GameEngine.instance.world.currentState;
		if (tool != null) {
			tool.onPointerEvent(gl, this, param, y);
		}
		int frame;
		if (this.spawnTick + ANIMATION_SPAN > clock) {
			// Frame index is the elapsed ticks divided by 10; for example, spawnTick 100 and clock
			// 125 give frame 2. A negative elapsed time draws nothing.
			if ((frame = (clock - this.spawnTick) / 10) >= 0) {
				gl.drawSubtextureRect(Textures.Icons.spawnFrames[frame], param, y, 320, 320, -1);
			}
		}
		if (this.requiredKind != 0) {
			// The build animation advances one frame every 5 ticks.
			frame = (clock / 5) % Textures.Icons.buildFrames.length;
			// Remaining fraction of the build; for example, requiredKind 1 and category 4 give
			// 0.75, which selects the translucent color.
			final float top = 1.0f - (float) this.requiredKind / this.getCategory();
			final int color;
			if (top < 0.5) {
				color = -1;
			} else {
				color = 2013265919;
			}
			gl.drawSubtextureRect(Textures.Icons.buildFrames[frame], param, y - 20, 320, 320, color);
			PathDrawer.drawFrame(gl, param, y + 40,
					60, 10, top, -16711936, -805306368, -1870659584, 2);
		}
		byte action = this.action;
	}

	@Override public final short getDepthOffset() {
		// Returns -1 unless toggledValue is 1 and the subType has a site; in that case it returns
		// the site's time.
		return (short) ((this.toggledValue != 1 || SiteRegistry.getById(this.subType) == null) ? -1
				: (int) SiteRegistry.getById(this.subType).time);
	}

	@Override public final int computeYield(final int param, final PathSearch path) {
		return DEFAULT_PACKED;
	}

	/**
	 * Writes this firm's sprites into buffer starting at idx and returns the next free index.
	 * Inactive firms are grayed when they are in the current region or have a role.
	 */
	public final int addSprites(final Sprite[] buffer, final int idx, final PathSearch p, final int x, final int y, int color) {
		int i = idx;
		if (!this.active) {
			if (this.inCurrentRegion || this.hasRole()) {
				color = -10461088;
			}
		}
		switch (this.subType) {
		case -2: {
			// Special type -2 draws its secondary site's sprites, in a fixed gray that is darker
			// when inactive.
			i = Sprite.addSprites(this.getGroup(this.secondaryType, p.orientation),
					this, buffer, i, x, y, y, this.active ? -6250400 : -10461088);
			break;
		}
		case -5: {
			final Sprite sprite2;
			(sprite2 = buffer[i]).setWithRenderer(x, y, y, Textures.Icons.placeholderSprite, this);
			i++;
			break;
		}
		case -1: {
			if (this.clearedValue == 2) {
				final SubtextureGroup group = Textures.Icons.placeholderGroups[0];
				final int max = group.count();
				// i and j advance together, so one sprite is written for each subtexture in the
				// group; only the first sprite carries this firm as renderer.
				for (int j = 0; j < max; i++, j++) {
					buffer[i].setFull(x, y, y + group.offsets[j], group.subtextures[j], (j == 0) ? this : null, color);
				}
				break;
			}
			final Sprite sprite;
			(sprite = buffer[i]).setWithRenderer(x, y, y, Textures.Icons.placeholderSprite, this);
			i++;
			break;
		}
		default: {
			i = Sprite.addSprites(this.getGroup(this.subType, p.orientation),
					this, buffer, i, x, y, y, color);
			break;
		}
		}
		return i;
	}

	/**
	 * Picks a texture at index animIndex * 4 + facing. Facing is the firm's direction rotated by
	 * the view orientation; for example, direction 1 with mirror 3 gives (1 - 3 + 4) % 4 = 2. A
	 * negative type yields the empty group.
	 */
	private SubtextureGroup getGroup(final byte aidCheck, final byte mirror) {
		int animIndex = 1;
		SubtextureGroup group;
		if (aidCheck < 0) {
			group = SubtextureGroup.EMPTY;
		} else {
			// A toggledValue of 8 or more carries a state in toggledValue - 8; missile and defense
			// sites map that state to their own frame layout.
			if (this.toggledValue >= 8) {
				int state = this.toggledValue - 8;
				if (aidCheck == SiteRegistry.missileSite.typeId) {
					return SiteRegistry.allSites[aidCheck].getTexture(
							(this.direction - mirror + 4) % 4 + ((state & 8) + (state - (mirror << 1) & 7)) * 4);
				}
				if (aidCheck == SiteRegistry.defenseSite.typeId) {
					final Site site = SiteRegistry.allSites[aidCheck];
					final int base = this.direction - mirror + 4;
					state--;
					return site.getTexture(base + (state - (mirror << 2) & 0xf) * 4);
				}
			}
			final Site site = SiteRegistry.allSites[aidCheck];
			final int idx = (this.direction - mirror + 4) % 4;
			if (this.subType == SiteRegistry.maintenanceSite.typeId) {
				// Maintenance firms show frame 0 unless toggledValue is 1 and the blink phase is
				// on.
				if (this.toggledValue != 1 || !GameUtil.blinkPhase(50)) {
					animIndex = 0;
				}
			} else {
				// A toggledValue of 1 cycles frames 1 to 4, moving every 10 ticks; a value of 8 or
				// more uses the stored state; anything else uses frame 0.
				animIndex = this.toggledValue == 1 ? (GameEngine.instance.clientWorld.clock / 10 % 4 + 1)
						: this.toggledValue >= 8 ? this.toggledValue - 8 : 0;
			}
			group = site.getTexture(animIndex * 4 + idx);
		}
		return group;
	}

	public final void sendValue(final byte command) {
		GameEngine.instance.messageFactory.setPieceByte(this.id, command);
	}

	public final void sendDrop() {
		GameEngine.instance.messageFactory.togglePiece(this.id);
	}

	public final void sendPair(final byte param1, final byte param2) {
		GameEngine.instance.messageFactory.setPieceBytes(this.id, param1, param2);
	}

	public final void sendClear() {
		GameEngine.instance.messageFactory.lockPiece(this.id);
	}

	public final void sendCount(final byte actionId, final int amount) {
		// amount is truncated to a byte before sending.
		GameEngine.instance.messageFactory.removePieceBytes(this.id, actionId, (byte) amount);
	}

	/**
	 * Counts non-null laborers that have a positive variant and are employed.
	 */
	public final int countActiveWorkers() {
		int n = 0;
		int i = 0;
		int size = this.workers.size();
		while (i < size) {
			final Laborer worker;
			if ((worker = (Laborer) this.workers.get(i)) != null) {
				if (worker.variant > 0) {
					if (worker.isEmployed()) {
						n++;
					}
				}
			}
			i++;
		}
		return n;
	}

	@Override
	public final byte getAnimation() {
		return this.isPlaceholder() ? (byte) 1 : (byte) 3;
	}

	public final int distanceTo(final Firm rhs) {
		// Distance between the two firms' tile slots.
		return GameUtil.manhattanDistance(this.slot, rhs.slot);
	}
}
