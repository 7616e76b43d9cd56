/*
 * A contract for objects that fill a sprite array starting at a given count and draw overlay rows,
 * both with a path search.
 */
package com.quavezo.robotic.ui;

import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.world.sprite.Sprite;
import pka.android.drawing.DrawPipe;

public interface SpriteSource {

	int collect(Sprite[] sprites, int count, PathSearch pathing);

	void draw(DrawPipe pipe, PartRow[] overlays, PathSearch pathing);

}
