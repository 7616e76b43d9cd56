/*
 * Builds a 640 by 640 intro group of five sprites and a ProgressDriver whose listener plays one
 * combined tween; callers fetch the driver through getAnimation to run it. The center sprite grows
 * from scale 0 to 1 over 3000 ms, and from 2200 ms the bottom sprite grows to 0.5 over 500 ms.
 * From 2000 ms the left and right sprites start position tweens toward targets built from their
 * own x, and the middle sprite follows 400 ms later.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;

import pka.android.schedule.tween.DelayTween;
import pka.android.schedule.tween.ParallelTween;
import pka.android.schedule.tween.PositionTween;
import pka.android.schedule.tween.ProgressDriver;
import pka.android.schedule.tween.ScalarTween;
import pka.android.schedule.tween.SequenceTween;
import pka.android.schedule.tween.easing.Easing;
import pka.android.schedule.tween.easing.EasingFunction;
import pka.android.sprite.ScalableSubtextureSprite;
import pka.android.sprite.SpriteGroup;

public final class IntroScene extends SpriteGroup {
	private ScalableSubtextureSprite centerSprite = new ScalableSubtextureSprite(Textures.Frames.introCenter);
	private ScalableSubtextureSprite bottomSprite = new ScalableSubtextureSprite(Textures.Frames.introBottom);
	private ScalableSubtextureSprite leftSprite = new ScalableSubtextureSprite(Textures.Frames.introLeft);
	private ScalableSubtextureSprite middleSprite = new ScalableSubtextureSprite(Textures.Frames.introMiddle);
	private ScalableSubtextureSprite rightSprite = new ScalableSubtextureSprite(Textures.Frames.introRight);
	private ProgressDriver animation = new ProgressDriver();

	public IntroScene() {
		setSprites(centerSprite, leftSprite, middleSprite, rightSprite, bottomSprite);
		setSize(640, 640);
		centerSprite.setPosition(320, 320);
		// Scale 0 keeps the center and bottom sprites invisible until their scale tweens grow
		// them.
		centerSprite.scale = 0;
		leftSprite.scale = 0.5f;
		leftSprite.setPosition(220, -400);
		middleSprite.scale = 0.5f;
		middleSprite.setPosition(320, -400);
		rightSprite.scale = 0.5f;
		rightSprite.setPosition(420, -400);
		bottomSprite.scale = 0;
		bottomSprite.setPosition(320, 420);

		// Shared in-quad easing for the three position tweens; both scale tweens use out-quad
		// instead.
		EasingFunction easing = Easing.inQuad;
		animation.listener = new ParallelTween(
			new ScalarTween(centerSprite, 1, 3000, Easing.outQuad),
			new SequenceTween(
				new DelayTween(2200),
				new ScalarTween(bottomSprite, 0.5f, 500, Easing.outQuad)
			),
			new SequenceTween(
				new DelayTween(2000),
				new ParallelTween(
					new PositionTween(leftSprite, leftSprite.x, easing),
					new PositionTween(rightSprite, rightSprite.x, easing),
					new SequenceTween(
						new DelayTween(400),
						new PositionTween(middleSprite, middleSprite.x, easing)
				))
			)
		);
	}

	public ProgressDriver getAnimation() {
		return animation;
	}
}
