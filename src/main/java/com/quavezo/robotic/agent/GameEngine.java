/*
 * A singleton that holds the running game's client state. createSession builds the GameScreen and
 * caches its popup layer, main panel and stage; startGame then wires the channel, the outbound
 * output, the client world and the level into the dispatcher. While both connections are healthy,
 * each tick dispatches queued messages and advances the tile set; otherwise it shows a
 * connection-lost message and stops the game about two seconds later. reset clears the session and
 * world references.
 */
package com.quavezo.robotic.agent;

import android.os.SystemClock;

import app.command.CommandRegistry;
import app.command.RobotCommandSender;

import com.quavezo.robotic.screen.battle.BaseBattleScreen;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.BoardRenderer;
import com.quavezo.robotic.ui.GameScreen;
import com.quavezo.robotic.ui.MainPanel;
import com.quavezo.robotic.ui.PopupLayer;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.pattern.Counter;
import com.quavezo.robotic.remote.MessageChannel;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteOutput;
import com.quavezo.robotic.remote.grid.GridCommands;

import pka.android.renderer.GameRenderer;
import pka.android.schedule.Tickable;
import pka.callback.SlotDescriptor;
import pka.text.TextBuilder;
import pka.util.collect.BasicSorter;

/** Current state of the running game on the client, with its session views and connection. */
public class GameEngine implements Tickable {
	public static final GameEngine instance = new GameEngine();

	public static LevelScreen world;
	public EntityManager clientWorld;
	public MessageChannel simulation;
	public static GameScreen session;
	public static PopupLayer unitTable;
	public MainPanel mapTable;
	public BoardRenderer statTable;
	public TileGrid buildings;
	public BaseBattleScreen connection;
	private Thread gameThread;
	private long pauseStart;
	private GameRenderer activity;
	private RemoteOutput pendingMessages;
	private MessageDispatcher dispatcher;
	public GridCommands messageFactory;
	public ClientSettings settings;
	public Counter state;
	private MessageTable messageQueue;
	private boolean paused;
	public final BasicSorter timer;
	public int speed;

	/**
	 * Starts paused with speed 400. settings is read once from ClientSettings.instance, so it
	 * stays null unless ClientSettings.init ran before this class loaded.
	 */
	private GameEngine() {
		messageFactory = new RobotCommandSender();
		dispatcher = new MessageDispatcher();
		settings = ClientSettings.instance;
		state = new Counter();
		messageQueue = createMessageQueue();
		SystemClock.uptimeMillis();
		new TextBuilder();
		paused = true;
		timer = new BasicSorter();
		speed = 400;
	}

	public static MessageTable createMessageQueue() {
		return new MessageTable(4, new SlotDescriptor[][] { CommandRegistry.descriptors });
	}

	public final boolean isGameThread() {
		return Thread.currentThread() == gameThread;
	}

	public final void startGame(RemoteOutput pendingMessages, MessageChannel simulation, EntityManager clientWorld, LevelScreen world) {
		assert pendingMessages != null;
		assert simulation != null;

		// With the thread cleared, isGameThread returns false until the next tick records the
		// calling thread.
		gameThread = null;
		state.value = 2;
		// The cast requires messageFactory to be a CommandSender. The sender looks messages up in
		// the engine's own table and sends through the given output.
		CommandSender messageFactory = (CommandSender) this.messageFactory;
		messageFactory.inbox = messageQueue;
		messageFactory.outbox = pendingMessages;

		dispatcher.initialize(this, simulation);
		this.simulation = simulation;
		this.pendingMessages = pendingMessages;

		this.world = world;
		clientWorld.addLevel(world);
		this.clientWorld = clientWorld;
		buildings = clientWorld.grid;
		paused = false;
		pauseStart = 0;
		world.setSession(session);
		// Receivers are registered last, after the level has been attached to the client world and
		// given the session.
		dispatcher.registerReceivers(clientWorld, world);
	}

	public final void setActivity(GameRenderer activityServiceField) {
		assert activityServiceField != null;
		this.activity = activityServiceField;
	}

	public final GameScreen createSession(BaseBattleScreen connection) {
		this.connection = connection;
		session = new GameScreen();
		unitTable = session.popups;
		mapTable = session.popups.mainPanel;
		statTable = session.stage;
		return session;
	}

	public final void reset() {
		world = null;
		clientWorld = null;
		session = null;
		unitTable = null;
		mapTable = null;
		statTable = null;
		buildings = null;
	}

	@Override
	public final void tick(float dt) {
		gameThread = Thread.currentThread();
		if (simulation.hasFailed() || pendingMessages.hasFailed()) {
			// pauseStart works as a deadline: 0 means no failure has been handled yet, and
			// otherwise stop(false) runs once uptime passes it. If the engine is already paused
			// when the failure is first seen, nothing is shown or stopped.
			if (pauseStart == 0) {
				if (!paused) {
					pauseStart = SystemClock.uptimeMillis() + 2000;
					world.connectionLostMessage.show();
				}
			} else if (SystemClock.uptimeMillis() > pauseStart) {
				stop(false);
			}
		} else {
			dispatcher.dispatchMessages(clientWorld, dt);
			RenderSetup.tileSet.tick(dt);
		}
	}

	public final boolean isPaused() {
		// Here paused means the state counter is zero, which is separate from the private paused
		// flag that stop and saveToSlot check.
		return state.isZero();
	}

	public static void stop(boolean immediate) {
		// The paused flag lets stop act only once, and the saving message appears only while the
		// level is unfinished.
		if (!instance.paused) {
			if (!world.finished) {
				world.savingMessage.show();
			}
			instance.paused = true;
			instance.connection.stop(immediate);
		}
	}

	public final void saveToSlot(int slot) {
		if (!paused) {
			world.savingMessage.show();
			connection.saveToSlot(slot);
		}
	}

	public final boolean pollConnection() {
		// When the connection poll succeeds, the saving message shown by stop or saveToSlot is
		// hidden.
		if (connection.poll()) {
			world.savingMessage.hide();
			return true;
		}
		return false;
	}

	public final GameRenderer getActivity() {
		return activity;
	}
}
