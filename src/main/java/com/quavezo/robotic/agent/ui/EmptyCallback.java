package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.remote.command.ShortByteCommands;

final class EmptyCallback extends ShortByteCommands {
}
