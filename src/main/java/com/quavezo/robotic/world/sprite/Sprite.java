/*
 * Pooled draw entry. createArray preallocates sprites, and the set methods refill them with a
 * position, depth, texture, optional renderer and flag mask. compareTo and BY_DEPTH sort them by
 * ascending depth. addSprites spreads a multi-part texture group over consecutive pool slots.
 */
package com.quavezo.robotic.world.sprite;

import java.util.Comparator;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

/** Sprite base for the sorting scene rendering. */
public final class Sprite implements Comparable {

	/** Sprites are sorted by their depth. */
	public static Comparator BY_DEPTH = new DepthComparator();

    public int x, y;
    /** Sort key of the sprite. */
    public int depth;
    private Subtexture texture;
    /**
     * Mask ANDed into the flags passed to draw: -1 keeps all bits, and 0xF0F0F0F0 keeps the high
     * half of each byte.
     */
    private int flags;
    public Renderer renderer;

    @Override
	public final int compareTo (Object o2) {
    	Sprite sprite2 = (Sprite) o2;
		return depth - sprite2.depth;
	}

	public static Sprite[] createArray(int max) {
		Sprite[] sprites = new Sprite[max];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new Sprite();
		}
		return sprites;
	}

    public final void set(int x, int y, int depth, Subtexture texture) {
    	this.x = x; this.y = y; this.depth = depth; this.texture = texture;
    	// Clearing the renderer stops a reused sprite from keeping its previous one.
    	this.renderer = null;
    	flags = -1;
    }

    public final void setCleared(int x, int y, int depth, Subtexture texture) {
    	this.x = x; this.y = y; this.depth = depth; this.texture = texture;
    	this.renderer = null;
    	flags = 0xF0F0F0F0;
    }

    public final void setFull (int x, int y, int depth, Subtexture texture, Renderer renderer, int flags) {
		this.x = x; this.y = y; this.depth = depth; this.texture = texture; this.renderer = renderer;
		this.flags = flags;
	}

    public final void setWithRenderer(int x, int y, int depth, Subtexture texture, Renderer renderer) {
		this.x = x; this.y = y; this.depth = depth; this.texture = texture; this.renderer = renderer;
		flags = -1;
	}

	public final void draw(DrawPipe pointsBatch, int flags) {
    	// Example: 0xFF passed in with this.flags 0xF0F0F0F0 draws with 0xF0.
    	flags &= this.flags;
    	pointsBatch.drawSubtextureAt(texture, x, y, flags);
	}

	/** Fills sprites from <code>count</code> on with the group's parts; only the last one gets the renderer. Returns the new count. */
	public static int addSprites(SubtextureGroup group, Renderer onLast, Sprite[] sprites, int count, int x, int y, int depth, int flags) {
		// The caller must leave room for group.count() sprites from count on, and each part's
		// depth is depth plus its offset. Example: count 3 with two parts fills slots 3 and 4 and
		// returns 5; an empty group returns count unchanged.
		int max = group.count();
		for (int i = 0; i < max; i++, count++) {
			sprites[count].setFull(x, y, depth + group.offsets[i], group.subtextures[i], i == max - 1 ? onLast : null, flags);
		}
		return count;
	}

}
