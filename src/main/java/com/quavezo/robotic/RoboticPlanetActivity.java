/*
 * Game activity that sets up the engine's shared services and all screens once the renderer is
 * ready. On resume it acts on a view intent: a multiplayer link opens the WAN connection screen
 * with a join code, and any other link is opened as a file and offered to the main menu as a
 * savegame import. It also asks other running instances to close and ends the process on destroy.
 */
package com.quavezo.robotic;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Display;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.screen.battle.BattleScreen;
import com.quavezo.robotic.ui.ChatDialog;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.savegame.SaveGameStore;
import pka.android.app.CrashHandler;
import pka.android.app.GameActivity;
import pka.android.audio.SoundManager;
import pka.android.input.view.TouchEventView;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.core.util.ErrorLog;
import pka.android.lowlevel.DialogHost;
import pka.android.lowlevel.InputDialog;
import pka.android.service.session.SessionLogger;

import java.io.FileInputStream;
import java.io.IOException;

public class RoboticPlanetActivity extends GameActivity {

  public RoboticPlanetActivity() {
    // Sizes for the base activity's tuning, set in the constructor so they are in place before
    // onCreate.
    tuning.maxBytes = 192000;
    tuning.drawDataCapacity = 5000;
    tuning.drawStackCapacity = 100;
  }

  @Override
  protected void onNewIntent(Intent newIntent) {
    // Stores the new intent so the next onResume, which reads getIntent, acts on it.
    setIntent(newIntent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (getIntent() != null) {
      Intent intent = getIntent();
      String action = intent.getAction();
      if (Intent.ACTION_VIEW.equals(action)) {
        // Clearing the action keeps the same intent from being handled again on a later resume.
        intent.setAction(null);
        Uri data = intent.getData();
        String authority = data.getEncodedAuthority();
        if (authority.equals("multiplayer")) {
          // Drops the leading slash of the path, so /ABC12 gives the join code ABC12.
          String joinCode = data.getEncodedPath().substring(1);
          renderer.setScene(wanConnectionScreen.setJoinCode(joinCode));
        } else {
          try {
            FileInputStream resolver =
                new FileInputStream(data.getPath());
            renderer.setScene(mainMenuScreen.loadStream(resolver));
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SessionLogger.INSTANCE.startSession(this, "http://stats.example/s");
    logPerformance = true;
    // Installed before super.onCreate so it is already in place while the base activity sets up.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    AppUtil.errorReporter = new ErrorLog();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected final void configureView(TouchEventView view) {
    // Devices with GPU effects get a custom config and a 32 bit RGBA surface; others use RGB 565
    // with a 16 bit depth buffer and no alpha or stencil.
    if (ClientSettings.instance.supportsGpuEffects()) {
      view.setEGLConfigChooser(new EglConfigChooser());
      view.getHolder().setFormat(PixelFormat.RGBA_8888);
    } else {
      SessionLogger.INSTANCE.logEvent("EGL", "LowColor");
      view.setEGLConfigChooser(5, 6, 5, 0, 16, 0);
    }
  }

  @Override
  protected final void onRendererReady(GameRenderer renderer2) {
    // This receiver finishes the activity when another process sends the exit broadcast; the
    // broadcast below carries this pid, so it is ignored here.
    registerReceiver(new RoboticReceiver(this), new IntentFilter(
        "com.quavezo.EXIT"));
    // tell other running instances to close
    Intent exit = new Intent("com.quavezo.EXIT");
    exit.putExtra("pid", Process.myPid());
    sendBroadcast(exit);
    ClientSettings.init(this);
    new UpdateCheckThread(this).start();
    // Must be set before MainMenuScreen is first constructed below, since its static labels, like
    // SaveGameTask's, read AppUtil.resources during class initialization.
    AppUtil.resources = getResources();
    AppUtil.separator = AppUtil.resources.getString(R.string.and);
    RenderSetup.updateMetrics(this);
    LevelManager.setContext(this);
    SoundManager.INSTANCE.setActivity(this);
    SoundManager.INSTANCE.setEnabledByVolume(ClientSettings.instance.musicVolume);
    GameEngine.instance.setActivity(renderer2);
    ClientSettings.instance.applyUnlocks();
    Display display = getWindowManager().getDefaultDisplay();
    int minDimension = Math.min(display.getWidth(), display.getHeight());
    // detect small low-res screens
    if (minDimension < 720) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    ChatDialog.INSTANCE.build(this);
    mainMenuScreen = new MainMenuScreen(this);
    levelPreviewScreen = new LevelPreviewScreen(this);
    generateScreen = new LevelGenerateScreen(this);
    gameSessionScreen = new GameSessionScreen(this);
    battleScreen = new BattleScreen();
    newGameScreen = new NewGameScreen(this);
    multiplayerConnectState = new MultiplayerConnectState(this);
    wanConnectionScreen = new WanConnectionScreen(this);
    multiplayerGameScreen = new MultiplayerGameScreen(this);
    levelSelectScreen = new LevelSelectScreen(this);
    startTime = ClientSettings.instance.seed;
    SaveGameStore.INSTANCE.attachContext(this);
    // After a battle the game session screen follows.
    battleScreen.next = gameSessionScreen;
    AppUtil.host = this;
    AppUtil.platform = new InputDialog(this, "Agent ID / Tile Position",
        new DialogHost());
    setPendingListener(mainMenuScreen);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
    }
    // Waits half a second, then ends the whole process, so static state does not carry over to the
    // next launch.
    System.exit(0);
  }

  public MainMenuScreen mainMenuScreen;

  public GameSessionScreen gameSessionScreen;

  public BattleScreen battleScreen;

  public NewGameScreen newGameScreen;

  public MultiplayerConnectState multiplayerConnectState;

  public LevelPreviewScreen levelPreviewScreen;

  public WanConnectionScreen wanConnectionScreen;

  public MultiplayerGameScreen multiplayerGameScreen;

  public LevelSelectScreen levelSelectScreen;

  public Scene generateScreen;

  public final PageTracker tracker = new PageTracker();
}
