package com.quavezo.robotic.data.sprites;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;

/**
 * Sprites of the level select menu, filled by the sprites pack (Textures.SpritePack).
 */
public final class MenuSprites {

	public static final Subtexture[] buttonFontGlyphs = Subtexture.createArray(128);
	public static final Subtexture[] labelFontGlyphs = Subtexture.createArray(128);
	public static final BitmapFont buttonFont = new BitmapFont(buttonFontGlyphs, "Button");
	public static final BitmapFont labelFont = new BitmapFont(labelFontGlyphs, "Label");
	public static final Subtexture[] buttonFrame = Subtexture.createArray(9);
	public static final Subtexture[] titleFrame = Subtexture.createArray(9);
	public static final Subtexture buttonSprite = new Subtexture();
	public static final Subtexture arrowSprite = new Subtexture();
	public static final Subtexture zoomSprite = new Subtexture();
	public static final Subtexture nodeSprite = new Subtexture();
	public static final Subtexture flagSprite = new Subtexture();
	public static final Subtexture completedMark = new Subtexture();
	public static final Subtexture lockSprite = new Subtexture();
}
