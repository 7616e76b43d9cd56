/*
 * Per-slot production counts panel for firms on the robot site: a title caption above a slot grid,
 * an action dialog, and a byte-command visitor returned as the callback. setContainer binds a firm
 * only when its site is the robot site, and on each call it resets every count to -1 and the
 * selection to 0. isVisible reports whether a firm is bound. setCount stores a count locally and
 * forwards it to the bound firm, so it needs setContainer to have bound a firm first.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui.hud.TextCaption;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.site.SiteRegistry;

import java.util.Arrays;

import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;

/**
 * Robot production panel of the robot site.
 */
public final class AgentManufactureScreen extends SpriteGroup implements StorageSlotView {
    /**
     * Seven amounts, the same number as the slots allocated for slotCounts in the constructor.
     */
    static final byte[] amounts = {1, 2, 3, 4, 5, 10, 20};

    private Firm firm;
    int workerLevel;
    public byte[] slotCounts;
    public int selectedIndex;
    AgentActionDialog actionDialog;
    private SlotGridPanel grid;
    private TextCaption title;
    private GameUtil visitor;

    public AgentManufactureScreen() {
        this.actionDialog = new AgentActionDialog(this);
        this.grid = new SlotGridPanel(this);
        this.title = new SlotEnabledRule(this, AppUtil.resources.getString(R.string.agentmanufacture_title));
        // One byte per slot. setContainer overwrites all of them with -1.
        this.slotCounts = new byte[7];
        this.selectedIndex = 0;
        this.visitor = new ByteSlotVisitor(this);
        this.setSprites(new Sprite[]{this.title, this.grid});
        // Stacks the grid directly under the title, so layoutBounds then measures the group with
        // both children in place.
        this.grid.setY(this.title.getBottom());
        this.layoutBounds();
    }

    @Override
    public final ShortByteCommands getCallback() {
        return this.visitor;
    }

    public final void setCount(final byte index, final int count) {
        // The count is cast to byte, keeping only its low 8 bits, so 200 is stored as -56. firm
        // must be non-null, which holds only after setContainer kept a robot-site firm.
        this.slotCounts[index] = (byte) count;
        firm.sendCount(index, count);
    }

    @Override
    public final CharSequence getTitle() {
        return AppUtil.resources.getText(R.string.produce_robot);
    }

    @Override
    public final void setContainer(final Firm factory) {
        // Only robot-site firms are kept. Any other firm clears the binding, which hides the panel
        // through isVisible.
        if (factory.getSite() == SiteRegistry.robotSite) {
            firm = factory;
            workerLevel = factory.type;
        } else {
            firm = null;
        }
        // Counts and selection are reset on every call, including when no firm is kept.
        Arrays.fill(this.slotCounts, (byte) -1);
        this.selectedIndex = 0;
    }

    @Override
    public final Sprite getContent() {
        return this;
    }

    @Override
    public final boolean isVisible() {
        return firm != null;
    }
}
