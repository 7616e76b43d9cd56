/*
 * Runs one game session in one of two ways, chosen in onAttach from the state set beforehand by
 * selectSaveSlot, selectSave, loadSaveData or setReplayData. With a connection and loadFromSave
 * false, it acts as a remote client whose turns arrive over the connection. Otherwise it runs a
 * local Simulation, restored from a slot or built from a Level, on a SimRunner thread, optionally
 * exchanging messages over the connection. Lifecycle calls are forwarded to the runner while one
 * exists. stop and the runner's callbacks end the session by finishing the activity or returning
 * to the main menu.
 */
package com.quavezo.robotic;

import android.util.Log;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.SerializerRegistry;
import com.quavezo.robotic.agent.TurnController;
import com.quavezo.robotic.agent.io.MessageReader;
import com.quavezo.robotic.screen.battle.BaseBattleScreen;
import com.quavezo.robotic.tutorial.TutorialPanel;
import com.quavezo.robotic.ui.GameScreen;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.ui.lab.path.step.PathInterpolator;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteMessageOutput;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.c.a.d.a.factory.ComponentFactories;
import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.net.ServerInputQueue;
import com.quavezo.robotic.net.ServerOutputQueue;
import com.quavezo.robotic.sim.thread.SimListener;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.savegame.SaveGameStore;
import com.quavezo.robotic.free.R;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import pka.android.drawing.DrawVisitor;
import pka.android.error.EngineError;
import pka.android.opengl.state.GlStateCache;
import pka.android.input.GestureState;
import pka.android.input.KeyEventListener;
import pka.android.renderer.GameRenderer;
import pka.android.schedule.Tickable;
import pka.android.toast.ToastRunnable;
import pka.android.extra.connect.Connection;
import pka.android.service.session.SessionLogger;

