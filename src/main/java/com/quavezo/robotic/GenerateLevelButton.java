/*
 * Setup-screen menu button that shows the upgrade popup on the layout's message panel; it is
 * pressable only with a savegame loaded and neither side marked ready.
 */
package com.quavezo.robotic;

final class GenerateLevelButton extends MenuButton {
    private MultiplayerSetupLayout screen;

    GenerateLevelButton(MultiplayerSetupLayout screen, String label) {
        super(screen.screen, label);
        this.screen = screen;
    }

    @Override
    public final boolean isPressable() {
        return screen.screen.savegameLoaded && !screen.screen.remoteReady && !screen.screen.localReady;
    }

    @Override
    protected final void onClick(boolean down) {
        screen.blankMessage.drawTexture(screen.upgradePopup);
    }
}
