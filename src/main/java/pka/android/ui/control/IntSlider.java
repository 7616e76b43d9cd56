/*
 * Draws one block per step, from the minimum up to the current value, over a nine-patch track. An
 * optional label sits on the left and the numeric value on the right. withLabel and withAction
 * reserve width for these and recompute the block width, and both need withFont called first. A
 * touch maps its x offset to a slot and sets the value from it.
 */
package pka.android.ui.control;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;

/**
 * Progress-bar like widget that has fixed entry length.
 * <p>
 * Optionally can show a label and the current value.
 */
public class IntSlider extends Sprite {
	private BitmapFont font;
	private NinePatch track;
	private int labelWidth;
	private String label;
	private int actionWidth;
	private int sliderWidth;
	private int width;
	private int height;
	private int value;
	private int max;
	private int min;
	private int step = 1;

	public IntSlider() {

	}

	public IntSlider(int lowerBound, int upperBound, int i, NinePatch diagram) {
		this.min = lowerBound;
		this.max = upperBound;
		this.step = i;
		this.track = diagram;
		width = 570;
		height = 48;
		updateSliderWidth();
	}

	public final IntSlider withFont(BitmapFont font) {
		this.font = font;
		return this;
	}

	public final IntSlider withAction() {
		assert font != null;
		actionWidth = 50;
		updateSliderWidth();
		return this;
	}

	public final IntSlider withLabel(String name) {
		assert font != null;
		this.label = name;
		labelWidth = 200;
		updateSliderWidth();
		return this;
	}

	public final String getLabel() {
		return label;
	}

	private void updateSliderWidth() {
		// All steps share the track width minus the label, the value area and an 8-pixel inset on
		// each side, with a 5-pixel gap per block. Example: width 570, no label or value, range
		// 0..10 step 1 gives 11 steps and (570 - 16) / 11 - 5 = 45.
		this.sliderWidth = (width - labelWidth - actionWidth - 8 * 2) / getSteps() - 5;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		if (label != null) {
			font.drawString(buffer, x, y + (height - font.getLineHeight()) / 2, label);
		}
		getSteps();
		track.draw(buffer, x + labelWidth, y, width - labelWidth - actionWidth, height);
		int x = this.x + labelWidth + 8;
		int y = this.y + 8;
		int sliderHeight = this.height - 16;
		// The count includes the minimum itself, so a value equal to min shows one block; min 0,
		// step 2, value 4 gives 3 blocks.
		int selectedCount = (value - min) / step + 1;
		for (int i = 0; i < selectedCount; i++) {
			buffer.fillRect(x, y, sliderWidth, sliderHeight, 0x50707070);
			x += sliderWidth + 5;
		}
		if (actionWidth != 0) {
			font.drawInt(buffer, this.x + width - actionWidth + 8, this.y
					+ (height - font.getLineHeight()) / 2, value);
		}
	}

	private int getSteps() {
		// Counts both ends of the range: min 0, max 10, step 2 gives 6 steps.
		return (max - min) / step + 1;
	}

	public final int getValue() {
		return value;
	}

	@Override
	public final boolean handle(int offsetX, int offsetY, TouchState touch) {
		// Slot index is taken from the x offset past the label. Slots outside the step range leave
		// the value unchanged, yet the touch is still reported as handled.
		int slot = (offsetX - (labelWidth + 5)) / (sliderWidth + 5);
		if (slot >= 0 && slot < getSteps()) {
			this.value = slot * step + min;
		}
		return true;
	}

	public final void setValue(int i) {
		this.value = i;
	}
}
