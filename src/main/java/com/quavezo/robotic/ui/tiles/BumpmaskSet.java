package com.quavezo.robotic.ui.tiles;

import com.quavezo.robotic.map.grid.ByteGrid;

import engine.android.opengl.texture.QuadSubtexture;

/** Terrain quads cut from one terrain picture, one list per bump mask. */
public final class BumpmaskSet {

	// Corner heights of the 7x7 sample terrain the terrain pictures show: every bump mask a map can
	// hold (all but 15) occurs in it on the ground level, the flat one twice (DiceRoller alternates two)
	public static final ByteGrid templateGrid = new ByteGrid(new byte[][] {
			{ 1, 0, 1, 0, 0, 1, 0, 1 },
			{ 1, 0, 0, 0, 1, 2, 1, 1 },
			{ 1, 0, 1, 1, 0, 1, 0, 1 },
			{ 0, 1, 0, 0, 1, 0, 1, 0 },
			{ 1, 1, 0, 0, 0, 0, 1, 0 },
			{ 0, 1, 1, 0, 0, 1, 0, 1 },
			{ 0, 0, 0, 1, 1, 1, 0, 0 },
			{ 1, 1, 0, 0, 1, 0, 1, 1 } });

	public final QuadSubtexture[][] subtextures;

	public BumpmaskSet(QuadSubtexture[][] subtextures) {
		this.subtextures = subtextures;
	}
}
