/*
 * Main menu widget: it builds the buttons, panel, popups and effects, and draws the star field,
 * dust and intro behind its children until ready is set. The renderer visit checks the device
 * memory class and may end the menu with an error, and each offset visit repositions the children
 * and logs the new size.
 */
package com.quavezo.robotic;

import android.app.ActivityManager;
import android.content.Context;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.game.ui.effects.DustParticles;
import com.quavezo.robotic.game.ui.effects.StarField;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui.menu.OptionsMenu;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.savegame.SaveGameStore;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.Sprite;
import pka.android.ui.control.CheckableButton;
import pka.android.ui.label.TextBlock;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.engine.sprite.widget.TextureWidget;
import pka.android.widget.CompositeWidget;
import pka.android.service.session.SessionLogger;

final class MenuScene extends CompositeWidget {

  MenuScene(MainMenuScreen screen) {
    super(7);
    this.screen = screen;
    // the parts are built after the screen is set, as some of them use it
    optionsMenu = new ExitHandler(this);
    marketButton = new MarketButton(this,
        MainMenuScreen.updateAvailMessage, Textures.Sprites.frame,
        TextButton.labelTexture).setPadding(8);
    continueButton = new ContinueAction(this, MainMenuScreen.continueLabel);
    titleMessage = new TextBlock(screen.diagnosticText,
        Textures.Sprites.frame);
    menu = new BoxLayout(false, Scaler.scale(2), new Sprite[] {
        new StartAction(this, MainMenuScreen.startLabel),
        continueButton,
        new MultiplayerAction(this, "Multiplayer"),
        new OptionsAction(this, MainMenuScreen.optionsLabel),
        new ExitAction(this, MainMenuScreen.exitLabel) });
    board = new BoardScreen(this);
    panel = new AnimatedPanel();
    starField = new StarField();
    dust = new DustParticles();
    ratingPopup = new RatingPopup(screen.activity, panel);
    importItem = new SavegameImportItem(panel);
    intro = new IntroScene();
    // All menu buttons get the same width before the layout is refreshed.
    for (Sprite button : menu.getSprites()) {
      button.setWidth(MainMenuScreen.menuWidth);
    }
    menu.refresh();
    shareButton = new ShareButton(this, Textures.Atlas.shareIcon);
    // Continue is highlighted only when saved games exist.
    continueButton.setHighlighted(SaveGameStore.INSTANCE.hasSavedGames());
    setChildren(menu, null, shareButton, marketButton, panel);
  }

  @Override
  public final void visitBuffer(DrawPipe output) {
    // Once ready, nothing is drawn and touches are swallowed by handle.
    if (!ready) {
      // Progress falls from 1 to 0 over the first 3000 ms of the intro: at 1500 ms it is 0.5,
      // giving a dust speed of 0.5*0.5*30+1 = 8.5; from 3000 ms on the speed stays 1.
      float progress =
          Math.max(0, 3000 - intro.getAnimation().elapsed)
              / 3000.0F;
      dust.setSpeed(progress * progress * 30f + 1f);
      starField.setSize(getWidth(), getHeight());
      starField.visitBuffer(output);
      dust.setSize(getWidth(), getHeight());
      dust.visitBuffer(output);

      // In a wide view the intro is centred on the left third with denser dust; otherwise it is
      // centred horizontally.
      if (width3 > height3) {
        intro.setX(width3 / 3 - intro.getWidth() / 2);
        dust.setDensity(3);
      } else {
        intro.centerX(width3);
        dust.setDensity(2);
      }
      intro.setY(getHeight() / 3 - intro.getHeight() / 2);
      intro.visitBuffer(output);
      // The market button shows only while an update is flagged.
      marketButton.setVisible(MainMenuScreen.updateAvailable);
      // The limit is the width left after one menu width and a 20 unit margin.
      int limit =
          width3 - MainMenuScreen.menuWidth - 20;
      if (menu.getViewWidth() > limit) {
        int overhang = menu.getViewWidth() - limit;
        menu.setX((int) (menu.getViewWidth() - overhang * .1));
      }
      super.visitBuffer(output);
    }
  }

  @Override
  public final void visitRenderer(GameRenderer renderer) {
    super.visitRenderer(renderer);
    ActivityManager activityManager =
        (ActivityManager) renderer.getErrorHandler()
            .getSystemService(Context.ACTIVITY_SERVICE);
    int heapSize = activityManager.getMemoryClass();
    // The memory class is in megabytes; below 24 the failure is logged with the GL info and the
    // menu is ended with the hardware message.
    if (heapSize < 24L) {
      String info =
          "heap=" + heapSize + " gl=" + renderer.getGlInfo();
      AppUtil.logWarning("HWReqFail " + info);
      SessionLogger.INSTANCE.logEvent("HWReqFail", "hw",
          info);
      screen.showErrorAndFinish(MainMenuScreen.hwReqFailText);
    } else {
      SessionLogger.INSTANCE.logEvent("Menu",
          renderer.getGlInfo());
    }
  }

  @Override
  public final boolean handle(int groupX, int groupY,
      TouchState touchState) {
    // When ready, touches are reported handled without reaching the children.
    return ready || super.handle(groupX, groupY, touchState);
  }

  TextBlock titleMessage;

  /**
   * Set by the screen's showErrorAndFinish; stops drawing and touch handling.
   */
  boolean ready = false;

  @Override
  public final void visitOffset(int offX, int offY) {
    super.visitOffset(offX, offY);
    // The menu sits 20 units above offY and the title 48 units above it, the share button on that
    // edge, and the market button 4 units in from offX and the top.
    menu.setPosition(offX, offY - menu.getHeight() - 20);
    dust.setSize(offX, offY);
    titleMessage.setPosition(0,
        offY - titleMessage.getHeight() - 48);
    shareButton.setPosition(0, offY - shareButton.getHeight());
    marketButton.setX(offX - marketButton.getWidth() - 4);
    marketButton.setY(4);
    // Logs the size as, for example, 800x480.
    SessionLogger.INSTANCE.logEvent("Reshape", offX + "x"
        + offY);
  }

  private DustParticles dust;

  private StarField starField;

  private TextButton continueButton;

  private CheckableButton shareButton;

  private BoxLayout menu;

  OptionsMenu optionsMenu;

  BoardScreen board;

  private TextureWidget marketButton;

  AnimatedPanel panel;

  RatingPopup ratingPopup;

  SavegameImportItem importItem;

  IntroScene intro;

  final MainMenuScreen screen;
}
