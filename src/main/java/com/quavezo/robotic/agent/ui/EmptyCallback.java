/*
 * Command callback that adds no overrides to GameUtil; RobotStoragePanel returns it as its
 * callback.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

final class EmptyCallback extends GameUtil {
}
