/*
 * A static registry of sound effects. register adds every named effect and each entry of the
 * sounds array to a sound set, while registerMinimal adds only the button sound. Both methods
 * store the sound manager singleton, make button the app-wide click sound and create a new game
 * view. Until one of them has run, setMusicVolume does nothing and isEnabled returns false.
 */
package com.quavezo.robotic.ui;

import com.quavezo.robotic.AppUtil;
import pka.android.engine.view.GameView;
import com.quavezo.robotic.free.R;
import pka.android.audio.Sound;
import pka.android.audio.SoundManager;
import pka.android.audio.SoundSet;

public final class Sounds {

	private static SoundManager manager;


	/*=========================================================================
		Sound effects
	=========================================================================*/

	public static final Sound[] sounds = {
		new Sound(R.raw.woodcut, true, 0),
		new Sound(R.raw.woodcut, true, 0),
		new Sound(R.raw.farm, true, 0),
		new Sound(R.raw.drill, true, 0),
		new Sound(R.raw.construct, true, 0),
		new Sound(R.raw.manufacture1, true, 0),
		new Sound(R.raw.manufacture_fuel, true, 0)
	};

	public static float[] volumes = {
		0.4f, 0.4f, 0.4f, 0.4f, 0.5f, 0.5f, 0.4f, 0.4f, 0.4f, 0.4f, 0.4f
	};

	/**
	 * Set to the length of the sounds array, seven, when the class loads; the first two entries of
	 * that array load the same woodcut resource as separate Sound objects.
	 */
	public static final short count = (short) sounds.length;

	public static final Sound message = new Sound(R.raw.msg, 4);

	public static final Sound button = new Sound(R.raw.button);

	/**
	 * Loads the same resource as button but is a separate Sound, added only by register;
	 * buttonTertiary does the same.
	 */
	private static Sound buttonSecondary = new Sound(R.raw.button);

	public static final Sound build = new Sound(R.raw.build);

	private static Sound buttonTertiary = new Sound(R.raw.button);

	/**
	 * A private Sound on the same resource as closeDetail, also added only in register.
	 */
	private static Sound closeDetailPrivate = new Sound(R.raw.close_detail_view);

	public static final Sound closeDetail = new Sound(R.raw.close_detail_view);

	public static final Sound fail = new Sound(R.raw.fail);

	public static final Sound win = new Sound(R.raw.win);

	public static final Sound fire = new Sound(R.raw.fire);

	public static final Sound explosionLarge = new Sound(R.raw.explosion_large, 2);

	public static final Sound explosionSmall = new Sound(R.raw.explosion_small, 2);

	public static final Sound produce = new Sound(R.raw.fx_produce);

	public static final Sound maintain = new Sound(R.raw.fx_maintain);


	/*=========================================================================
		Setup
	=========================================================================*/

	public static void register(final SoundSet set) {
		manager = SoundManager.INSTANCE;
		set.add(message);
		set.add(button);
		set.add(buttonSecondary);
		set.add(build);
		set.add(buttonTertiary);
		set.add(closeDetailPrivate);
		set.add(closeDetail);
		set.add(fail);
		set.add(win);
		set.add(produce);
		set.add(maintain);
		set.add(fire);
		set.add(explosionLarge);
		set.add(explosionSmall);

		// Every array entry is added, including both woodcut copies.
		for (Sound sound : sounds) {
			set.add(sound);
		}
		AppUtil.clickSound = button;
		AppUtil.gameView = new GameView();
	}

	public static void registerMinimal(final SoundSet set) {
		manager = SoundManager.INSTANCE;
		set.add(button);
		AppUtil.clickSound = button;
		AppUtil.gameView = new GameView();
	}

	public static void setMusicVolume(final float volume) {
		if (manager != null) {
			manager.setEnabledByVolume(volume);
		}
	}

	public static boolean isEnabled() {
		return manager == null ? false : manager.isEnabled();
	}

}
