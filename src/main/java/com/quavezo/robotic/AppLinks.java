/*
 * Holds app-wide constants and small helpers: fixed share, purchase and store URIs, a debug flag,
 * a record-size check and the mapping from difficulty codes to localized names.
 */
package com.quavezo.robotic;

import android.net.Uri;

import com.quavezo.robotic.free.R;

public final class AppLinks {
    /**
     * Accepts exactly 1 or 2; any other byte, including 0 and negatives, is rejected.
     */
    public static boolean isValidMode(byte recordSize) {
        return recordSize == 1 || recordSize == 2;
    }

    /**
     * Code 0 names medium, 1 easy and 2 hard; any other code yields "?" rather than throwing, so a
     * label built from it never fails.
     */
    public static String difficultyName(int difficulty) {
        String name;
        switch (difficulty) {
            case 0:
                name = AppUtil.resources.getString(R.string.difficulty_medium);
                break;
            case 1:
                name = AppUtil.resources.getString(R.string.difficulty_easy);
                break;
            case 2:
                name = AppUtil.resources.getString(R.string.difficulty_hard);
                break;
            default:
                name = "?";

        }
        return name;
    }

    static {
        GameScreen initialScreen = GameScreen.LEVELSELECT;
    }

    public static final Uri SHARE_URI = Uri.parse("http://game.studio.example/share"),
            BUY_URI = Uri.parse("http://game.studio.example/buyfull"),
            MARKET_URI = Uri.parse("market://details?id=com.quavezo.robotic.free");
    public static boolean debug = false;
}