public final class GameSessionScreen
   extends BaseBattleScreen
   implements SimListener
{
   /**
    * Read in a static initializer, so AppUtil.resources must be set before this class is first
    * loaded.
    */
   private static final String failureMessage;

   static
   {
      failureMessage       = AppUtil.resources.getString(R.string.failure);
   }

   /**
    * Returned by getTicker; it stays null until a session starts, and stays null when the client
    * connection fails.
    */
   private Tickable rootLayer;
   private GameScreen              menuState;
   private GestureState      renderer;

   /**
    * -1 means no slot is chosen; loadSaveData resets it to this value.
    */
   private int               savegameSlot = -1;
   private Level                   selectedSave;
   private Connection              replayData;
   /**
    * True sends onAttach to the local simulation branch even when replayData is set; false
    * together with replayData selects the remote client branch.
    */
   private boolean                 loadFromSave;

   private SimRunner        gameSession;
   private boolean                 exitOnFinish;
   /**
    * Passed to LevelScreen, TutorialPanel and the runner; onLeave resets it to 1.
    */
   private byte                    mode = 1;

   private RoboticPlanetActivity                 activity;

   public GameSessionScreen(RoboticPlanetActivity mainActivity)
   {
      activity = mainActivity;
   }  // constructor()

   /**
    * Clears any selected Level, so onAttach restores the simulation stored in this slot.
    */
   public final GameSessionScreen selectSaveSlot(int slot)
   {
      savegameSlot = slot;
      selectedSave = null;

      return this;
   }  // selectSaveSlot()

   /**
    * A set Level makes onAttach build a fresh world from it, and the slot is handed to the runner.
    */
   public final GameSessionScreen selectSave(Level level, int slot)
   {
      assert slot != -1;

      selectedSave = level;
      savegameSlot     = slot;

      return this;
   }

   /**
    * Sets up the remote client branch: the connection drives the game, and any slot or Level
    * choice is dropped.
    */
   public final GameSessionScreen loadSaveData(Connection serialized, byte whatMode)
   {
      replayData   = serialized;
      loadFromSave = false;
      selectedSave = null;
      savegameSlot     = -1;
      mode         = whatMode;

      return this;
   }

   /**
    * Unlike loadSaveData, this keeps the slot and Level choice and runs a local simulation that
    * also exchanges messages over the connection.
    */
   public final void setReplayData(Connection serialized, byte whatMode)
   {
      replayData   = serialized;
      loadFromSave = true;
      mode         = whatMode;
   }

   @Override
   public final Tickable getTicker()
   {
      return rootLayer;
   }

   @Override
   public final DrawVisitor createCamera()
   {
      return menuState;
   }

   @Override
   public final KeyEventListener createGraph()
   {
      return GameEngine.instance.world;
   }

   @Override
   public final GestureState createLayers()
   {
      return renderer;
   }

   // ------------------ Scene implementation -----------------------------
   @Override
   public final void renderFrame(GL10 gl, GlStateCache setup)
   {
      ClientSettings clientSettings = GameEngine.instance.settings;
      setup.setBlend(true);
      // Dithering is on only in low-quality mode, and blending is always on for this scene.
      setup.setDither(clientSettings.isLowQuality());
   }

   @Override
   public final void onAttach(GameRenderer gameRenderer)
   {
      super.onAttach(gameRenderer);
      // Factories, textures and sounds are set up before the engine session is created and started
      // below.
      ComponentFactories.createAll();
      RenderSetup.init(textures, owner);
      Sounds.register(pending);
      pending.loadAll();

      if (PathInterpolator.PRESETS == null) 
      {
         AppUtil.logWarning("MicroAction.INSTANCES == null");
      }

      menuState = GameEngine.instance.createSession(this);
      renderer = new GestureState(menuState);
      rootLayer = null;

      // With a connection the world is built at detail level 2, otherwise at 1. Only createWorld
      // in the local branch uses the value, so setReplayData plus selectSave gives createWorld(2).
      int      detailLevel = replayData == null ? 1 : 2;

      // Remote client branch: a pool of 10 messages backs the TurnController, a MessageReader
      // fills it from the connection's input stream, and RemoteMessageOutput writes to the
      // connection's output stream. The engine then starts with EntityManager(2, true).
      if (replayData != null && !loadFromSave)
      {
         try
         {
            MessageTable serverInput    = ServerOutputQueue.createPool(10);
            RemoteMessageOutput externalCom   = new RemoteMessageOutput(SerializerRegistry.registry);
            TurnController            serverOutput = new TurnController(serverInput);
            MessageReader  serialReader  = new MessageReader(serverInput, SerializerRegistry.registry);

            externalCom.open(replayData.getOutputStream());
            serialReader.start(replayData.getInputStream(), serverOutput);

            SessionLogger.INSTANCE.logEvent("GameClient");
            GameEngine.instance.startGame(externalCom, serverOutput,
                  new EntityManager(2, true), new LevelScreen(mode));

            rootLayer = GameEngine.instance; 
         }
         catch (IOException initFailed)
         {
            // On an I/O failure the new-game screen is shown with the connect-failure text as its
            // savegame name, which GameSetupLayout puts on its button.
            gameRenderer.setScene(activity.newGameScreen.setSavegameName(
                  AppUtil.resources.getString(R.string.connect_failure)));
         }
      }
      else
      {
         Simulation sim;

         // With no Level chosen, the simulation is restored from savegameSlot. A load error logs a
         // warning, shows the failure toast on the UI thread and returns to the main menu before
         // any runner exists, so gameSession stays null.
         if (selectedSave == null)
         {
            try
            {
               sim = SaveGameStore.INSTANCE.loadSavedState(savegameSlot);
            }
            catch (EngineError e)
            {
               AppUtil.logWarning("Savegame failure", e);
               Log.d("sphdeb", "EngineDebug.toast** " + failureMessage);
               AppUtil.activity.runOnUiThread(new ToastRunnable(failureMessage));
               gameRenderer.setScene(activity.mainMenuScreen);
               return;
            }
            SessionLogger.INSTANCE.logEvent("GameCont", "level", Integer.toString(sim.version));
         } 
         else
         {
            sim = selectedSave.createWorld(detailLevel);
            SessionLogger.INSTANCE.logEvent("GameStart", "level", Integer.toString(sim.version));
         }

         // The listener is set before attach and startThread so that onSimFinished and
         // onSimStopped reach this screen.
         gameSession = new SimRunner();
         gameSession.setListener(this);
         gameSession.attach(sim, savegameSlot);

         // Local branch with a connection: a ServerInputQueue receives the messages read from the
         // connection, and replies go out through RemoteMessageOutput, both using
         // SaveGameStore.serializer.
         if (replayData != null)
         {
            try
            {
               RemoteMessageOutput externalCom   = new RemoteMessageOutput(SaveGameStore.serializer);
               ServerInputQueue     serverInput    = new ServerInputQueue();
               MessageReader  serialReader  =
                  new MessageReader(GameEngine.createMessageQueue(), SaveGameStore.serializer);

               externalCom.open(replayData.getOutputStream());
               serialReader.start(replayData.getInputStream(), serverInput);
               gameSession.begin(serverInput, externalCom, mode);
            }
            catch (IOException initFailed)
            {
               gameRenderer.setScene(activity.newGameScreen.setSavegameName(
                     AppUtil.resources.getString(R.string.connect_failure)));
               // Returns before startThread and before rootLayer is set.
               return;
            }
         }

         gameSession.startThread();
         rootLayer             = GameEngine.instance;

         // Version 0 marks the tutorial, which gets a TutorialPanel instead of a plain
         // LevelScreen.
         LevelScreen screen = sim.version == 0 ? new TutorialPanel(mode) : new LevelScreen(mode);
         GameEngine.instance.startGame(
               gameSession.primary, 
               gameSession.scheduler,
               new EntityManager(sim.getMaxModuleIndex(),
                  (replayData != null)), 
               screen);
      }
   }  // onAttach()

   // ------------------- Lifecycle ----------------------
   @Override
   public final void onPause() 
   {
      super.onPause();
      // onPause and onResume reach the runner only while one exists.
      if (gameSession != null)
      {
         gameSession.pause();
      }
   }  // onPause()

   @Override
   public final void onResume() 
   {
      super.onResume();
      if (gameSession != null)
      {
         gameSession.resume();
      }
   }  // onResume()

   @Override
   public final void release(GL10 context)
   {
      super.release(context);
      GameEngine.instance.reset();
   }  // release()

   @Override
	public final void onLeave()
	{
      super.onLeave();
      if (gameSession != null)
      {
         // Asks the runner to stop; onSimFinished is where gameSession is cleared.
         gameSession.requestStop();
      }

      AppUtil.gameView   = null;
      mode = 1;

      // Closes the connection, so a later attach runs without one unless new data is supplied.
      if (replayData != null)
      {
         replayData.close();
         replayData = null;
      }
	}  // onLeave()

   @Override
   public final void stop(boolean shutdown)
   {
      // Read later by onSimFinished: true finishes the activity, false returns to the main menu.
      exitOnFinish = shutdown;
      if (gameSession == null)
      {
         new DelayedRetryThread(this).run();
      }
      else
      {
         gameSession.requestStop();
      }
   }  // stop()

   @Override
   public final void saveToSlot(int whatSavegameSlot)
   {
      // Ignored when no runner exists; the new slot is stored here and on the runner before the
      // pause and resume.
      if (gameSession != null) 
      {
         savegameSlot = whatSavegameSlot;
         gameSession.setSlot(whatSavegameSlot);
         gameSession.pause();
         gameSession.resume();
      }
   }  // saveToSlot()

   @Override
   public final Connection channel()
   {
      return replayData;
   }

   @Override
   public final boolean poll()
   {
      // True while no runner exists or the runner is still running; false only once it has stopped
      // and onSimFinished has not yet cleared it.
      return gameSession == null || gameSession.isRunning();
   }

   @Override
   public final void onSimFinished()
   {
      // Cleared first so that poll reports true and the lifecycle methods skip the finished
      // runner.
      gameSession       = null;
      if (exitOnFinish)
      {
         activity.finish();
      }
      else
      {
         owner.setScene(activity.mainMenuScreen);
      }
   }  // onSimFinished()

   @Override
   public final void onSimStopped()
   {
      // Hides the HUD play button once the simulation reports that it has stopped.
      GameEngine.instance.world.hud.hidePlayButton();
   }
}  // final class GameSessionScreen
