/*
 * Level map screen. On first attach, it turns the loaded level set into orbiting LevelNodes spread
 * over 600-pixel pages, groups consecutive levels under name labels, adds arrow connectors and
 * builds the LevelSelectView over them. Later attaches keep that view and only switch off its
 * start action. reset() drops the view so that the next attach rebuilds everything.
 */
package com.quavezo.robotic;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.level.Level;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.level.LevelSet;
import com.quavezo.robotic.data.sprites.MenuSprites;
import com.quavezo.robotic.free.R;

import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.input.KeyInputEvent;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.Sprite;
import pka.util.collection.ObjectArray;

public final class LevelSelectScreen extends GameScreenBase {

    //-----------------------------------------
    //  Scene graph
    
    LevelSelectView contentView;
    LevelNode[]        levelNodes;
    long               lastKeyTime       = 0;
    
    public LevelSelectScreen(RoboticPlanetActivity activity) {
        super(activity);
    }

    public final LevelSelectScreen reset() {
        contentView = null;
        return this;
    }
    
    @Override
    public final void onAttach(GameRenderer renderer) {
        super.onAttach(renderer);
        loadTextures();
        if (contentView != null) {
            // With a kept view, only the start action left active by a node click is turned off.
            contentView.startAction.active = false;
        } else {
            groupedNodes.clear();
            LevelSet levels = LevelManager.loadLevels();
            this.levelNodes = new LevelNode[levels.size()];
            
            for (int i = 0; i < levels.size(); i++) {
                // Three nodes per row, and two rows per 600-wide page after the first row. For
                // example, i = 4 is row 1, column 1 with margin 600 + 50, so x = 830, and i = 9
                // starts the next page at x = 1250; the first node is shifted 20 to the left.
                int row = i / 3;
                int column = i % 3;
                boolean odd = (row % 2) == 1;
                int margin = row == 0 ? 0 : ((i - 3) / 6 + 1) * 600;
                margin += 50;
                int x = margin + column * 180;
                if (i == 0) {
                    x -= 20;
                }
                // Rows 0 and 7 sit at 150; the other rows alternate between 50 for odd rows and
                // 250 for even rows.
                int y = row == 0 || row == 7 ? 150 : (odd ? 50 : 250);
                // Periods fall in 500–599 ms per radian, except i = 0, where Java's remainder of
                // −1 gives 499; i = 4 gives 108 % 100 + 500 = 508.
                int animationPeriod = (i * 27 + (i == 0 ? -1 : 0)) % 100 + 500;
                LevelNode node = new LevelNode(this, 
                        levels.get(i), 
                        x, y, animationPeriod);
                this.levelNodes[i] = node;
            }
            
            NodeGroup group = null;
            for (int i = 0; i < levels.size(); i++) {
                Level level = levels.get(i);
                // A level joins the current group while its name starts with the group's name. The
                // first level and odd indices open groups with alignTop set.
                if (group == null || !level.name.startsWith(group.groupName)) {
                    group = new NodeGroup(level.getBaseName(), i == 0 || (i % 2) == 1);
                    groupedNodes.add(group);
                }
                group.addNode(this.levelNodes[i]);
            }
            // groupedNodes holds the group labels first, then all nodes, then the connectors.
            for (int i = 0; i < levels.size(); i++) {
                this.groupedNodes.add(this.levelNodes[i]);
            }
            // This always links the first two levels, so at least two levels are needed.
            NodeConnector connector = new NodeConnector(levelNodes[0], levelNodes[1],
                    false, 0x10181818);
            groupedNodes.add(connector);
            for (int i = 0; i < levels.size(); i++) {
                boolean curved = (i % 3) == 2;
                // Only levels with i % 3 == 2 enter this loop, which checks neighbors 0 and 1 with
                // curved arrows. For the other levels, the range from 1 to below 0 is empty.
                for (int nb = curved ? 0 : 1; nb < (curved ? 2 : 0);++nb) {
                    int neighborIndex = levels.getNeighbor(i, nb);
                    if (neighborIndex != -1) {
                        connector = new NodeConnector(
                                this.levelNodes[i], 
                                this.levelNodes[neighborIndex],
                                curved,
                                this.levelNodes[neighborIndex].isUnlocked() ? 0x10181818 : 0x10080808);
                        this.groupedNodes.add(connector);
                    }
                }
            }
            this.contentView = new LevelSelectView(this);
            setLayout(this.contentView);
        }
            
    }

    ObjectArray groupedNodes = new ObjectArray(Sprite.class);

    @Override
    public final boolean onKeyEvent(KeyInputEvent event) {
        switch (event.keyCode) {
        case KeyEvent.KEYCODE_R:
            textures.reload();
            loadTextures();  
            break;
        case KeyEvent.KEYCODE_C:
            if (event.isShiftPressed()) {
                ClientSettings.instance.setUnlockMask(0x7);
            } else {
                ClientSettings.instance.setUnlockMask(0xffffff);
            }
            break;
        case KeyEvent.KEYCODE_O:
                getOverlayLayer().setAlpha(event.isShiftPressed()? 0:160);
            break;
        case KeyEvent.KEYCODE_BACK:
            // A Back press within 500 ms of lastKeyTime toggles the soft keyboard; otherwise it
            // acts as a normal Back.
            if (this.lastKeyTime + 500 > SystemClock.uptimeMillis()) {
                InputMethodManager imm = (InputMethodManager)ClientSettings.context.getSystemService("input_method");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else onBackPressed();
            
            break;
        default: 
            break;
        }
        // Every key, including unlisted ones, is reported as handled and never passed to the base
        // class.
        return true;
    }
    final LevelSelectView getOverlayLayer() {
        return contentView;
    }

    public static final NinePatch titleBackground =
        new NinePatch(MenuSprites.titleFrame);
        
    static final String title = AppUtil.resources.getString(R.string.levelselect_title);
    public static int selectedColor = 0xff181818;
    /**
     * NodeGroup also uses this font to measure and draw the group names.
     */
    static final BitmapFont labelStyle = MenuSprites.labelFont;
}
