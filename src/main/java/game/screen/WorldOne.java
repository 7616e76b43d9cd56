/*
 * Texture pack named World1 that declares a fixed set of single sprites and sprite arrays. read
 * fills their regions from serialized pack data, and fillFont sets linear filtering and edge
 * clamping on the texture, then registers every region with the pack. Both methods visit the
 * fields in one shared order, which must be the order the data was stored in.
 */
package game.screen;

import java.io.IOException;

import engine.android.opengl.texture.AssetTexture;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.TexturePack;
import pka.io.data.ObjectReader;

public final class WorldOne extends TexturePack {
	/**
	 * Five single sprites plus arrays totalling 265 entries give 270 regions, all read and
	 * registered.
	 */
	public final Subtexture			spriteA = new Subtexture();
	public final Subtexture			spriteGroupB[] = Subtexture.createArray(16);
	/**
	 * Private, yet still read and registered, so the stream position and the registration sequence
	 * stay aligned with the public sprites.
	 */
	private Subtexture				spriteW = new Subtexture();
	public final Subtexture			spriteGroupC[] = Subtexture.createArray(20);
	public final Subtexture			spriteGroupD[] = Subtexture.createArray(5);
	/**
	 * Private like spriteW, and kept in both sequences for the same reason.
	 */
	private Subtexture				spriteX = new Subtexture();
	public final Subtexture			spriteGroupE[] = Subtexture.createArray(3);
	public final Subtexture			spriteF = new Subtexture();
	public final Subtexture			spriteGroupG[] = Subtexture.createArray(6);
	public final Subtexture			spriteGroupH[] = Subtexture.createArray(5);
	public final Subtexture			spriteGroupI[] = Subtexture.createArray(6);
	public final Subtexture			spriteGroupJ[] = Subtexture.createArray(4);
	public final Subtexture			spriteGroupK[] = Subtexture.createArray(21);
	public final Subtexture			spriteGroupL[] = Subtexture.createArray(20);
	public final Subtexture			spriteM = new Subtexture();
	public final Subtexture			spriteGroupN[] = Subtexture.createArray(4);
	public final Subtexture			spriteGroupO[] = Subtexture.createArray(15);
	public final Subtexture			spriteGroupP[] = Subtexture.createArray(20);
	public final Subtexture			spriteGroupQ[] = Subtexture.createArray(20);
	public final Subtexture			spriteGroupR[] = Subtexture.createArray(20);
	public final Subtexture			spriteGroupS[] = Subtexture.createArray(20);
	public final Subtexture			spriteGroupT[] = Subtexture.createArray(20);
	public final Subtexture			spriteGroupU[] = Subtexture.createArray(20);
	public final Subtexture			spriteGroupV[] = Subtexture.createArray(20);

	@Override
	public final String getName() {
		return "World1";
	}

	@Override
	public final void read(ObjectReader all, int cv) throws IOException {
		// The base pack data comes first in the stream, and the sprite regions follow it.
		super.read(all, cv);
		
		// Each read consumes the next entries in order, so inserting, removing or reordering a
		// field here shifts every later sprite onto the wrong data.
		all.readInto(spriteA);
		all.readInto(spriteGroupB);
		all.readInto(spriteW);
		all.readInto(spriteGroupC);
		all.readInto(spriteGroupD);
		all.readInto(spriteX);
		all.readInto(spriteGroupE);
		all.readInto(spriteF);
		all.readInto(spriteGroupG);
		all.readInto(spriteGroupH);
		all.readInto(spriteGroupI);
		all.readInto(spriteGroupJ);
		all.readInto(spriteGroupK);
		all.readInto(spriteGroupL);
		all.readInto(spriteM);
		all.readInto(spriteGroupN);
		all.readInto(spriteGroupO);
		all.readInto(spriteGroupP);
		all.readInto(spriteGroupQ);
		all.readInto(spriteGroupR);
		all.readInto(spriteGroupS);
		all.readInto(spriteGroupT);
		all.readInto(spriteGroupU);
		all.readInto(spriteGroupV);
	}

	@Override
	public final void fillFont(AssetTexture resource) {
		// Linear min and mag filtering and clamp-to-edge on both axes apply to the whole atlas,
		// not to single sprites.
		resource.setMinFilterLinear();
		resource.setMagFilterLinear();
		resource.setWrapSClamp();
		resource.setWrapTClamp();
		
		// Adds the same fields in the same order as read, including the two private ones, so every
		// region read ends up in the pack.
		addSubtexture(spriteA);
		addSubtextures(spriteGroupB);
		addSubtexture(spriteW);
		addSubtextures(spriteGroupC);
		addSubtextures(spriteGroupD);
		addSubtexture(spriteX);
		addSubtextures(spriteGroupE);
		addSubtexture(spriteF);
		addSubtextures(spriteGroupG);
		addSubtextures(spriteGroupH);
		addSubtextures(spriteGroupI);
		addSubtextures(spriteGroupJ);
		addSubtextures(spriteGroupK);
		addSubtextures(spriteGroupL);
		addSubtexture(spriteM);
		addSubtextures(spriteGroupN);
		addSubtextures(spriteGroupO);
		addSubtextures(spriteGroupP);
		addSubtextures(spriteGroupQ);
		addSubtextures(spriteGroupR);
		addSubtextures(spriteGroupS);
		addSubtextures(spriteGroupT);
		addSubtextures(spriteGroupU);
		addSubtextures(spriteGroupV);
	}
}
