/*
 * Preview hook whose grid size is the difficulty of the preview layer's star control. It needs
 * LevelPreviewScreen.onAttach to have built that layer first.
 */
package com.quavezo.robotic;

final class LevelCountSource extends LevelPreview {
    private LevelPreviewScreen owner;
    LevelCountSource(LevelPreviewScreen owner) {
        this.owner = owner;
    }
    @Override
    final int getGridSize() {
        return owner.preview.levelStars.getDifficulty();
    }

}
