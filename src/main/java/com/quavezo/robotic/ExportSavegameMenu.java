/*
 * Popup titled for savegame export that holds a single send item. The item reads host and
 * savegameSlot only when pressed, so assigning them after the item is created is enough.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;
import pka.android.app.GameActivity;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.BoxLayout;

public final class ExportSavegameMenu
   extends Popup
{
   GameActivity host;
   int        savegameSlot;

   public ExportSavegameMenu(AnimatedPanel panel, GameActivity _host, int slot)
   {
      super(panel, "Export savegame", 500, null);

      setWrapped(new BoxLayout(false, 10,
            new Sprite[]{new ExportSendItem(this, "Send to developer")}));

      host = _host;
      savegameSlot = slot;
   }
}  // class ExportSavegameMenu
