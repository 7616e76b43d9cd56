package com.quavezo.robotic;

import com.quavezo.robotic.free.R;

import pka.android.core.viewport.ZoomableViewport;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.TexturedSprite;
import pka.android.sprite.SpriteGroup;
import pka.android.ui.label.TextBlock;
import pka.android.widget.CompositeWidget;

/** Content of the LevelSelectScreen: the scrollable level map, the title, the back button and the zoom into a level. */
final class LevelSelectView extends CompositeWidget {
    final LevelSelectScreen screen;
    final ZoomableViewport pageList;
    final LevelStartAction startAction;
    private SpriteGroup map;
    private TexturedSprite overlay;
    private TextBlock titleLabel;
    private BackButton backButton;
    private TextButton generateButton;

    LevelSelectView(LevelSelectScreen screen) {
        this.screen = screen;
        map = new SpriteGroup(screen.groupedNodes);
        map.layoutBounds();
        overlay = screen.createPatternSprite();
        pageList = new ZoomableViewport(map);
        titleLabel = new TextBlock(LevelSelectScreen.title, LevelSelectScreen.labelStyle).setPadding(10, 6);
        backButton = screen.createBackButton();
        generateButton = new LevelGenerateAction(screen, AppUtil.resources.getString(R.string.levelselect_generate));
        startAction = new LevelStartAction(this);
        setChildren(pageList, titleLabel, backButton, generateButton, startAction);
    }

    @Override
    public final void visitBuffer(DrawPipe pipe) {
        pipe.fillRect(0, 0, width3, height3, LevelSelectScreen.selectedColor);
        overlay.visitBuffer(pipe);
        LevelSelectScreen.titleBackground.draw(pipe, titleLabel.x, titleLabel.y, titleLabel.getWidth(), titleLabel.getHeight());
        super.visitBuffer(pipe);
    }

    @Override
    public final void visitOffset(int width, int height) {
        super.visitOffset(width, height);
        overlay.setSize(width, height);
        pageList.setPosition(0, 0);
        titleLabel.setPosition(10, 10);
        backButton.setPosition(0, height - backButton.getHeight());
        generateButton.setPosition(width - generateButton.getWidth(), height - generateButton.getHeight());
    }

    /** Alpha of the background pattern, 0 hides it. */
    final void setAlpha(int alpha) {
        overlay.setVisibilityValue(alpha << 24 | 0x404040);
    }

    @Override
    public final boolean handle(int x, int y, TouchState state) {
        // no input while zooming into a level
        return startAction.active || super.handle(x, y, state);
    }
}
