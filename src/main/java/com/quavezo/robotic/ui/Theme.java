package com.quavezo.robotic.ui;

import com.quavezo.robotic.ui2.Textures;

import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;

/**
 * Shared colors, nine-patch frames and type icons, read statically by the UI. Its padding is
 * computed once at class load from Scaler, so Scaler.setFactor must run before Theme is first
 * used.
 */
public final class Theme {
	public static final int[] lightColors = new int[] { 0xffffffff, 0xff00ff33, 0xffff8800, 0xffffff20, 0xff20ffff };
	public static final int[] darkColors = new int[] { 0xffffffff, 0xff00cb00, 0xffff6200, 0xffc05020, 0xff88ffff };
	/** ninepatches */
	public static final NinePatch pieceTexture = new NinePatch(Textures.Sprites.pieceFrame);
	public static final NinePatch kingTexture = new NinePatch(Textures.Sprites.kingFrame);
	public static final NinePatch highlightTexture = new NinePatch(Textures.Sprites.highlightFrame);
	/**
	 * Uses the same frame as kingTexture.
	 */
	public static final NinePatch selectTexture = new NinePatch(Textures.Sprites.kingFrame);
	public static final NinePatch moveTexture = new NinePatch(Textures.Sprites.moveFrame);
	public static final NinePatch boardTexture = new NinePatch(Textures.Sprites.boardFrame);
	
	public static Subtexture getSubtexture(byte type) {
		// Type values are shifted by 2, so type -2 maps to the first icon.
		return Textures.Sprites.typeIcons[type + 2];
	}
	public static final int padding = Scaler.scale(4);
}
