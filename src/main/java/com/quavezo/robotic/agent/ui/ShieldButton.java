/*
 * Labelled box that wraps the revenue meter under the shield label. Any click, pressed or not,
 * resets the shield help topic.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.LabeledBox;

import pka.android.sprite.Sprite;

final class ShieldButton extends LabeledBox {
   ShieldButton(String label, Sprite content) {
      super(label, content);
   }

   @Override
   protected final void onClick(boolean pressed) {
      HelpTopics.shieldHelp.reset();
   }
}
