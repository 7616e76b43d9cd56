/*
 * Draws grouped vertical bars for several data series inside the sprite's box, scaled so the
 * tallest value, or a fixed maxValue, reaches the padded height. Each sample gets one slot per
 * non-null series plus one empty slot as a gap. An optional font draws horizontal reference lines
 * labelled with each series' first value and the scale maximum.
 */
package pka.android.chart;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.android.opengl.texture.font.BitmapFont;
import pka.util.ColorUtil;
import pka.util.chart.BarData;

public class BarChart extends SizedSprite {
	public int[] colors = new int[] { 0xffe00000, 0xff00f000, 0xff0000f0 };
	public BarData[] bars = new BarData[1];
	public BitmapFont marker;
	/**
	 * NaN means scale to the largest series maximum; any other value fixes the top of the scale.
	 */
	public float maxValue = Float.NaN;
	protected int paddingX = 0;
	protected int paddingY = 0;
	public int barOffset = 0;

	public int getBarCount() {
		return bars.length;
	}

	public BarData getBar(int index) {
		return bars[index];
	}

	@Override
	public void visitBuffer(DrawPipe dp) {
		if (bars == null)
			return;
		int barCount = getBarCount();
		int samples = 0;
		float max = -Float.MAX_VALUE;
		int so = 0;
		for (int j = 0; j < barCount; j++) {
			BarData bar = getBar(j);
			if (bar == null)
				continue;
			float value = bar.getMaxValue();
			// The count of the last non-null series is used as the sample count for every series.
			samples = bar.getSampleCount();
			if (value > max)
				max = value;
			so++;
		}
		if (samples == 0)
			return;
		// A zero maximum becomes 1 so that hy stays finite.
		if (max == 0)
			max = 1;
		if (!Float.isNaN(maxValue))
			max = maxValue;
		// Example: width 400, paddingX 10, 10 samples, barOffset 0 and two series gives 380 / 10 /
		// 3 = 12 pixels per bar, with a 12-pixel gap after each pair.
		int dx = (width - (paddingX << 1)) / (samples - barOffset) / (so + 1);
		int height = this.height - paddingY * 2;
		float hy = height / max;
		// The right third of each bar is overdrawn in a darker shade.
		int shadowWidth = dx / 3;
		for (int j = 0; j < barCount; j++) {
			BarData bar = getBar(j);
			if (bar == null)
				continue;
			int color1 = colors[j];
			int color2 = ColorUtil.halveColor(color1);
			for (int i = barOffset; i < samples; i++) {
				int x2 = x + paddingX + ((i - barOffset) * (so + 1) + j) * dx;
				// Values are read from the end backwards, so sample 0 lands in the right-most
				// group and the barOffset highest-indexed samples are not drawn.
				int h = (int) (bar.getValue(samples - i - 1) * hy);
				int y2 = y + paddingY + height - h;
				dp.fillRect(x2, y2, dx, h, color1);
				if (shadowWidth > 0)
					dp.fillRect(x2 + dx - shadowWidth, y2, shadowWidth, h,
							color2);
			}
		}
		if (marker != null) {
			// Starting at -100 lets the first marker through unless it lies within one line height
			// of that value.
			int prev = -100;
			for (int j = 0; j < barCount; j++) {
				BarData bar = getBar(j);
				if (bar != null) {
					prev = drawMarker(dp, (int) bar.getValue(0), hy, prev);
				}
			}
			drawMarker(dp, (int)max, hy, prev);
		}
	}

	// Returns the scaled height of the drawn marker, or prev if it was skipped
	// for being too close to the previous one.
	private int drawMarker(DrawPipe dp, int value, float hy, int prev) {
		// The line runs from the left padding to three pixels short of the right edge, with the
		// number right-aligned on a translucent backdrop at that end.
		int h = (int) (value * hy);
		int fh = marker.getLineHeight();
		if (Math.abs(h - prev) < fh) return prev;
		int y2 = y + paddingY + this.height - paddingY * 2 - h;
		int x2 = x + paddingX;
		int x3 = x + width;
		int w = marker.measureNumber(value, 1);
		x3 -= 3;
		dp.fillRect(x2, y2, x3 - x2, 1, 0x40404040);
		dp.fillRect(x3 - w - 2, y2 - fh / 2, w + 4, fh,
				0x80000000);
		marker.drawNumberMinDigits(dp, x3, y2 - fh / 2, value);
		return h;
	}

}
