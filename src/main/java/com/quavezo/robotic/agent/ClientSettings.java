package com.quavezo.robotic.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.level.LevelSet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

import pka.android.service.session.SessionLogger;
import pka.io.Flattenable;
import pka.io.ObjectCodec;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ClientSettings implements Flattenable {
	/** Context used to write the settings file. */
	public static Context context;
	/** Current settings. */
	public static ClientSettings instance;

	/** Random value created with new settings. */
	public long seed;
	/**
	 * resetDefaults sets this same value back.
	 */
	public int version = 43;
	/** Rendering quality level. */
	public int quality = 4;
	/** (0..1) */
	public float musicVolume = 0.5f;
	/** (0..1) */
	public float soundVolume = 1.0f;
	/** Codec used to store the settings. */
	private static final ObjectCodec serializer = new ObjectCodec();
	/** Schema of the stored settings. */
	public static final Schema settingsType = new AgentFactory(ClientSettings.class);
	/** Progress values; [1] and [2] hold the visited and unlocked masks when stored. */
	private int[] progress = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/** Checked against the seed by {@link #isChecksumValid()}. */
	private int salt;

	/** Loads the settings of the given activity, or creates new ones. */
	public static void init(Activity mainActivity) {
		context = mainActivity;
		// Must run before GameEngine is first used, because its constructor copies this instance.
		instance = loadOrCreate(mainActivity);
	}

	/** @return Restored settings, or new with default values. */
	private static ClientSettings loadOrCreate(Activity context) {
		ClientSettings p;
		try {
			// Any IOException, not only a missing file, replaces the stored settings with new
			// defaults.
			p = (ClientSettings) serializer.readTyped(context.openFileInput(".config"), settingsType);
		} catch (IOException e1) {
			if (e1 instanceof FileNotFoundException) {
				Log.d("sphdeb", "No ClientSettings found, create new");
			} else {
				AppUtil.logWarning("No ClientSettings found, create new", e1);
			}
			p = new ClientSettings();
			Random r = new Random();
			// The new seed and salt are drawn independently of each other.
			p.seed = r.nextLong();
			p.salt = r.nextInt();
			SessionLogger.INSTANCE.logEvent("NewSettings");
			// Saved at once, so the next start reads these values instead of creating new ones.
			p.save();
		}
		// progress[0] is used as a loop count in applyUnlocks, so a negative value is cut to 0.
		if (p.progress[0] < 0) {
			p.progress[0] = 0;
		}
		return p;
	}

	public final void save() {
		// Serialized on the shared static codec so concurrent saves do not interleave.
		synchronized (serializer) {
			try {
				// Mode 0 is Context.MODE_PRIVATE; the file is overwritten.
				serializer.writeTyped(this, ClientSettings.class, context.openFileOutput(".config", 0));
			} catch (IOException e) {
				AppUtil.logError(e);
			}
		}
	}

	public final boolean isChecksumValid() {
		// For example, seed 56 gives 56>>>3 = 7 and 7/7 = 1, so the salt must be 1.
		return salt == (int) ((seed >>> 3) / 7);
	}

	public final boolean isLowQuality() {
		return quality == 2;
	}

	public final boolean isHighQuality() {
		return quality == 4;
	}

	/** @return true if the quality is high enough for GPU effects and the device model is not excluded */
	public final boolean supportsGpuEffects() {
		return quality >= 3
			&& !Build.MODEL.contains("GT-S5660")
			&& !Build.MODEL.contains("S5830i");
	}

	/** @return true if music is enabled */
	public final boolean hasMusic() {
		return musicVolume > 0f;
	}

	/** Updates the music volume in settings and in the sound handlers */
	public final void setMusicEnabled(boolean state) {
		// Enabling always restores 0.5, not an earlier custom volume.
		musicVolume = state ? 0.5f : 0;
		Sounds.setMusicVolume(musicVolume);
		save();
	}

	public final int getUnlockMask() {
		return unlockMask;
	}

	/**
	 * Transient; it is persisted through progress[2] in write and read. The default unlocks levels
	 * 0 and 1.
	 */
	private transient int unlockMask = (1 << 0) | (1 << 1);

	/** @return true if the level with the given index is unlocked */
	public final boolean isUnlocked(int levelIndex) {
		// Java uses only the low 5 bits of the shift, so indexes must stay in 0..31, or they wrap
		// onto other levels.
		return (1 << levelIndex & unlockMask) != 0;
	}

	/** @return true if the level with the given index was visited */
	public final boolean wasVisited(int levelIndex) {
		return (1 << levelIndex & visitedMask) != 0;
	}

	/** Marks the level as visited and unlocks the levels that follow it; true if one of them is a special level. */
	private boolean visitAndUnlock(int levelIndex) {
		boolean delta = false;
		visitedMask |= 1 << levelIndex;
		// Checks both neighbors; -1 means there is none. Already-unlocked neighbors never set the
		// result.
		for (int i = 0; i < 2; i++) {
			int unlocked = LevelManager.loadLevels().getNeighbor(levelIndex, i);
			if (unlocked != -1 && !isUnlocked(unlocked)) {
				unlockMask |= 1 << unlocked;
				if (LevelSet.hasFlag(unlocked)) {
					delta = true;
				}
			}
		}
		return delta;
	}

	public final void unlock(int levelIndex) {
		unlockMask |= 1 << levelIndex;
	}

	public final boolean visit(int levelIndex) {
		boolean delta;
		// Index 1 << 10 (1024) is neither recorded nor saved.
		if (levelIndex == 1 << 10) {
			delta = false;
		} else {
			delta = visitAndUnlock(levelIndex);
			save();
		}
		return delta;
	}

	/**
	 * Transient; it is persisted through progress[1].
	 */
	private transient int visitedMask = 0;

	public final void setQuality(int newQuality) {
		quality = newQuality;
		save();
	}

	public final boolean isLowestQuality() {
		return quality == 0;
	}

	public final void resetDefaults() {
		version = 43;
		save();
	}

	public final void setUnlockMask(int properties) {
		this.unlockMask = properties;
	}

	/**
	 * A zero mask is rebuilt by replaying the first progress[0] levels. Levels 0 and 1 (mask 3)
	 * are always unlocked afterwards.
	 */
	public final void applyUnlocks() {
		if (unlockMask == 0) {
			for (int i = 0; i < progress[0]; i++) {
				visitAndUnlock(i);
			}
		}
		unlockMask |= 3;
	}

	@Override
	public final void write(ObjectWriter w) throws IOException {
		// The transient masks are copied into progress first, so they are written with it.
		progress[1] = visitedMask;
		progress[2] = unlockMask;
		w.writeLong(seed);
		w.writeInt(version);
		w.writeInts(progress);
		w.writeInt(salt);
		w.writeInt(quality);
		w.writeFloat(musicVolume);
		w.writeFloat(soundVolume);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		// Must read in exactly the order write uses; the version argument is not consulted.
		seed = reader.input.readLong();
		this.version = reader.input.readInt();
		// The stored array needs at least 3 entries, or the mask lookups below throw.
		progress = reader.readInts((int[]) null);
		salt = reader.input.readInt();
		quality = reader.input.readInt();
		musicVolume = reader.input.readFloat();
		soundVolume = reader.input.readFloat();
		visitedMask = progress[1];
		unlockMask = progress[2];
	}
}
