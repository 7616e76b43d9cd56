/*
 * Holds the menu's images as a texture pack. The constructor creates every Subtexture and frame
 * array empty. read then fills them from an ObjectReader after the base pack's own data. fillFont
 * sets linear filtering and clamped wrapping on the AssetTexture and registers each subtexture
 * with the pack. Two BitmapFont styles are built in the constructor over the button and tiny
 * shadow frame arrays, so they exist before read has filled those arrays.
 */
package game.screen;

import java.io.IOException;

import engine.android.opengl.texture.AssetTexture;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.TexturePack;
import pka.android.opengl.texture.font.BitmapFont;
import pka.io.data.ObjectReader;

/**
 * Texture pack for the menu.
 */
public final class MenuScreen extends TexturePack {

	// Font frames
	private Subtexture[] buttonFrames;
	private Subtexture[] solidFrames;
	private Subtexture[] tinyShadowFrames;
	public final Subtexture[] panelFrames;

	public final Subtexture logo;
	public final Subtexture title;
	public final Subtexture background;
	public final Subtexture cursor;
	public final Subtexture pointer;

	public final Subtexture[] checkFrames;

	public final Subtexture toggleOn;
	public final Subtexture toggleOff;

	public final Subtexture sliderTrack;
	public final Subtexture sliderThumb;
	public final Subtexture scrollbar;

	/**
	 * Private single subtextures like this one are still read and registered like the public ones,
	 * but only this class can reach them.
	 */
	private Subtexture iconFrames;
	private Subtexture iconBgFrames;

	public final Subtexture playButton;
	public final Subtexture pauseButton;
	private Subtexture tileFrames;

	public final Subtexture backButton;
	public final Subtexture nextButton;

	private Subtexture barFrames;
	public final Subtexture progressBar;
	public final Subtexture progressFill;

	public final Subtexture[] starFrames;

	public final Subtexture badge;
	
	/**
	 * Corner and edge arrays hold nine frames each. read loads them right after panelFrames and
	 * before the digit, letter and symbol arrays, although the constructor creates them after
	 * those three.
	 */
	private Subtexture[] cornerFrames;
	private Subtexture[] edgeFrames;
	
	public final Subtexture[] digitFrames;
	public final Subtexture[] letterFrames;
	public final Subtexture[] symbolFrames;
	
	public final BitmapFont buttonStyle;
	public final BitmapFont tinyStyle;
	
	/**
	 * Default constructor.
	 */
	public MenuScreen() {
		super();
		// The three font arrays get 253 frames each, 759 in all. They are created here, before the
		// BitmapFonts at the end of the constructor that are given them.
		buttonFrames = Subtexture.createArray(253);
		solidFrames = Subtexture.createArray(253);
		tinyShadowFrames = Subtexture.createArray(253);
		panelFrames = Subtexture.createArray(9);
		digitFrames = Subtexture.createArray(9);
		letterFrames = Subtexture.createArray(9);;
		symbolFrames = Subtexture.createArray(9);;
		
		cornerFrames = Subtexture.createArray(9);;
		edgeFrames = Subtexture.createArray(9);;
		
		logo = new Subtexture();
		title = new Subtexture();
		background = new Subtexture();
		cursor = new Subtexture();
		pointer = new Subtexture();
		// Two check frames and, further down, six star frames are the only arrays here not sized 9
		// or 253.
		checkFrames = Subtexture.createArray(2);
		toggleOn = new Subtexture();
		toggleOff = new Subtexture();
		sliderTrack = new Subtexture();
		sliderThumb = new Subtexture();
		scrollbar = new Subtexture();
		iconFrames = new Subtexture();
		iconBgFrames = new Subtexture();
		playButton = new Subtexture();
		pauseButton = new Subtexture();
		tileFrames = new Subtexture();
		backButton = new Subtexture();
		nextButton = new Subtexture();
		barFrames = new Subtexture();
		progressBar = new Subtexture();
		progressFill = new Subtexture();
		starFrames = Subtexture.createArray(6);
		badge = new Subtexture();
		
		// Each font is given its frame array and a style name; buttonStyle and tinyStyle are the
		// handles kept for use outside this class.
		buttonStyle = new BitmapFont(buttonFrames, "Button");
		tinyStyle = new BitmapFont(tinyShadowFrames, "TinyShadow");
		// The solid font is created but not kept
		new BitmapFont(solidFrames, "Solid");
	}
	
