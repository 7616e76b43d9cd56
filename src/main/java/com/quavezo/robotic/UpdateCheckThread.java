/*
 * Background thread that asks an update server for the latest version code and an optional notice.
 * It sends the package name, a fixed version string, an edition tag, device maker and model, OS
 * release and a checksum flag as encoded query parameters. If the first response line exceeds the
 * installed versionCode, the main menu's update flag is set. A second line starting with "msg:"
 * becomes a notice shown once the main menu has a game.
 */
package com.quavezo.robotic;

import android.os.Build;

import com.quavezo.robotic.agent.ClientSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import pka.android.core.util.UrlEncoder;

final class UpdateCheckThread extends Thread {
    private RoboticPlanetActivity activity;

    UpdateCheckThread(RoboticPlanetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String packageName = activity.getPackageName();
            UrlEncoder encoder = new UrlEncoder();
            String url = "https://update.studio.example/version?p=" +
                    encoder.encode(packageName) +
                    "&v=" + encoder.encode("0.4.8") +
                    "&t=" + encoder.encode("lite") +
                    "&m=" + encoder.encode(Build.MANUFACTURER + ":" + Build.MODEL) +
                    "&o=" + encoder.encode(Build.VERSION.RELEASE) +
                    "&l=" + (ClientSettings.instance.isChecksumValid() ? 1 : 0)
                    ;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream()));
            // A missing or non-numeric first line makes parseInt throw, and the catch-all below
            // then ends the thread without any notice.
            if (Integer.parseInt(reader.readLine()) > activity.getPackageManager().getPackageInfo(packageName, 0).versionCode)
                MainMenuScreen.updateAvailable = true;
            String message = reader.readLine();
            reader.close();
            if (message != null && message.startsWith("msg:")) {
                message = message.substring(4);
                String title = "";
                // Text before the first '|' becomes the title and the rest the body; e.g.
                // "msg:Hi|Body" gives title "Hi" and body "Body", while with no '|' the title
                // stays empty.
                int index = message.indexOf('|');
                
                if (index != -1) {
                    title = message.substring(0, index);
                    index++;
                    message = message.substring(index);
                }
                // Polls every 100 ms until the activity has a main menu screen that reports a
                // game, since the notice is shown there.
                while (activity.mainMenuScreen == null || !activity.mainMenuScreen.hasGame())
                    sleep(100);

                activity.mainMenuScreen.showNotice(title, message);
            }
        } catch (Throwable ignored) {
        }
    }
}
