/*
 * Progress bar whose fraction is the container firm's resetValue converted by
 * MathUtil.byteToFloat, or 0 while the panel has no container.
 */
package com.quavezo.robotic.agent.ui;

import pka.android.ui.control.ProgressBar;
import pka.math.MathUtil;

final class ConstructionProgress extends ProgressBar {
   private ConstructionPanel panel;

   ConstructionProgress(ConstructionPanel owner) {
      super();
      this.panel = owner;
   }

   @Override
   public final float getFraction() {
      return this.panel.container == null?0.0F:MathUtil.byteToFloat(this.panel.container.resetValue);
   }
}