	@Override
	public final String getName() {
		return "Menu";
	}
	
	@Override
	public final void read(ObjectReader in, int version) throws IOException {
		// The base pack's data is read first, so super.read must run before any subtexture is
		// filled.
		super.read(in, version);
		
		// Reads run strictly in stream order: moving, adding or removing one line shifts every
		// later field and misreads the rest of the pack.
		in.readFlattenableArrayInto(buttonFrames);
		in.readFlattenableArrayInto(solidFrames);
		in.readFlattenableArrayInto(tinyShadowFrames);
		in.readFlattenableArrayInto(panelFrames);
		
		in.readFlattenableArrayInto(cornerFrames);
		in.readFlattenableArrayInto(edgeFrames);
		in.readFlattenableArrayInto(digitFrames);
		in.readFlattenableArrayInto(letterFrames);
		in.readFlattenableArrayInto(symbolFrames);
		
		in.readFlattenableInto(logo);
		in.readFlattenableInto(title);
		in.readFlattenableInto(background);
		in.readFlattenableInto(cursor);
		in.readFlattenableInto(pointer);
		in.readFlattenableArrayInto(checkFrames);
		in.readFlattenableInto(toggleOn);
		in.readFlattenableInto(toggleOff);
		in.readFlattenableInto(sliderTrack);
		in.readFlattenableInto(sliderThumb);
		in.readFlattenableInto(scrollbar);
		in.readFlattenableInto(iconFrames);
		in.readFlattenableInto(iconBgFrames);
		in.readFlattenableInto(playButton);
		in.readFlattenableInto(pauseButton);
		in.readFlattenableInto(tileFrames);
		in.readFlattenableInto(backButton);
		in.readFlattenableInto(nextButton);
		in.readFlattenableInto(barFrames);
		in.readFlattenableInto(progressBar);
		in.readFlattenableInto(progressFill);
		in.readFlattenableArrayInto(starFrames);
		in.readFlattenableInto(badge);
	}
	
	@Override
	public final void fillFont(AssetTexture texture) {
		// The filter and wrap settings are set on the whole texture, so every subtexture
		// registered below shares linear filtering and clamped edges on both axes.
		texture.setMinFilterLinear();
		texture.setMagFilterLinear();
		texture.setWrapSClamp();
		texture.setWrapTClamp();
		
		// Registration follows the same order as read: frame arrays first, then the single
		// subtextures, with checkFrames and starFrames added at their read positions.
		addSubtextures(buttonFrames);
		addSubtextures(solidFrames);
		addSubtextures(tinyShadowFrames);
		addSubtextures(panelFrames);
		
		addSubtextures(cornerFrames);
		addSubtextures(edgeFrames);
		addSubtextures(digitFrames);
		addSubtextures(letterFrames);
		addSubtextures(symbolFrames);
		
		addSubtexture(logo);
		addSubtexture(title);
		addSubtexture(background);
		addSubtexture(cursor);
		addSubtexture(pointer);
		addSubtextures(checkFrames);
		addSubtexture(toggleOn);
		addSubtexture(toggleOff);
		addSubtexture(sliderTrack);
		addSubtexture(sliderThumb);
		addSubtexture(scrollbar);
		addSubtexture(iconFrames);
		addSubtexture(iconBgFrames);
		addSubtexture(playButton);
		addSubtexture(pauseButton);
		addSubtexture(tileFrames);
		addSubtexture(backButton);
		addSubtexture(nextButton);
		addSubtexture(barFrames);
		addSubtexture(progressBar);
		addSubtexture(progressFill);
		addSubtextures(starFrames);
		addSubtexture(badge);
	}
}
