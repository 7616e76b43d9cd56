package com.quavezo.robotic.world.sprite;

import com.quavezo.robotic.pathing.PathSearch;

import pka.android.drawing.DrawPipe;

/**
 * Draws the contents attached to a {@link Sprite}.
 */
public interface Renderer {

    void renderAt(DrawPipe pipe, int x, int y);

    void renderWith(DrawPipe pipe, PathSearch path);

    short getDepthOffset();

}
