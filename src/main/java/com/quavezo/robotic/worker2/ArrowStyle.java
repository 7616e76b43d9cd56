/*
 * Impact styles for a flying projectile sprite. NONE has no frames or sound, while SMALL and LARGE
 * pair explosion frames with the matching sound used once the flight has ended.
 */
package com.quavezo.robotic.worker2;

import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui2.Textures;
import pka.android.audio.Sound;
import engine.android.opengl.texture.Subtexture;

public enum ArrowStyle {

	NONE(null, null),
	SMALL(Textures.Arrows.smallExplosion, Sounds.explosionSmall),
	LARGE(Textures.Arrows.largeExplosion, Sounds.explosionLarge);

	Subtexture[] frames;
	Sound sound;

	ArrowStyle(Subtexture[] frames, Sound sound) {
		this.frames = frames;
		this.sound = sound;
	}

}
