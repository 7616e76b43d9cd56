/*
 * Single-row grid of a ProduceScreen's input commodities, with one column per input code of the
 * bound multi-input site, or two empty columns when none is bound. Each cell draws the commodity
 * icon, faded in state 1 and hidden in state 2. It also shows a blinking warning while state is 0
 * and the input's bit in doneMask is clear. Selecting a cell builds a text entry, links it to the
 * commodity's recipe help when the code is valid, and presses it.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.BoardPanel;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;

final class ProduceInputGrid extends BoardPanel {
    private ProduceScreen screen;

    @Override
    protected final int getColumnCount() {
        // With no site bound, two columns are still laid out, and drawCellContent leaves them
        // empty.
        return this.screen.robot == null ? 2 : this.screen.robot.codes.length;
    }

    @Override
    protected final int getRowCount() {
        return 1;
    }

    ProduceInputGrid(final ProduceScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    protected final void drawCellContent(final DrawPipe buffer, final int n, final int row, final int x, final int y, final int w, final int h) {
        // The bounds check leaves columns beyond the site's input list empty.
        if (this.screen.robot != null && n < this.screen.robot.codes.length) {
            final byte id = this.screen.robot.codes[n];
            if (this.screen.state != 2) {
                // In state 1 the icon gets a fade colour from alphaFade(200); otherwise -1 is
                // passed as the colour.
                buffer.drawSubtextureAt(Commodities.values[id].icon, x + this.offsetX, y + this.offsetY, (this.screen.state == 1) ? GameUtil.alphaFade(200) : -1);
            }
            // The warning is drawn only on frames where blinkPhase(250) returns true.
            if (this.isInputMissing(n) && GameUtil.blinkPhase(250)) {
                final Subtexture icon = Textures.Sprites.warningIcon;
                buffer.drawSubtexture(icon, x + w - icon.frameWidth - RobotScreen.slotSize, y + h - icon.frameHeight - RobotScreen.slotSize - Scaler.scale(2));
            }
        }
    }

    private boolean isInputMissing(final int n) {
        // Shift binds tighter than &, so this tests bit n. For example, doneMask 0b101 with n = 1
        // gives 0, so input 1 counts as missing, but only while state is 0.
        return this.screen.state == 0 && (this.screen.doneMask & 1 << n) == 0x0;
    }

    @Override
    protected final void onCellSelected(final int i, final int j) {
        // Reads the code without a null check, so selecting a cell relies on a site being bound.
        final byte id = this.screen.robot.codes[i];
        final MenuButton item = GameEngine.instance.unitTable.buildText(AppUtil.resources.getString(this.isInputMissing(i) ? R.string.manufacture_input_missing : R.string.manufacture_input));
        if (Commodities.isValid(id)) {
            item.addAction(HelpTopics.recipeHelps[id]);
        }
        item.press();
    }
}
