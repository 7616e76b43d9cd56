package pka.android.ui.control;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;

/**
 * Rectangular progress bar with a grey frame and a white fill.
 */
public class ProgressBar extends SizedSprite {

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		buffer.fillRect(x, y, width, height, 0xFF606060);
		// One-pixel frame on each side. Example: width 102 and fraction 0.5 give a fill of 50,
		// capped at 100.
		int buffered = Math.min(width - 2, (int) (getFraction() * (width - 2)));
		buffer.fillRect(x + 1, y + 1, buffered, height - 2, 0xFFFFFFFF);
	}

	/**
	 * Overswing is not supported. NaN is mapped to 0.
	 * 
	 * @return 0..1
	 */
	public float getFraction() {
		// Always 0 here, so the bar draws empty unless this is overridden.
		return 0;
	}
}
