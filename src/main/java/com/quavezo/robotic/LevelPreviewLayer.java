/*
 * Builds and lays out the level preview page. It holds the title, the scaled preview hook, an
 * optional level-code label, the level's site list and a back button. When the screen is not
 * resumed, it also has a start button, slot menu and difficulty control. The constructor copies
 * the screen's running AnimatedPopup so the zoom carries on at the same elapsed time, and
 * layoutWidgets runs again on every offset change. The animated panel is drawn over the children
 * and gets touches before them; ticks go only to the preview hook.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.savegame.SaveGameMenu;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteGroups;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.data.sprites.Sprites;
import com.quavezo.robotic.free.R;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.ui.label.TextBlock;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.schedule.Tickable;
import pka.android.widget.CompositeWidget;

final class LevelPreviewLayer extends CompositeWidget implements Tickable {

    final LevelPreviewScreen screen ; 
    private AnimatedPopup       previewState = new AnimatedPopup();
    /**
     * Shared as the scheduler of the slot menu, upgrade popup and difficulty control.
     */
    private AnimatedPanel       inputState = new AnimatedPanel((byte) 0);
    private UpgradePopup        scrollLayout;
    SaveGameMenu                slotMenu;
    private BackButton        backButton;
    private TextBlock           levelCodeLabel;
    private TextButton          startButton;
    DifficultyButton            levelStars;
    private LevelListPanel      levelList;
    private BoxLayout           panelGroup;
    private TextBlock           titleLabel;
        
    public LevelPreviewLayer(
            LevelPreviewScreen preview, 
            Level level) {
        // When resumed, slotMenu and startButton stay null, and layoutWidgets skips positioning
        // the start button.
        this.slotMenu = preview.resumed ? null : new PlayLevelAction(this, inputState);
        this.backButton = new BackButton(preview);
        this.screen = preview;
        this.levelCodeLabel = new TextBlock("", Sprites.smallFont, 0xffaaaaaa);
        this.scrollLayout = new UpgradePopup(screen.activity, inputState);
        this.startButton = preview.resumed ? null : new StartButton(this, LevelPreviewScreen.startLabel);
        this.levelList = new LevelListPanel();
        this.panelGroup = new BoxLayout(true, new Sprite[0]);
        this.titleLabel = GameScreenBase.createLabel("");
        this.levelStars = new DifficultyButton(this.inputState);
                
        // Set before layoutWidgets, which sizes and centers the hook.
        screen.hook.setLevel(level);
        
        SiteGroups siteGroups = SiteRegistry.sitesByGroup;
        // The level's score limit is the key into the site groups and chooses which sites the
        // panel lists.
        int levelID = screen.level.getScoreLimit();
        levelList.entries = (Site[]) siteGroups.groups.get(levelID);
        
        layoutWidgets();
        titleLabel.setText(level.levelName);
        
        AnimatedPopup overlay = preview.overlay;
        // Without an overlay, the popup stays inactive and draws nothing. Otherwise, copying
        // startTime keeps the zoom at its current progress.
        if (overlay == null) {
            previewState.active = false;
        } else {
            previewState.x = overlay.x;
            previewState.y = overlay.y;
            previewState.active = overlay.active;
            previewState.startTime = overlay.startTime;
            previewState.speed = overlay.speed;
            previewState.duration = overlay.duration;
        }

        setChildren(previewState,
            titleLabel, preview.hook, levelCodeLabel, levelList, startButton, 
            this.levelStars, backButton);
        panelGroup.setCompact();
        panelGroup.onChildrenChanged();
        // A resumed preview opens the upgrade popup straight away.
        if (preview.resumed) {
            this.scrollLayout.press();
        }
        int levelId;
        // Ids of zero or below, and 1024, get no code, which leaves the label empty.
        if ((levelId = level.levelId) > 0 && levelId != 1024) {
            levelCodeLabel.setText(AppUtil.resources.getString(R.string.level_code) + ": " +
                    LevelManager.formatCode(levelId));
        }
    }
    
    @Override
    public final void visitBuffer(DrawPipe g) {
        if (screen.overlay == null) {
            // The opaque backdrop is skipped while an overlay is running.
            g.fillRect(0,0,width3,height3,0xff202020);
        }
        super.visitBuffer(g);
        this.inputState.visitBuffer(g);
    }

    @Override
    public final void visitOffset(int x, int y) {
        super.visitOffset(x, y);
        // Laid out again after the base handling, so positions use the width3 and height3 values
        // it leaves.
        layoutWidgets();
    }

    private void layoutWidgets() {
        this.titleLabel.setPosition(Scaler.scale(3), Scaler.scale(3));
        this.inputState.visitOffset(width3, height3);
        this.backButton.setPosition(GameScreenBase.margin, 
                this.height3 - this.backButton.getHeight() - GameScreenBase.margin);
        if (!screen.resumed) {
            this.startButton.setPosition(width3-startButton.getWidth()-GameScreenBase.margin,
                    height3-startButton.getHeight()-GameScreenBase.margin);
        }
        // The stars appear only when there is a start button and a positive level id, and they sit
        // on the start button's row.
        if (this.startButton != null && screen.level.levelId > 0) {
            levelStars.setVisible(true);
            levelStars.setPosition(
                    (this.backButton.getRight()+this.startButton.getViewWidth() - levelStars.getWidth())/2,
                    this.height3 - startButton.getHeight() - GameScreenBase.margin);
        } else {
            levelStars.setVisible(false);
        }
        // Reset first, so getWidth and getHeight give the unscaled size used below.
        screen.hook.setScale(1);
        // Landscape keeps 110 scaled units beside the preview for the site list; portrait keeps
        // them below it.
        float scaleX = (width3-(width3>height3 ? Scaler.scale(110) : GameScreenBase.margin)) / (float)screen.hook.getWidth();
        float scaleY = (height3-(width3>height3 ? GameScreenBase.margin : Scaler.scale(110))) / (float)screen.hook.getHeight();
        // Example: an 800×480 screen with scale(110) = 110, margin 10 and a 400×600 hook gives
        // scaleX = 690/400 = 1.725 and scaleY = 470/600 ≈ 0.78, so 0.78 is used. The cap at 1
        // means the hook is never enlarged.
        float previewScale = Math.min(scaleX, scaleY);
        previewScale = previewScale >1 ? 1 : previewScale;
        screen.hook.setScale(previewScale);
        screen.hook.centerOn(width3, height3);
        levelCodeLabel.setPosition(screen.hook.getRight()-levelCodeLabel.getWidth()-Scaler.scale(2),
                screen.hook.getViewHeight()+Scaler.scale(2));
        
        // vertical is set before positioning because the panel's width and height depend on it.
        if (width3 > height3) {
            // vertical list
            this.levelList.vertical = true;
            this.levelList.setX(screen.hook.getRight() + GameScreenBase.margin);
            this.levelList.centerY(height3);
        } else {
            // horizontal list
            this.levelList.vertical = false;
            this.levelList.centerX(width3);
            this.levelList.setY(screen.hook.getBottom() + GameScreenBase.margin);
        }
    }
    @Override
    public final void tick(float dt) {
        screen.hook.tick(dt);
    }


    @Override
    public final boolean handle(int x, int y, TouchState ts) {
        // The animated panel takes touches first; any touch it consumes never reaches the widgets
        // below.
        if (this.inputState.handle(x, y, ts)) {
            return true;
        }
        return super.handle(x, y, ts);
    }
}
