/*
 * Runs the handshake between two players once a Connection exists. onAttach sends this side's
 * flags: protocol version 4, whether it resumes a savegame, a loop benchmark and a random number.
 * It then starts a reader whose messages reach MultiplayerProtocolListener, and onRemoteFlags uses
 * the peer's flags to pick the host. Each time the layout is drawn it calls updateSession, which
 * checks for a broken link, a lost-connection timeout, or both sides being ready, and then hands
 * the connection to the game session screen. startSession must run before the screen is attached,
 * because onAttach uses the stored connection.
 */
package com.quavezo.robotic;

import android.os.SystemClock;
import android.util.Log;

import app.command.GameClient;
import app.command.PacketTypes;
import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.io.MessageReader;
import com.quavezo.robotic.ui.menu.MessageDialog;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.level.LevelSet;
import com.quavezo.robotic.remote.MessageSender;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteMessageOutput;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.level2.Level;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.core.util.LoopCalibrator;
import pka.android.core.util.RandomUtil;
import engine.android.opengl.texture.NinePatch;
import pka.android.service.session.SessionLogger;
import pka.android.extra.connect.Connection;
import pka.callback.SlotDescriptor;
import pka.io.ObjectCodec;

import java.io.IOException;

// multiplayer connection setup screen
public final class MultiplayerGameScreen extends GameScreenBase
{
	static final NinePatch	bannerTexture	= new NinePatch(Textures.Frames.banner);
	static final NinePatch	iconTexture		= new NinePatch(Textures.Frames.icon);
	private static final ObjectCodec	logger			= new ObjectCodec();
	/**
	 * Savegame to continue, or -1 for a new game. It is sent to the peer as the resuming flag and
	 * also makes this side the host.
	 */
	int							savegameId;
	/**
	 * Index into the LevelManager set, or -1 for a generated level; startLevelSetup branches on
	 * it.
	 */
	int							selectedLevel	= 1;
	/**
	 * Player slot of this side; the session screen receives it as slot + 1 in a byte.
	 */
	int							localPlayerIndex	= 0;
	/**
	 * Kept so that onLeave can interrupt a generation that is still running.
	 */
	private Thread						generateThread;
	boolean						isHost;
	MultiplayerSetupLayout		layout;
	/**
	 * Level the host built in enterLevel, handed to the session screen when a new game starts.
	 */
	private Level				pendingSavegame;

	// connection to other player
	private Connection				pendingLoad;
	MessageSender					netSession;
	MessageReader		transport;
	/**
	 * Its failed flag is one of the two broken-link signs checked in updateSession.
	 */
	private RemoteMessageOutput			messageQueue;
	private ConnectionReadyListener			syncFlags;
	/**
	 * Nonzero only after showConnectionLost, holding the uptime at which the screen gives up.
	 * While it is set, updateSession checks nothing else.
	 */
	private long						timeoutDeadline;
	private long						nextPollTime;
	/**
	 * Set by the listener's reset once the peer has signalled that its setup is done.
	 */
	public boolean					remoteReady;
	/**
	 * Set by enterLevel once this side's level setup is done.
	 */
	private boolean					sessionReady;
	/**
	 * Compared with the peer's values in onRemoteFlags to choose the host.
	 */
	int							benchmarkScore,
									randomTiebreak;
	public boolean					ready;
	/**
	 * savegameLoaded becomes true once the peer's flags are accepted and gates isReady. localReady
	 * is true when either side resumes.
	 */
	boolean					savegameLoaded,
									localReady;
	int							saveSlot;

