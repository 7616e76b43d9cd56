/*
 * Labelled box around the workload chart, shown only while the robot screen's dirty flag is set.
 * Clicking it resets the workload help topic.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.LabeledBox;

import pka.android.sprite.Sprite;

final class WorkloadButton extends LabeledBox {
   private StorageContent owner;

   WorkloadButton(StorageContent content, String label, Sprite chart) {
      super(label, chart);
      this.owner = content;
   }

   @Override
   public final boolean isVisible() {
      return this.owner.owner.dirty;
   }

   @Override
   protected final void onClick(boolean pressed) {
      HelpTopics.workloadHelp.reset();
   }
}
