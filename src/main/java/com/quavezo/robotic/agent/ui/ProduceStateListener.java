/*
 * Handles a quad command by copying its state, selected index and doneMask, plus its progress
 * converted from byte to float, into the ProduceScreen fields read when drawing; the id argument
 * is not used.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import pka.math.MathUtil;

final class ProduceStateListener extends GameUtil {
    private ProduceScreen screen;

    ProduceStateListener(final ProduceScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void setQuad(final short id, final byte state, final byte selected, final byte progress, final byte doneMask) {
        this.screen.state = state;
        this.screen.selectedIndex = selected;
        this.screen.progress = MathUtil.byteToFloat(progress);
        this.screen.doneMask = doneMask;
    }
}
