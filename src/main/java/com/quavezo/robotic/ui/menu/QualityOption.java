/*
 * Wraps a sprite and adds a text row beneath it. The low-quality label is drawn at the left edge
 * and the high-quality label is right-aligned. Both labels and the font are read once, when the
 * class loads.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.a.o.wrapper.WrapperWidget;
import pka.android.opengl.texture.font.BitmapFont;

final class QualityOption extends WrapperWidget {

  private static final String lowLabel = AppUtil.resources.getString(R.string.rendering_low_quality);
  private static final String highLabel = AppUtil.resources.getString(R.string.rendering_high_quality);

  private static BitmapFont qualityTexture = Textures.Sprites.labelFont;

  public QualityOption(Sprite sprite) {
    super(sprite);
  }

  @Override
  public final int getHeight() {
    // Reserves one font line below the wrapped sprite for the labels.
    return wrapped.getHeight() + qualityTexture.getLineHeight();
  }

  @Override
  public final void visitBuffer(DrawPipe buf) {
    wrapped.visitBuffer(buf);
    // The labels sit just under the wrapped sprite's bottom edge.
    int y = wrapped.getBottom();
    qualityTexture.drawString(buf, x, y, lowLabel);
    qualityTexture.drawStringRightAligned(buf, this.getRight(), y, highLabel, 0xFFFFFFFF);
  }
}
