/*
 * Writes each bin's item value and flag from a command into StoragePanel's arrays, using the bin
 * byte as the index.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

final class StorageBinCallback extends GameUtil {
   private StoragePanel owner;

   StorageBinCallback(StoragePanel panel) {
      super();
      this.owner = panel;
   }

   @Override
   public final void setShortByteBytes(short command, byte bin, short item, byte flag) {
      // bin must be 0 to 13, the length of both arrays.
      this.owner.binItems[bin] = item;
      this.owner.binFlags[bin] = flag;
      // the last bin marks the end of the update
      if(bin == 13) {
         this.owner.loaded = true;
      }
   }
}
