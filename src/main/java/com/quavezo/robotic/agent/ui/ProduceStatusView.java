/*
 * Draws the output slot of a ProduceScreen: the frame, the output icon and a state overlay. For a
 * site other than the robot site, it casts the site to FactorySite, draws that site's commodity
 * icon, and adds a stack icon for levels 2 and 3. For the robot site, it draws the large lab icon
 * chosen by the selected index and the screen's level, and skips it when the index is -1. State 1
 * tints the icon by progress and adds a progress bar. State 2 draws the icon with colour -1 and
 * adds a warning or ok badge depending on whether the target is broken.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.site.FactorySite;
import com.quavezo.robotic.site.SiteRegistry;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.CheckableButton;

final class ProduceStatusView extends CheckableButton {
    private ProduceScreen screen;
    private int offsetX;
    private int offsetY;

    ProduceStatusView(final ProduceScreen s, final Subtexture icon, final int x, final int y) {
        super(icon);
        this.screen = s;
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public final void visitBuffer(final DrawPipe buffer) {
        // Colour used for the icon when state is neither 1 nor 2.
        int color = -1721737120;
        final int x = this.x;
        final int y = this.y;
        final int w = this.width;
        if (this.screen.state == 1 || this.screen.state == 2) {
            buffer.drawSubtexture(Textures.Sprites.slotFrame, x, y);
        } else {
            buffer.drawSubtexture(Textures.Sprites.slotFrame, x, y);
        }
        if (this.screen.robot != SiteRegistry.robotSite) {
            // The cast requires every bound site other than the robot site to be a FactorySite.
            final FactorySite site = (FactorySite) this.screen.robot;
            final Subtexture icon = Commodities.values[site.type].icon;
            final int x2 = this.offsetX + x;
            final int y2 = this.offsetY + y;
            if (this.screen.state == 1) {
                color = GameUtil.alphaFromFloat(this.screen.progress);
            } else if (this.screen.state == 2) {
                color = -1;
            }
            buffer.drawSubtextureAt(icon, x2, y2, color);
            switch (site.level) {
                case 2: {
                    // Centres a 24 px wide stack icon at the top of the slot. For example, w 48
                    // places it at x + 12.
                    buffer.drawSubtextureAt(Textures.Sprites.stackIcon, x + (w - 24) / 2, y, -1);
                    break;
                }
                case 3: {
                    buffer.drawSubtextureAt(Textures.Sprites.stackIconAlt, x + (w - 24) / 2, y, -1);
                    break;
                }
            }
        } else {
            // An index of -1 skips the lab icon entirely.
            final byte status = this.screen.selectedIndex;
            if (status != -1) {
                final Subtexture icon2 = Labs.LAB_ICONS_LARGE[status][this.screen.level];
                // The anchor is the slot's horizontal centre, with the vertical centre pushed down
                // by Theme.padding.
                final int x3 = x + this.width / 2;
                final int y3 = this.height / 2 + y + Theme.padding;
                if (this.screen.state == 1) {
                    color = GameUtil.alphaFromFloat(this.screen.progress);
                } else if (this.screen.state == 2) {
                    color = -1;
                }
                buffer.drawSubtextureAt(icon2, x3, y3, color);
            }
        }
        if (this.screen.state == 1) {
            // The bar is passed the slot's centre x and a y 6 px above the bottom. It is 10 px
            // narrower than the slot and 4 px tall, and is filled by progress.
            PathDrawer.drawBox(buffer, x + this.width / 2, this.height + y - 6, this.width - 10, 4, this.screen.progress, -1, -10461088, -16777216, 1);
        } else if (this.screen.state == 2) {
            Subtexture icon3;
            if (this.screen.target.isBroken()) {
                icon3 = Textures.Sprites.warningIcon;
            } else {
                icon3 = Textures.Sprites.okIcon;
            }
            // The badge is placed at the bottom-right corner, inset by slotSize.
            buffer.drawSubtexture(icon3, this.width + x - icon3.frameWidth - RobotScreen.slotSize, y + this.height - icon3.frameHeight - RobotScreen.slotSize);
        }
    }
}
