/*
 * A sized widget that draws its nine-patch frame and centers a single image inside it. Setting a
 * new image resizes the widget to the image plus its padding.
 */
package com.quavezo.robotic.ui.hud;

import pka.android.drawing.DrawPipe;
import pka.android.engine.sprite.widget.SizedWidget;
import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;

public class IconWidget extends SizedWidget {

	private Subtexture image;

	public IconWidget(NinePatch nextYieldFrame, Subtexture nextYieldIcon) {
		super(nextYieldFrame);
		setImage(nextYieldIcon);
	}

	public final void setImage(Subtexture image) {
		this.image = image;
		onTextureChanged();
	}

	@Override
	protected final void onTextureChanged() {
		// A null image keeps the previous size.
		if (image != null) {
			setSize(image.frameWidth + paddingRight + paddingBottom,
					image.frameHeight + paddingTop + paddingLeft);
		}
	}

	@Override
	public void visitBuffer(DrawPipe pipe) {
		super.visitBuffer(pipe);
		// The image is centered against width2 and height2. Example: a 40 px area with a 24 px
		// image places it 8 px in.
		if (image != null && isVisible()) {
			pipe.drawSubtexture(image, x + (width2 - image.frameWidth) / 2, y
					+ (height2 - image.frameHeight) / 2);
		}
	}

}
