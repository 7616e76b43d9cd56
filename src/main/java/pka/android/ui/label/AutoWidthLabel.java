package pka.android.ui.label;

import pka.android.renderer.GameRenderer;
import pka.android.opengl.texture.font.BitmapFont;

/**
 * A label that shows a value read from the renderer's profiler as a number.
 */
public final class AutoWidthLabel extends BaseLabel {
	private GameRenderer content;

	public AutoWidthLabel(BitmapFont font) {
		super(font);
	}

	public AutoWidthLabel() {
	}

	@Override
	public final int getContentWidth() {
		// Needs visitRenderer to have run first, since content is null until then. The cast
		// truncates the rate.
		return (int) content.getProfiler().rate;
	}

	@Override
	public final void visitRenderer(GameRenderer renderer) {
		content = renderer;
		super.visitRenderer(renderer);
	}
}
