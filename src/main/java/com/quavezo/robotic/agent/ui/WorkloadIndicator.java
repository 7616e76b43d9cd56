/*
 * Single-bar chart on a 0 to 100 scale, sized 100 by 30. Its bar is the robot screen's buffer
 * while a robot is shown, and null otherwise.
 */
package com.quavezo.robotic.agent.ui;

import pka.android.chart.BarChart;
import pka.util.chart.BarData;

final class WorkloadIndicator extends BarChart {
   private StorageContent owner;

   WorkloadIndicator(StorageContent content) {
      super();
      this.owner = content;
      this.maxValue = 100.0F;
      this.width = 100;
      this.height = 30;
   }

   @Override
   public final int getBarCount() {
      return 1;
   }

   @Override
   public final BarData getBar(int index) {
      return this.owner.owner.robot == null?null:this.owner.owner.buffer;
   }
}
