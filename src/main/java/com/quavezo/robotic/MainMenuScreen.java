/*
 * Main menu scene: it builds a fresh MenuScene with its view and gesture wrappers on each attach,
 * supplies them to the renderer through the create methods, and handles keys itself. Static flags
 * and the stored import stream let other code queue a rating popup or a savegame import, which the
 * next attach applies and then clears. Labels are read from AppUtil.resources when the class
 * initializes, so those resources must be set before the class is first used.
 */
package com.quavezo.robotic;

import android.util.Log;
import android.view.KeyEvent;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui.hud.ScaledView;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import pka.android.drawing.DrawVisitor;
import pka.android.input.GestureState;
import pka.android.input.KeyEventListener;
import pka.android.input.KeyInputEvent;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.schedule.Tickable;
import engine.android.opengl.texture.TextureStyle;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public final class MainMenuScreen extends Scene implements KeyEventListener {
  public static boolean updateAvailable;

  static final String hwReqFailText = AppUtil.resources
      .getString(R.string.menu_hardware_req_fail);

  static final String startLabel = AppUtil.resources
      .getString(R.string.menu_start);

  static final String exitLabel = AppUtil.resources
      .getString(R.string.menu_exit);

  static final String optionsLabel = AppUtil.resources
      .getString(R.string.menu_options);
  static final String continueLabel = AppUtil.resources
      .getString(R.string.menu_continue);
  static final String loadSelectLabel = AppUtil.resources
      .getString(R.string.savegame_load_select);
  public static final String updateAvailMessage = AppUtil.resources
      .getString(R.string.menu_update_avail);

  /**
   * Set by other code to open the rating popup on the next attach; onAttach resets it to false.
   */
  public static boolean pendingStartup;
  static final int menuWidth;

  static {
    new TextureStyle(Textures.Atlas.sheet);
    pendingStartup = false;
    menuWidth = Scaler.scale(104);
  }

  private GestureState sceneRenderer;
  private ScaledView sceneManager;
  /**
   * Kept here because each new MenuScene reads it for its title block, so text set before the
   * scene exists still shows.
   */
  String diagnosticText = "**DIAGNOSTIC**";
  /**
   * Guards the settings version check so it runs once per screen instance, not on every attach.
   */
  private boolean started;

  // stops the menu, shows the message and closes the activity 15 seconds later
  void showErrorAndFinish(String message) {
    // Marking the scene ready stops its drawing and its touch dispatch.
    if (gameScene != null) {
      gameScene.ready = true;
    }
    // Toasts must be shown on the UI thread, so the message is posted there.
    activity.runOnUiThread(new ToastRunnable(this, message));
    owner.getErrorHandler().getHandler()
        .postDelayed(new FinishRunnable(this), 15000L);
  }

  public MainMenuScreen(RoboticPlanetActivity activity) {
    this.activity = activity;
  }

  private void initAssets() {
    RenderSetup.addOverlay(textures, owner);
    textures.add(Textures.Atlas.load(owner));
  }

  @Override
  public final void onAttach(GameRenderer gameRenderer) {
    super.onAttach(gameRenderer);
    initAssets();
    gameScene = new MenuScene(this);
    sceneManager = new ScaledView(gameScene);
    sceneRenderer = new GestureState(sceneManager);
    Sounds.registerMinimal(pending);
    pending.loadAll();
    if (!started) {
      started = true;
      // Settings from versions before 43 are reset to defaults and the release news is shown.
      if (ClientSettings.instance.version < 43) {
        ClientSettings.instance.resetDefaults();
        showReleaseNews();
      }
    }
    if (pendingStartup) {
      gameScene.ratingPopup.press();
      pendingStartup = false;
    }
    // A stream queued by loadStream is handed to the import item once and then dropped.
    if (importStream != null) {
      gameScene.importItem.setSavegameStream(importStream);
      importStream = null;
    }
  }

  @Override
  public final DrawVisitor createCamera() {
    return sceneManager;
  }

  @Override
  public final Tickable getTicker() {
    return gameScene.intro.getAnimation();
  }

  @Override
  public final KeyEventListener createGraph() {
    return this;
  }

  @Override
  public final GestureState createLayers() {
    return sceneRenderer;
  }

  @Override
  public final void restoreTextures(GL10 gl) {
    RenderSetup.checkFramebuffer(gl);
    super.restoreTextures(gl);
  }

  public final void setDiagnosticText(String text) {
    diagnosticText = text;
    // Until the scene exists, only the field keeps the text.
    try {
      gameScene.titleMessage.setText(text);
    } catch (NullPointerException e) {
      // gameScene is still initializing
    }
  }

  RoboticPlanetActivity activity;
  MenuScene gameScene;

  @Override
  public final boolean onKeyEvent(KeyInputEvent event) {
    // Back closes panel content if there is any, else finishes the activity; N shows the news or,
    // with Shift, the rating popup; R reloads textures; T logs the thread count.
    switch (event.keyCode) {
    case KeyEvent.KEYCODE_BACK:
      if (gameScene.panel.hasContent()) {
        gameScene.panel.clearContent();
      } else {
        activity.finish();
      }
      break;
    case KeyEvent.KEYCODE_N:
      if (event.isShiftPressed()) {
        gameScene.ratingPopup.press();
      } else {
        showReleaseNews();
      }
      break;
    case KeyEvent.KEYCODE_R:
      textures.clear();
      initAssets();
      break;
    case KeyEvent.KEYCODE_T:
      Log.d("sphdeb", "threads: " + Thread.activeCount());
    }
    // Every key counts as handled, including keys with no case.
    return true;
  }

  private void showReleaseNews() {
    showNotice(
        AppUtil.resources
            .getString(R.string.release_news_title),
        AppUtil.resources
            .getString(R.string.release_news));
  }

  public final void showNotice(String title, String message) {
    new Popup(gameScene.panel, Textures.Sprites.noticeIcon,
        title,
        new ColoredTextLabel(message, 500)).press();
  }

  /**
   * True once onAttach has built a scene.
   */
  public final boolean hasGame() {
    return gameScene != null;
  }

  // the import is offered once the returned scene is attached (attaching builds a new menu)
  public final Scene loadStream(InputStream savegameStream) {
    importStream = savegameStream;
    return this;
  }

  private InputStream importStream;
}
