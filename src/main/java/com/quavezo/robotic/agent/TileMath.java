package com.quavezo.robotic.agent;

import app.command.GameUtil;

/** The tile and color helpers of GameUtil under the name the board renderer uses. */
public final class TileMath extends GameUtil {
}