	// decides who hosts once the other player's flags arrive
	void onRemoteFlags(final int p_version, final boolean p_isResuming, final int p_benchmarkScore, final int p_randomTiebreak)
	{
		// Any version other than 4, the number this side sends in onAttach, switches to the
		// incompatibility screen.
		if (p_version != 4)
		{
			showIncompatible();
		}
		else
		{
			ready = true;
			ClientSettings.instance.getUnlockMask();
			// Only one side may resume a savegame; if both do, setup is abandoned.
			if (savegameId != -1 && p_isResuming)
			{
				AppUtil.logWarning("Multiplayer: both player want to load savegame");
				showContent();
			}
			else
			{
				// A side that resumes always hosts, and a side whose peer resumes never does.
				// Otherwise the higher benchmark wins and a tie falls to the random number. For
				// example, 120 vs 95 makes this side host, and 100 vs 100 with randoms 7 vs -3
				// does too.
				isHost = (savegameId != -1 || (!p_isResuming && (benchmarkScore > p_benchmarkScore || (benchmarkScore == p_benchmarkScore && randomTiebreak > p_randomTiebreak))));
				Log.d("sphdeb", "continueSavegame: this=" + savegameId + " other=" + p_isResuming);
				Log.d("sphdeb", "benchmark: this=" + benchmarkScore + " other=" + p_benchmarkScore);
				Log.d("sphdeb", "random: this=" + randomTiebreak + " other=" + p_randomTiebreak);
				Log.d("sphdeb", "serverWhileGame=" + isHost);
				localReady = (savegameId != -1 || p_isResuming);
				savegameLoaded = true;
				layout.refreshInfo();
				// Only the host pushes the initial player slot and level; each value is applied
				// locally and sent to the peer.
				if (isHost)
				{
					// applyOption sets this side to slot 0 and returns 1, so the peer receives
					// slot 1.
					forwardUpdate(MultiplayerSetupLayout.MSG_UPDATE_PLAYER, 0);
					forwardUpdate(MultiplayerSetupLayout.MSG_UPDATE_LEVEL, 1);
				}
			}
		}
	}

	/**
	 * Builds a fresh table over the shared packet types; it is called twice so that the writer and
	 * the reader each get their own.
	 */
	private static MessageTable buildSyncMessage()
	{
		return new MessageTable(10, new SlotDescriptor[][]{PacketTypes.packetTypes});
	}

	public MultiplayerGameScreen(final RoboticPlanetActivity parent)
	{
		super(parent);
		super.contentScene = parent.mainMenuScreen;
	}

	/**
	 * Stores the connection and savegame and clears the handshake flags; returns this screen as
	 * the Scene to show.
	 */
	public final Scene startSession(final Connection p_conn, final int p_savegameId)
	{
		pendingLoad = p_conn;
		savegameId = p_savegameId;
		remoteReady = false;
		sessionReady = false;
		timeoutDeadline = 0L;
		savegameLoaded = false;
		localReady = false;
		return this;
	}

	/**
	 * The order of checks matters. Once a lost-connection deadline is set only the timeout is
	 * checked, and a broken link is tested before readiness, so a failed link never starts a game.
	 */
	public final void updateSession()
	{
		if (timeoutDeadline != 0L)
		{
			if (SystemClock.uptimeMillis() > timeoutDeadline)
			{
				showContent();
			}
		}
		else if (messageQueue.failed || syncFlags.done)
		{
			SessionLogger.INSTANCE.logEvent("MultiDebug", "Connection broken");
			activity.tracker.trackPage("multiplayerSetup Err 2." + (transport.hasFailed() ? 1 : 0));
			if (transport.hasFailed())
			{
				showIncompatible();
			}
			else
			{
				showConnectionLost();
			}
		}
		else if (sessionReady && remoteReady)
		{
			if (isHost)
			{
				activity.gameSessionScreen.setReplayData(pendingLoad, (byte) (localPlayerIndex + 1));
				if (savegameId == -1)
				{
					activity.gameSessionScreen.selectSave(pendingSavegame, saveSlot);
				}
				else
				{
					activity.gameSessionScreen.selectSaveSlot(savegameId);
				}
			}
			else
			{
				activity.gameSessionScreen.loadSaveData(pendingLoad, (byte) (localPlayerIndex + 1));
			}
			owner.setScene(activity.battleScreen);
		}
		else if (SystemClock.uptimeMillis() > nextPollTime)
		{
			nextPollTime = SystemClock.uptimeMillis() + 500;
		}
	}

	final void showIncompatible()
	{
		SessionLogger.INSTANCE.logEvent("MultiDebug", "incompatible versions");
		owner.setScene(activity.newGameScreen.setSavegameName(AppUtil.resources.getString(R.string.multiplayersetup_incompatible)));
	}

	/**
	 * Sends the value applyOption returns. For the player slot this is the peer's slot, not this
	 * side's.
	 */
	private void forwardUpdate(final int p_key, final int p_value)
	{
		final int v = layout.applyOption(p_key, p_value);
		netSession.send(p_key, v);
	}

	/**
	 * Shows the message and arms a 2000 ms timeout. For example, if the connection is lost at
	 * uptime 10000, updateSession returns to content after 12000.
	 */
	private void showConnectionLost()
	{
		timeoutDeadline = SystemClock.uptimeMillis() + 2000;
		layout.blankMessage.visitBuffer(layout.connectionLostText);
	}

