/*
 * Shows the production state of a firm on a multi-input site: a title, then an input grid, a bar
 * icon and a status view placed side by side, plus a footer. setContainer binds the firm and its
 * MultiSite and recentres the bar between grid and status view. ProduceStateListener, returned as
 * the callback, writes state, selection, progress and doneMask into the package fields that the
 * grid and status view read when drawing. The panel is visible only while a firm is bound.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.site.MultiSite;

import pka.android.sprite.Sprite;
import pka.android.sprite.SubtextureSprite;
import pka.android.ui.control.CheckableButton;

/**
 * Shows the production state of a firm whose site takes several inputs.
 */
public final class ProduceScreen extends BasePanel {
    Firm target;
    MultiSite robot;

    /**
     * State code written by ProduceStateListener. The grid and status view draw differently for 0,
     * 1 and 2.
     */
    byte state;
    byte selectedIndex;
    /**
     * Bit n set means input n is not flagged as missing while state is 0.
     */
    byte doneMask;
    /**
     * Progress converted from a byte by the listener. In state 1 it drives the icon alpha and the
     * progress bar.
     */
    float progress;
    /**
     * Copied from the firm's type. The status view uses it as the second index into the large lab
     * icons.
     */
    int level;

    private ProduceInputGrid inputGrid;
    private SubtextureSprite statusIcon;
    private CheckableButton statusView;

    @Override
    public final ShortByteCommands getCallback() {
        return listener;
    }

    /**
     * Field initialisers run before the constructor body, so the listener exists as soon as the
     * screen is built.
     */
    private GameUtil listener = new ProduceStateListener(this);

    @Override
    public final CharSequence getTitle() {
        return AppUtil.resources.getText(R.string.produce);
    }

    @Override
    public final void setContainer(final Firm firm) {
        // A null firm, or one whose site is not a MultiSite, clears target and robot. state,
        // doneMask and level keep their previous values.
        if(firm!=null&&firm.getSite()instanceof MultiSite) {
            target =firm;
            robot = (MultiSite)firm.getSite();
            level=firm.type;
            // Centres the bar icon in the gap between the grid's right edge and the status view's
            // x. For example, right 100, x 160 and width 20 give (100 + 160 - 20) / 2 = 120,
            // leaving 20 px on each side.
            int i=(inputGrid.getRight()+statusView.x-statusIcon.getWidth())/2;
            statusIcon.setX(i);
        } else {
            target=null;
            robot=null;
        }
    }

    @Override
    public final Sprite getContent() {
        return this;
    }

    @Override
    public final boolean isVisible() {
        return target!=null;
    }

    public ProduceScreen() {
        // Padding that centres the first commodity's icon inside a slot frame. For example, frame
        // 48 and icon 32 give 8 on each side.
        final int gap = (Textures.Sprites.slotFrame.frameWidth - Commodities.values[0].icon.getWidth()) / 2;
        final int gap2 = (Textures.Sprites.slotFrame.frameHeight - Commodities.values[0].icon.getHeight()) / 2;
        this.visible = true;
        final Sprite[] subs = new Sprite[5];
        subs[0] = new SubtextureSprite(Textures.Sprites.produceTitle, Scaler.scale(2));
        inputGrid = new ProduceInputGrid(this);
        subs[1] = inputGrid;
        statusIcon = new SubtextureSprite(Textures.Sprites.produceBar);
        subs[2] = statusIcon;
        statusView = new ProduceStatusView(this, Textures.Sprites.slotFrame, gap, gap2);
        subs[3] = statusView;
        subs[4] = new SubtextureSprite(Textures.Sprites.produceFooter, RobotScreen.panelPadding - Textures.Sprites.produceFooter.frameWidth);
        setSprites(subs);
        inputGrid.setPosition(Scaler.scale(6), 0);
        // Initial positions only; setContainer later moves the bar icon.
        statusIcon.setPosition(inputGrid.getRight(), 0);
        statusView.setPosition(statusIcon.getRight(), 0);
        layoutBounds();
    }
}
