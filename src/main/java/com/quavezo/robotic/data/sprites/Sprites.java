package com.quavezo.robotic.data.sprites;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;

/**
 * Sprites of the level list, filled by the sprites pack (Textures.SpritePack).
 */
public final class Sprites {

	public static final Subtexture[] smallFontGlyphs = Subtexture.createArray(128);
	public static final Subtexture[] headingFontGlyphs = Subtexture.createArray(128);
	public static final BitmapFont smallFont = new BitmapFont(smallFontGlyphs, "Small");
	public static final BitmapFont headingFont = new BitmapFont(headingFontGlyphs, "Heading");
	public static final Subtexture siteSlot = new Subtexture();
}
