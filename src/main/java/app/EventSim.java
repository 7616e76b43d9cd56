package app;

import app.command.GameUtil;

/** The coordinate and text helpers of GameUtil under the name the simulation agents use. */
public final class EventSim extends GameUtil {
}
