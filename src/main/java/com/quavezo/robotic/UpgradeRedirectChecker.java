package com.quavezo.robotic;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a redirect of the upgrade link once, so later clicks open the final target.
 */
final class UpgradeRedirectChecker 
   extends Thread
{
   @Override
   public final void run()
   {
      try 
      {
         HttpURLConnection urlConnection = (HttpURLConnection)new URL(
               UpgradePopup.upgradeUrl.toString()).openConnection();

         // Redirects are not followed, so the Location header of the first response becomes the
         // new link.
         urlConnection.setInstanceFollowRedirects(false);
         String redirectUrl = urlConnection.getHeaderField("Location");

         // If there is no Location header, or anything fails, the link stays as it was.
         if (redirectUrl != null)
         {
            UpgradePopup.upgradeUrl = Uri.parse(redirectUrl);
         }
      } 
      catch (Exception ex) 
      {
      }
   }  // run()
}  // class UpgradeRedirectChecker
