/*
 * When pressed, writes the chosen savegame slot to a file in the host's files directory and opens
 * the system chooser to send that file with ACTION_SEND. The slot header supplies the road name
 * used in the file name. A missing header or an IOException stops the export with a log entry and
 * no chooser.
 */
package com.quavezo.robotic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavezo.robotic.road.store.RoadRecord;
import com.quavezo.robotic.savegame.SaveGameStore;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ExportSendItem extends TextButton 
{
   private ExportSavegameMenu owner;

   ExportSendItem(ExportSavegameMenu _owner, String itemText)
   {
      super(itemText);
      owner = _owner;
      setWidth(500);
   }

   @Override
   protected final void onPressChanged(boolean first)
   {
      try 
      {
         RoadRecord header = SaveGameStore.INSTANCE.loadSlot(owner.savegameSlot);
         if (header == null)
         {
            AppUtil.logWarning("exportSavegame: null header");
            return;
         }

         final Intent sendIntent = new Intent(Intent.ACTION_SEND);

         SimpleDateFormat dateFormat = new SimpleDateFormat("MMM-dd");
         String           dateString = dateFormat.format(new Date());
         // The name joins "Savegame", the road name with each ':' turned into '_', an underscore,
         // the month abbreviation and day from the "MMM-dd" pattern, and ".roboticplanet"; a road
         // "A:1" gives "SavegameA_1_" followed by that date text.
         String           filename   = 
            "Savegame" + header.roadName.replace(':', '_') + "_" + dateString + ".roboticplanet";

         OutputStream outputStream = owner.host.openFileOutput(filename, Context.MODE_WORLD_READABLE);
         SaveGameStore.INSTANCE.exportSlot(owner.savegameSlot, outputStream);

         sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         sendIntent.setType("text/plain");
         // getFileStreamPath resolves the same name that openFileOutput just wrote, so the
         // attached URI points at the exported file.
         sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(owner.host.getFileStreamPath(filename)));

         owner.host.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
      }
      catch (IOException ex)
      {
         AppUtil.logError(ex);
      }
   }  // onPress()
}  // class ExportSendItem