	/**
	 * With an overlay open, back closes it and leaves the screen only if the overlay was a
	 * MessageDialog. With no overlay, back leaves directly.
	 */
	@Override
	protected final void onBackPressed()
	{
		SessionLogger.INSTANCE.logEvent("MultiDebug", "onBack");
		if (layout.blankMessage.hasContent())
		{
			final boolean waiting = layout.blankMessage.getContent() instanceof MessageDialog;
			layout.blankMessage.clearContent();
			if (waiting)
			{
				showContent();
			}
		}
		else
		{
			showContent();
		}
	}

	/**
	 * Closes and drops the connection after the base switch, so it is not closed twice.
	 */
	@Override
	public final void showContent()
	{
		super.showContent();
		if (pendingLoad != null)
		{
			pendingLoad.close();
			pendingLoad = null;
		}
	}

	/**
	 * True only after the peer's flags were accepted, before the peer has finished its setup, and
	 * while no lost-connection timeout runs.
	 */
	public final boolean isReady()
	{
		return !remoteReady && timeoutDeadline == 0L && savegameLoaded;
	}

	/**
	 * The host builds a level: a generated one (-1) on a worker thread behind the generating
	 * overlay, or a fixed one loaded at once. A joiner builds nothing and calls enterLevel(null).
	 */
	protected final void startLevelSetup()
	{
		if (isHost)
		{
			if (selectedLevel == -1)
			{
				generateThread = new LevelGenerateThread(this);
				generateThread.start();
				layout.blankMessage.visitBuffer(LevelGenerateScreen.generateAction);
			}
			else
			{
				final LevelSet cfg = LevelManager.loadLevels();
				enterLevel(Level.load(cfg.get(selectedLevel)));
			}
		}
		else
		{
			enterLevel(null);
		}
	}

	/**
	 * The host must pass a non-null level, which is reset and kept for updateSession. Both sides
	 * then show the waiting text, call reset on the outgoing session and mark sessionReady.
	 */
	void enterLevel(final Level p_basis)
	{
		if (isHost)
		{
			p_basis.resetCells();
			pendingSavegame = p_basis;
		}
		layout.blankMessage.visitBuffer(layout.waitingText);
		netSession.reset();
		sessionReady = true;
	}

	@Override
	public final void onAttach(final GameRenderer p_renderer)
	{
		super.onAttach(p_renderer);

		loadTextures();

		setLayout(layout = new MultiplayerSetupLayout(this));
		activity.tracker.trackPage("multiplayerSetup");
		try
		{
			// The writer and the reader share the one static codec.
			messageQueue = new RemoteMessageOutput(logger);
			messageQueue.open(pendingLoad.getOutputStream());
			final GameClient sm = new GameClient();
			sm.registry = (buildSyncMessage());
			sm.sender = messageQueue;
			// Both values are kept so that onRemoteFlags can compare them with the peer's.
			benchmarkScore = LoopCalibrator.measureLoops(200);
			randomTiebreak = RandomUtil.random.nextInt();
			// The flags, in order, are version 4, true, the unlock mask, whether this side
			// resumes, the benchmark and the random number; MultiplayerProtocolListener.sendFlags
			// receives them in that order.
			sm.sendFlags(4, true, ClientSettings.instance.getUnlockMask(), savegameId != -1, benchmarkScore, randomTiebreak);
			netSession = sm;
			transport = new MessageReader(buildSyncMessage(), logger);
			// Reader errors are recorded in syncFlags before messages reach
			// MultiplayerProtocolListener.
			transport.start(pendingLoad.getInputStream(), syncFlags = new ConnectionReadyListener(new MultiplayerProtocolListener(this)));
		}
		catch (final IOException e)
		{
			// Because showConnectionLost sets the deadline, updateSession skips the failure
			// checks, which read syncFlags and would otherwise be null here.
			activity.tracker.trackPage("multiplayerSetup E1");
			AppUtil.logWarning("Multiplayer setup init failure", e);
			showConnectionLost();
		}
	}

	/**
	 * Drops the built level and interrupts any running generation; only showContent closes the
	 * connection.
	 */
	@Override
	public final void onLeave()
	{
		super.onLeave();
		pendingSavegame = null;
		if (generateThread != null)
		{
			generateThread.interrupt();
			generateThread = null;
		}
	}
}
