/*
 * Popup advertising the full version, with an info text and an upgrade button stacked in a
 * BoxLayout. The first press in the process starts UpgradeRedirectChecker, which may replace
 * upgradeUrl with its redirect target. openUpgradeUrl then opens whatever upgradeUrl holds through
 * an ACTION_VIEW intent. Each press of the popup and each upgrade click is logged as a session
 * event.
 */
package com.quavezo.robotic;

import android.content.Intent;
import android.net.Uri;

import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import pka.android.app.GameActivity;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.service.session.SessionLogger;

public final class UpgradePopup 
   extends Popup
{
   /**
    * Static, and written by the UpgradeRedirectChecker thread; it starts as AppLinks.BUY_URI.
    */
   static Uri upgradeUrl = AppLinks.BUY_URI;

   /**
    * Static, so the redirect check runs once per process rather than once per popup.
    */
   private static boolean firstShow = true;
   private        TextButton          upgradeAction;
   private        GameActivity        host;

   public UpgradePopup(GameActivity _host, AnimatedPanel background)
   {
      super(background, Textures.Sprites.UPGRADE_ICON, 
            AppUtil.resources.getString(R.string.fullfeature), null);

      upgradeAction = new UpgradeButtonAction(this);

      RichTextView infoText = new RichTextView(Textures.Sprites.DEFAULT_FONT, 
            panelWidth, AppUtil.resources.getString(R.string.fullfeature_info));

      BoxLayout layout = new BoxLayout(false, new Sprite[]{infoText, upgradeAction});
      setWrapped(layout.setAlignment((byte) 1));
      host = _host;
   }

   protected final void openUpgradeUrl()
   {
      SessionLogger.INSTANCE.logEvent("UpgradeButton");

      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(upgradeUrl);
      host.startActivity(intent);
   }

   @Override
   public final void press()
   {
      super.press();

      SessionLogger.INSTANCE.logEvent("UpgradePopup");

      if (firstShow)
      {
         // Cleared before the checker starts, so a second press never launches another checker.
         firstShow = false;
         new UpgradeRedirectChecker().start();
      }
   }
}   // final class UpgradePopup
