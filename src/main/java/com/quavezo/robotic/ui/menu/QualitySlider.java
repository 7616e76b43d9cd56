/*
 * Five-step quality slider framed by a nine-patch. It starts from the saved quality setting and
 * fills segments 0 to selected. A touch picks a segment from its x position.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.engine.sprite.widget.SizedWidget;
import engine.android.opengl.texture.NinePatch;

final class QualitySlider extends SizedWidget {

  private static int segmentWidth;
  private static int labelHeight;

  static {
    segmentWidth = Scaler.scale(26);
    labelHeight = Scaler.scale(14);
  }

  int selected = ClientSettings.instance.quality;

  public QualitySlider() {
    super(new NinePatch(Textures.Sprites.panelFrame));
    setPadding(8);
    // Five segments plus four 5-unit gaps (20 units), plus the padding.
    this.width2 = segmentWidth * 5 + 20 + paddingLeft + paddingRight;
    this.height2 = labelHeight + paddingBottom + paddingTop;
  }

  @Override
  public final void visitBuffer(DrawPipe drawPipe) {
    super.visitBuffer(drawPipe);

    int selectionX = x + paddingLeft;
    int y = this.y + paddingTop;

    // Inclusive bound: selected 2 fills three segments.
    for (int i = 0; i <= this.selected; i++) {
      drawPipe.fillRect(selectionX, y, segmentWidth, labelHeight, 1349546096);
      selectionX += segmentWidth + 5;
    }
  }

  @Override
  public final boolean hitTestChildren(int x, int y, TouchState event) {
    // Each segment plus its gap is segmentWidth + 5 wide. With segmentWidth 26, x - paddingLeft =
    // 70 gives 70 / 31 = 2. The result is then clamped to 0-4.
    this.selected = (x - paddingLeft) / (segmentWidth + 5);
    if (this.selected < 0) {
      this.selected = 0;
    }
    if (this.selected >= 4) {
      this.selected = 4;
    }

    // Every touch counts as handled, even when the value had to be clamped.
    return true;
  }
}
