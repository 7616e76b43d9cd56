/*
 * A vertical strip of four integer sliders for map size, hilliness, resources and forest; generate
 * turns their positions into MapGenerator arguments. Size is passed as is, and each of the other
 * three is a 1-based index into a five-step table. getSliderValue and setSliderValue address
 * sliders by their position in the strip, and appendSummary writes each label with its value.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.data.mapgen.MapGenerator;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.level2.Level;

import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.sprite.Sprite;
import pka.android.ui.control.IntSlider;

public final class LevelSettings extends ArrangedStrip {
	private static float[] hillinessValues = { 0.03f, 0.04f, 0.06f, 0.08f, 0.10f };
	private static float[] forestValues = computeSteps(0.0005f);
	/**
	 * Gives five evenly spaced steps from half to one and a half times the middle, with the middle
	 * at index 2. For 0.0005 they are 0.00025, 0.000375, 0.0005, 0.000625 and 0.00075.
	 */
	private static float[] computeSteps(float middle) {
		float[] result = new float[5];
		for (int i = 0; i < result.length; i++) {
			result[i] = middle / 2 + i * (middle / 4);
		}
		return result;
	}
	private static float[] resourceValues;
	static {
		computeSteps(0.015f);
		resourceValues = computeSteps(0.0025f);
		computeSteps(0.0015f);
	}
	private IntSlider sizeSlider;
	private IntSlider hillinessSlider;
	private IntSlider resourcesSlider;
	private IntSlider forestSlider;

	public static final NinePatch sliderTexture = new NinePatch(Textures.Sprites.sliderFrame);
	public static final BitmapFont sliderColor = Textures.Sprites.font;

	public LevelSettings() {
		// Size runs from 56 to 76 in steps of 4 and starts at 64. The other sliders run from 1 to
		// 5 and start at 3, which selects the middle table entry.
		sizeSlider = new IntSlider(56, 76, 4, sliderTexture).withFont(sliderColor).withLabel(AppUtil.resources.getString(R.string.levelgenerate_size)).withAction();
		hillinessSlider = new IntSlider(1, hillinessValues.length, 1, sliderTexture).withFont(sliderColor).withLabel(AppUtil.resources.getString(R.string.levelgenerate_hilliness)).withAction();
		resourcesSlider = new IntSlider(1, resourceValues.length, 1, sliderTexture).withFont(sliderColor).withLabel(AppUtil.resources.getString(R.string.levelgenerate_resources)).withAction();
		forestSlider = new IntSlider(1, forestValues.length, 1, sliderTexture).withFont(sliderColor).withLabel(AppUtil.resources.getString(R.string.levelgenerate_forest)).withAction();
		setSprites(new Sprite[] { sizeSlider, hillinessSlider, resourcesSlider, forestSlider });

		sizeSlider.setValue(64);
		hillinessSlider.setValue(3);
		resourcesSlider.setValue(3);
		forestSlider.setValue(3);

		setVertical();
		refresh();
	}

	public static MapGenerator createGenerator() {
		return null;
	}

	/** Generates a level from the current slider values. */
	public Level generate() {
		// Slider values 1 to 5 map to table indices 0 to 4, so the default 3 selects hilliness
		// 0.06 and resources 0.0025.
		return new MapGenerator(getSliderValue(0), hillinessValues[getSliderValue(1) - 1],
				resourceValues[getSliderValue(2) - 1], forestValues[getSliderValue(3) - 1]).generate();
	}

	public int getSliderCount() {
		return sprites.size();
	}

	public int getSliderValue(int i) {
		return ((IntSlider) sprites.get(i)).getValue();
	}

	public void setSliderValue(int i, int value) {
		((IntSlider) sprites.get(i)).setValue(value);
	}

	public void appendSummary(StringBuilder dest) {
		boolean sliderValue1st = true;
		for (int i = 0, count = getSliderCount(); i < count; i++) {
			// The flag skips the separator before the first entry, so N sliders produce N - 1
			// commas.
			if (sliderValue1st) {
				sliderValue1st = false;
			} else {
				dest.append(", ");
			}
			dest.append(((IntSlider) sprites.get(i)).getLabel()).append(' ').append(getSliderValue(i));
		}
	}
}
