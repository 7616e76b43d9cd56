/*
 * Keeps the activity and the level set in static state. setContext must run before the first
 * loadLevels, which opens the gzipped level asset through the activity and caches the decoded
 * LevelSet for later calls. Also maps level indices to five-digit codes and back.
 */
package com.quavezo.robotic.level;

import java.io.IOException;

import app.command.GameUtil;
import pka.io.ObjectCodec;

public final class LevelManager {
    private static pka.android.app.GameActivity context;
    private static pka.io.ObjectCodec registry;
    private static LevelSet levels;

    static {
        ObjectCodec codec = new ObjectCodec((byte) 0);
        codec.register(LevelSet.descriptor);
        registry = codec;
    }

    public static void setContext(pka.android.app.GameActivity context) {
        LevelManager.context = context;
    }

    public static pka.android.app.GameActivity getContext() {
        return context;
    }

    public static LevelSet loadLevels() {
        if (levels == null) {
            try {
                levels = (LevelSet) GameUtil.readGzipObject(registry, context.getAssets().open("dat/levels.dat"), LevelSet.class);
            } catch (IOException e) {
                // Levels stays null on failure, so the next call tries again.
                throw new RuntimeException();
            }
        }
        return levels;
    }

    public static String formatCode(int i) {
        return String.format("%05d", scramble(i));
    }

    // maps a level index to its five-digit code
    private static int scramble(int i) {
        // For example index 1 gives (11317 + 127913) % 100000 = 39230, and index 0 gives 11317.
        return (11317 + i * 127913) % 100000;
    }

    public static int findLevelIndex(int code) {
        // Only indices 1 to 3 that are also below size are tried, so a code for index 0 or for
        // index 4 and up gives -1.
        int limit = Math.min(4, loadLevels().size());

        for (int i = 1; i < limit; i ++) {
            if (scramble(i) == code)
                return i;
        }
        return -1;
    }
}
