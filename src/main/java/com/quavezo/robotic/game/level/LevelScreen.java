/*
 * Acts as a player's level controller: it holds the active tool (a BaseTool state), sends map
 * taps, releases and key events to that tool, and applies incoming game commands to HUD stats,
 * messages and the end-of-level flow. setSession must run before any tool switch or tap, because
 * setTool, tryTap and onRelease use the hud, worldModel and grid references it wires. A tap
 * resolves a packed tile and an optional worker in tryTap; onRelease then calls the tool's select,
 * tap and update hooks and refreshes tab enablement through updatePanel. refresh recomputes the
 * territory in distanceField when an entity is added, when the level is entered and on every turn.
 */
package com.quavezo.robotic.game.level;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import app.command.GameUtil;

import com.quavezo.robotic.AppLinks;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.model.owner.OwnerFilter;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.worker.Worker;
import com.quavezo.robotic.worker2.Message;
import com.quavezo.robotic.worker2.MessageQueue;
import com.quavezo.robotic.agent.tile.DistanceField;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.battle.tool.BaseStationTool;
import com.quavezo.robotic.battle.tool.BaseTool;
import com.quavezo.robotic.battle.tool.BattleMode;
import com.quavezo.robotic.battle.tool.BuildTool;
import com.quavezo.robotic.battle.tool.CycleSelectTool;
import com.quavezo.robotic.battle.tool.MissileTool;
import com.quavezo.robotic.battle.tool.MoveTool;
import com.quavezo.robotic.battle.tool.OptionsTool;
import com.quavezo.robotic.battle.tool.RoadToolGroup;
import com.quavezo.robotic.battle.tool.SelectTool;
import com.quavezo.robotic.battle.tool.StatsTool;
import com.quavezo.robotic.tutorial.TutorialPanel;
import com.quavezo.robotic.ui.BoardRenderer;
import com.quavezo.robotic.ui.GameScreen;
import com.quavezo.robotic.ui.MainPanel;
import com.quavezo.robotic.ui.PopupLayer;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.BannerWidget;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.ui.menu.item.RobotInfoMenuItem;
import com.quavezo.robotic.ui.menu.AttackMenu;
import com.quavezo.robotic.ui.menu.ExitDialog;
import com.quavezo.robotic.ui.menu.LevelFinishMenu;
import com.quavezo.robotic.ui.menu.MessageDialog;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.firm.build.WorkerPanel;
import com.quavezo.robotic.agent.ui.RobotScreen;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.grid.RotatedGrid;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.remote.command.ValueCommands;
import com.quavezo.robotic.site.Site;

import pka.android.core.direction.Countable;
import pka.android.core.direction.Direction;
import pka.android.input.KeyEventListener;
import pka.android.input.KeyInputEvent;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.service.session.SessionLogger;
import pka.android.display.TextureSource;
import pka.util.ai.search.grid.GridPath;
import pka.util.ringbuffer.ShortRingBuffer;

/**
 * Extends LevelBase with tools and UI wiring; as a ValueCommands receiver its setters write
 * incoming values into statValues, turnIndex, moveHistory and the message queue.
 */
public class LevelScreen extends LevelBase implements
		ValueCommands, KeyEventListener, ReleaseListener
{

	/**
	 * Only incremented by the Q debug key, to number the placeholder messages it pushes.
	 */
	private int debugCounter;

	/**
	 * Popup layer taken from the GameScreen in setSession; onBack dismisses its popups and detail
	 * screen before it touches the tool.
	 */
	public PopupLayer sceneController;


	/**
	 * Gameplay states
	 */
	public MoveTool inventory = new MoveTool();
	/**
	 * Tool selected by onStarted when a unit is already selected, and by startMove.
	 */
	public SelectTool panelState = new SelectTool();

	/**
	 * Bound to this session in the constructor but not placed in states, so it is not one of the
	 * menu items.
	 */
	private MissileTool hintSystem = new MissileTool();

	/**
	 * Building planner
	 */
	public BuildTool buildTool;

	/**
	 * Created inside the states initializer; setEnabled cancels the commit of its road tool.
	 */
	public RoadToolGroup soundManager;

	public BattleMode hintState;

	/**
	 * Bound separately in the constructor and not among the menu items.
	 */
	public CycleSelectTool rules = new CycleSelectTool();

	/**
	 * Recorded by the BACK branch; the MENU branch compares it with the current uptime to open the
	 * debug keys within 2000 ms.
	 */
	private long lastBackPressTime;


	/**
	 * Hud
	 */
	private int[] statValues = new int[14];

	/**
	 * Set by setByte and added as the ones part of getScore.
	 */
	public byte turnIndex;

	public MainPanel hud;
	/**
	 * Board renderer from gameContext.stage; supplies the markers, target picking, overlay and the
	 * layout whose orientation is rotated.
	 */
	private BoardRenderer worldModel;

	/**
	 * Active tool, or null when none; setTool and clearState are the normal ways to change it.
	 */
	public BaseTool currentState;

	/**
	 * Same object as worldModel.layout, seen through PathSearch; tryTap uses findPath to turn
	 * screen coordinates into a packed tile.
	 */
	private PathSearch grid;

	/**
	 * Packed tile of the last tap; onRelease dispatches only when it differs from -268435457.
	 */
	protected int targetTile;
	/**
	 * touchX and touchY keep the tap point so onRelease can pick the target again at the same
	 * spot.
	 */
	private int touchX;
	/**
	 * Worker picked at tap-down for tools that accept drag; onRelease clears it.
	 */
	public Worker selection;
	private int touchY;

	/**
	 * While this tool is current, setTool ignores every request except inventory; onStarted enters
	 * it when no unit is selected.
	 */
	private BaseStationTool idleState = new BaseStationTool();

	public boolean finished = false;
	private GameScreen gameContext;
	/**
	 * Set by a repeated MENU press soon after a back press; while true onKeyEvent also runs the
	 * debug key switch.
	 */
	private boolean menuPressed = false;

	public RobotScreen buildingDetails = new RobotScreen();
	private WorkerPanel robotDetails = new WorkerPanel();

	/**
	 * True when assertions are off for this class, so each check written as !assertionsDisabled &&
	 * condition runs only with assertions enabled, like an assert statement.
	 */
	private static boolean assertionsDisabled = !LevelScreen.class
			.desiredAssertionStatus();

	/**
	 * Hands the path to the shared message factory for display.
	 */
	public static void showPath(GridPath e)
	{
		GameEngine.instance.messageFactory
				.setPath(e);
	}

	/**
	 * Field initializers run before this body, so states already holds panelState, buildTool,
	 * soundManager, hintState and the two other tools when the loop binds them.
	 */
	public LevelScreen(byte type)
	{
		super((short) -1, type);

		new BannerWidget();

		if (!assertionsDisabled && !AppLinks.isValidMode(type))
			throw new AssertionError();

		new OwnerFilter(type);

		// Every menu tool gets this screen as its session before it can be entered.
		for (BaseTool bt : states)
			bt.setSession(this);

		rules.setSession(this);

		this.idleState.setSession(this);
		hintSystem.setSession(this);
	}

	/**
	 * Needs setSession first for gameContext and sceneController. With no selected unit it zooms
	 * far out, enters the idle tool and collapses the main panel; otherwise it opens the select
	 * tool and centres on the unit's packed position.
	 */
	public final void onStarted()
	{
		final Countable building = this.selectedUnit;
		if (building == null)
		{
			this.gameContext.hud.setZoom(0.05F);
			this.setTool(idleState);
			sceneController.mainPanel.setExpanded(false);

		} else
		{
			this.setTool(panelState);
			this.gameContext.hud.centerOnPacked(building.getCount());
		}

	}

	/**
	 * Keeps the distance field sized to the current grid after the base refresh.
	 */
	@Override
	public final void refreshFlags()
	{
		super.refreshFlags();

		distanceField.setSize(getGrid().width,
				getGrid().height);
	}

	/**
	 * Array order is the menu order given to hud.menuState.setItems; panelState is declared above,
	 * so it is already built when this initializer runs.
	 */
	private BaseTool[] states = new BaseTool[]
	{ panelState, (buildTool = new BuildTool()),
			(soundManager = new RoadToolGroup()), (
					hintState = new BattleMode()),
			new StatsTool(), new OptionsTool() };

	/**
	 * Change the current tool state and display new tool ui. null is
	 * supported.
	 */
	public void setTool(BaseTool state)
	{
		// Leaving idle is allowed only toward inventory; clearState nulls currentState first so
		// its setTool(null) gets through.
		if (currentState == idleState && state != inventory)
			return;

		hud.hideMenu();
		final BaseTool old = currentState;
		if (old != null)
		{
			// The old tool is cancelled before its markers, message, header and footer are
			// cleared.
			old.onCancel();
		}
		worldModel.clearSecondaryMarker();
		worldModel.clearTertiaryMarker();
		hud.setMessage(null);
		hud.setHeader((Sprite) null);
		hud.setFooter(null);

		currentState = state;
		if (state == null)
		{
			hud.menuState.centerIn((TextureSource) null);
		} else
		{
			// The menu centres on the tool's target only for tools shown in the menu; null and
			// hidden tools centre on nothing.
			if (state.isVisibleInMenu())
			{
				hud.menuState.centerIn(state.getTarget());
			} else
			{
				hud.menuState.centerIn((TextureSource) null);
			}
			// onEnter runs after currentState is assigned, so the tool already sees itself as
			// current.
			state.onEnter();

		}
		updatePanel();

		worldModel.setOverlay(state);

	}

	/**
	 * Leaves the idle state and clears the current tool.
	 */
	public final void clearState()
	{
		// Only valid while idle; currentState is nulled first so the idle guard in setTool does
		// not block the switch to no tool.
		if (!assertionsDisabled && currentState != idleState)
			throw new AssertionError();

		currentState = null;
		sceneController.mainPanel.setExpanded(true);
		setTool(null);
	}

	public final void updatePanel()
	{
		if (currentState == null)
		{
			hud.setTabsEnabled(false, false);
			hud.setHeader((Sprite) null);
		} else
		{
			// Tabs follow the tool: a tool with a start point that cannot commit yet gets (false,
			// true).
			hud.setTabsEnabled(currentState.canCommit(),
					currentState.hasStartPoint());

		}
	}

	/**
	 * Handle tap down on the map.
	 *
	 * @param touchListener
	 *
	 * @return Returns true if event was consumed
	 */
	public final boolean tryTap(int x, int y, TouchState touchListener)
	{
		// With no tool, or paused outside debug mode, the tap is reported consumed but nothing is
		// done.
		if (currentState == null
				|| (GameEngine.instance.isPaused() && !AppLinks.debug))
		{
			return true;
		}

		touchX = x;
		touchY = y;

		final BaseTool tool = currentState;
		targetTile = grid.findPath(x, y);

		// Off-grid or saturated tiles return false before any marker is set or the release is
		// claimed.
		if (!getGrid().containsPacked(targetTile)
				|| distanceField.isSaturated(targetTile)
				|| !getGrid()
						.containsPacked(targetTile))
			return false;

		worldModel.setPrimaryMarker(targetTile);

		// Claiming the release is what makes onRelease run for this tap.
		touchListener.tryClaimRelease(this);

		// Drag-capable tools pick their worker at tap-down instead of waiting for the release.
		if (currentState.acceptsDrag())
		{
			selection = worldModel.findTarget(touchX, touchY,
					currentState.acceptsHover(), currentState.acceptsDrag());
		}

		return true;
	}

	@Override
	public void onRelease(boolean consumed, boolean f)
	{
		worldModel.clearPrimaryMarker();

		selection = null;
		// Nothing is dispatched if the release was not consumed, the tile holds -268435457 or no
		// tool is active.
		if (consumed && targetTile != -268435457
				&& currentState != null)
		{
			final BaseTool tool = currentState;
			final boolean hasMultiStep = currentState.acceptsDrop();
			final boolean subSelect = currentState.acceptsHover()
					|| currentState.acceptsDrag();

			// Call order for a tool that accepts drop and hover: onReset, onUnitSelect or
			// onTileSelect, onTap, onUpdate; a tool accepting neither drop, hover nor drag gets
			// only onTap.
			if (hasMultiStep)
			{
				currentState.onReset();
			}

			if (subSelect)
			{
				final Worker building = worldModel.findTarget(touchX, touchY,
						currentState.acceptsHover(), currentState.acceptsDrag());
				if (building != null)
				{
					// Any target that is not a Firm is cast to Laborer.
					if (building instanceof Firm)
						currentState.onUnitSelect((Firm) building);
					else
						currentState.onTileSelect((Laborer) building);
					updatePanel();
				}
			}

			if (!subSelect || hasMultiStep)
			{
				currentState.onTap(targetTile, f);
			}

			if (hasMultiStep)
			{
				currentState.onUpdate();

			}

			updatePanel();
		}
	}

	/**
	 * Commits only when the tool says it can; the debug ENTER and DPAD_CENTER keys also call this.
	 */
	public final void finishAction()
	{
		if (currentState != null)
		{
			if (currentState.canCommit())
				currentState.onCommit();
		}
		updatePanel();
	}

	/**
	 * Closes the innermost layer first: a popup, else the detail screen, else the tool's start
	 * point.
	 */
	public final void onBack()
	{
		if (sceneController.hasPopup())
		{

			sceneController.popupStack.dismiss();
		} else if (sceneController.hasDetail())
		{
			sceneController.getDetail().closeScreen();
		} else
		{
			if (currentState != null)
			{

				if (currentState.hasStartPoint())
					currentState.onClear();
			}
			updatePanel();
		}

	}

	public final BaseTool getState()
	{
		return currentState;
	}

	/**
	 * Handle key input
	 *
	 * @return Returns true if event was consumed.
	 */
	@Override
	public final boolean onKeyEvent(KeyInputEvent event)
	{
		// Without menuPressed every key reports consumed; in debug mode only keys missing from the
		// second switch return false.
		boolean consumed = true;

		switch (event.keyCode)
		{
			case KeyEvent.KEYCODE_BACK:

				// A held BACK key opens the exit dialog; a single press goes through onBack.
				if (event.repeatCount > 0)
				{

					ExitDialog.showExitDialog();

					if (1000L > SystemClock.uptimeMillis())
						lastBackPressTime = SystemClock
								.uptimeMillis();
					break;
				} else
					onBack();
				break;

				/** Menu key repeat shortly after a back press enables the debug keys */
			case KeyEvent.KEYCODE_MENU:

				// Debug keys open on the first MENU repeat while the game speed is zero and within
				// 2000 ms of lastBackPressTime.
				if (event.repeatCount == 1
						&& GameEngine.instance.state.isZero()
						&& lastBackPressTime + 2000L > SystemClock
								.uptimeMillis())
					menuPressed = true;
				break;

			default:
				break;
		}

		if (menuPressed)
		{
			switch (event.keyCode)
			{

				// Digit keys set the speed: 0 pauses, 1 to 6 give 1, 2, 4, 8, 16, 32, then 7, 8, 9
				// give 128, 512, 1024; shift with 1 resets zoom to 1 instead.
				case KeyEvent.KEYCODE_0:
					setSpeed(0);
					break;
				case KeyEvent.KEYCODE_1:
					if (event.isShiftPressed())
					{
						GameEngine.instance.session.hud
								.setZoom(1f);

					} else
					{
						setSpeed(1);
					}
					break;
				case KeyEvent.KEYCODE_2:
					setSpeed(2);
					break;
				case KeyEvent.KEYCODE_3:
					setSpeed(4);
					break;
				case KeyEvent.KEYCODE_4:
					setSpeed(8);
					break;
				case KeyEvent.KEYCODE_5:
					setSpeed(16);
					break;
				case KeyEvent.KEYCODE_6:
					setSpeed(32);
					break;
				case KeyEvent.KEYCODE_7:
					setSpeed(128);
					break;

				case KeyEvent.KEYCODE_8:
					setSpeed(512);
					break;

				case KeyEvent.KEYCODE_9:

					setSpeed(1024);
					break;

				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					finishAction();
					break;

				// Alt sets or removes the piece for player 2, plain A does so for this player;
				// shift removes in both cases.
				case KeyEvent.KEYCODE_A:
					if (event.isAltPressed())
					{
						AppLinks.debug = true;
						if (event.isShiftPressed())
						{
							GameEngine.instance.messageFactory
									.removePiece(GameEngine.instance.clientWorld.players[2].id);
						} else
						{
							GameEngine.instance.messageFactory
									.setPiece(GameEngine.instance.clientWorld.players[2].id);
						}

					} else if (event.isShiftPressed())
						GameEngine.instance.messageFactory
								.removePiece(id);
					else
						GameEngine.instance.messageFactory
								.setPiece(id);

					break;

				case KeyEvent.KEYCODE_B:
					hud.menuState.selectIfEnabled(buildTool);
					break;

				case KeyEvent.KEYCODE_C:
					AppLinks.debug = true;
					if (event.isAltPressed() && event.isShiftPressed())
						GameEngine.instance.messageFactory
								.togglePiece(getOpponent().selectedUnitId);
					else if (event.isShiftPressed())
						GameEngine.instance.messageFactory
								.redo();
					break;

				case KeyEvent.KEYCODE_D:
					if (event.isShiftPressed())
					{
						AppUtil.running = !AppUtil.running;
					} else
					{
						AppLinks.debug = true;
						hud.menuState.selectIfEnabled(inventory);
					}
					break;

				case KeyEvent.KEYCODE_F:
					if (event.isShiftPressed())
					{
						AppUtil.platform.builder.show();
					} else
					{
						debugOverlay = !debugOverlay;
						refresh();
					}
					break;

				case KeyEvent.KEYCODE_G:
					sceneController.dumpViews();
					break;

				case KeyEvent.KEYCODE_I:
					hud.menuState.selectIfEnabled(panelState);
					break;

				case KeyEvent.KEYCODE_K:
					if (event.isShiftPressed())
					{
						final MoveTool tool = this.inventory;
						if (tool.selectedUnit != null)
							GameEngine.instance.messageFactory
									.togglePiece(tool.selectedUnit.id);
					}
					break;

				case KeyEvent.KEYCODE_L:
					GameEngine.instance.messageFactory
							.clear();
					break;

				case KeyEvent.KEYCODE_M:
					GameEngine.instance.messageFactory
							.undo();
					break;

				case KeyEvent.KEYCODE_O:
					GameEngine.instance.connection.channel()
							.setLatency(event.isShiftPressed() ? 0 : 160);
					break;

				case KeyEvent.KEYCODE_P:
				case KeyEvent.KEYCODE_V:
					break;

				case KeyEvent.KEYCODE_Q:
					// Queued with position -268435457, which the duplicate check in setIntPairFlag
					// treats as matching any position.
					messageQueue.push("Lorem ipsum " + debugCounter++
							+ ", consetetur sadipscing elitr, "
							+ "sed diam nonumy eirmod tempor invidunt ut labore et dolore.",
							-268435457);
					break;

				case KeyEvent.KEYCODE_R:
					if (event.isAltPressed())
					{
						RenderSetup.refresh();
						RenderSetup.reload(GameEngine.instance
								.getActivity());
					} else
					{
						rotateBoard(event.isShiftPressed());
					}
					break;

				case KeyEvent.KEYCODE_S:
					if (this instanceof TutorialPanel)
					{
						((TutorialPanel) this).tutorial.finish();
					}
					break;

				case KeyEvent.KEYCODE_T:
					// A second press clears a set index; from cleared, shift gives 0 and a plain
					// press the other fixed value.
					if (worldModel.selectedIndex != -1)
						worldModel.selectedIndex = -1;
					else if (event.isShiftPressed())
						worldModel.selectedIndex = 0;
					else
						worldModel.selectedIndex = 2013265919;
					break;

				case KeyEvent.KEYCODE_U:
					GameEngine.instance.session.stage.toggleDebugOverlay();
					break;

				case KeyEvent.KEYCODE_X:
					if (event.isShiftPressed())
						worldModel.halted = true;
					else if (event.isAltPressed())
					{
						// Alt with X throws a RuntimeException on purpose.
						throw new RuntimeException();

					}
					break;

				case KeyEvent.KEYCODE_SPACE:
					// Space toggles between paused, speed 0, and speed 2.
					if (GameEngine.instance.state.isZero())
						setSpeed(2);
					else
						setSpeed(0);
					break;

				case KeyEvent.KEYCODE_SLASH:
					if (event.isShiftPressed())
					{
					}
					break;

				case KeyEvent.KEYCODE_MENU:
					// MENU here sits in the debug switch too, so with debug keys open a first
					// repeat also toggles the soft keyboard.
					if (event.repeatCount == 1)
					{
						final InputMethodManager in = (InputMethodManager) ClientSettings.context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						in.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;

				default:
					consumed = false;
					break;
			}
		}

		return consumed;
	}

	private static void setSpeed(int speed)
	{
		// Narrowed to short; the largest speed passed, 1024, fits.
		GameEngine.instance.state.value = (short) speed;
	}

	public final void rotateBoard(boolean reverse)
	{
		final GameEngine world = GameEngine.instance;

		// The centre cell is read before rotating and centred again afterwards, so the same cell
		// stays in view.
		final short cx = world.session.hud.getCenterCellX(), cy = world.session
				.hud.getCenterCellY();

		final RotatedGrid rot = worldModel.layout;
		// Adding 3 is one step back modulo 4: orientation 0 reverses to 3, and 3 goes forward to
		// 0.
		rot.orientation = (byte) ((rot.orientation + (reverse ? 3 : 1)) % 4);

		world.session.hud.centerOnCell(cx, cy);
	}

	public final PopupLayer getPopupLayer()
	{
		return sceneController;
	}

	public final void startMove(Firm selection)
	{
		if (!assertionsDisabled && selection == null)
			throw new AssertionError();

		// If the idle tool is current, setTool returns early, but setSelected and centring still
		// run.
		setTool(panelState);

		panelState.setSelected(selection);

		GameEngine.instance.session.hud
				.centerOnPacked(selection.getCount());

	}

	public void onIdle()
	{

	}

	/**
	 * Returns -1 when the start has no traffic, either end is blocked or any step fails
	 * checkAdjacent; otherwise it counts the tiles after the first whose traffic bits are 0. A
	 * 4-tile path whose second and fourth tiles have no traffic gives 2.
	 */
	public final int countPathSteps(GridPath path)
	{
		final TileGrid tiles = getGrid();
		final int start = path.getPacked(0);
		final int end = path.last();

		// The start must be reachable and neither end blocked
		final TileGrid endTiles = getGrid();
		if (!(endTiles.hasTraffic(start, type)
				&& !endTiles.isBlocked(start, type)
				&& !endTiles.isBlocked(end, type)))
			return -1;

		int steps = 0;

		for (int index = 1; index < path.size(); ++index)
		{

			int tile = path.getPacked(index);
			// Direction runs from the previous tile into this one and is checked against this
			// tile.
			byte dir = Direction.directionBetween(
					path.getPacked(index - 1), tile);

			if (tiles.getTrafficBits(tile, type) == 0)
				++steps;

			if (!tiles.checkAdjacent(tile, dir, type))
				return -1;
		}
		return steps;
	}

	public final int getScore()
	{
		// Cement counts ten per unit plus turnIndex: cement 7 on turn 3 gives 73.
		return this.statValues[
				Commodities.CEMENT.index]
				* 10 + turnIndex;
	}

	public final int getStatValue(CommodityType a)
	{
		return this.statValues[a.index];
	}

	/**
	 * Handle incoming commands.
	 */

	@Override
	public final void setIntPair(int b, int c)
	{
		AttackMenu.INSTANCE.setAttackResult(b, c);
	}

	@Override
	public final void setIntFlag(int index, boolean flag)
	{
		// The index argument is ignored; only the flag reaches buildTool.
		this.buildTool.setActive(flag);
	}

	@Override
	public final void setIntPairFlag(int i, int d3, boolean f)
	{
		if (f)
		{

			final CharSequence text = AppUtil.resources.getText(i);

			final MessageQueue sq = messageQueue;

			// Skip the message if the same text was shown nearby within 20 seconds
			int min = GameEngine.instance.clientWorld.time - 20000;

			for (Message message : sq.entries)
			{
				// Texts are compared by reference with ==; a d3 of -268435457 matches any
				// position, otherwise the message must lie within Manhattan distance 4.
				if (message.time > min
						&& text == message.text
						&& (d3 == -268435457 || GameUtil
								.manhattanDistance(d3, message.amount) <= 4))
					return;
			}

			sq.push(text, d3);
		} else
		{
			messageQueue.push(
					AppUtil.resources.getText(i), d3);
		}
	}

	@Override
	public final void setText(String text)
	{
		messageQueue.push(text, -268435457);

	}

	/** hud update handler **/

	@Override
	public final void setByteValue(byte index, int value)
	{
		// statValues has 14 slots, so an index of 14 or more, or a negative byte, throws
		// ArrayIndexOutOfBoundsException.
		this.statValues[index] = value;
	}

	@Override
	public final void setByte(byte a)
	{

		turnIndex = a;

	}

	@Override
	public final void setEnabled(boolean a)
	{
		// The flag is ignored; any call cancels the road tool's pending commit.
		this.soundManager.roadTool.cancelCommit();
	}

	@Override
	public final void toggleByteValue(byte index, int activeFlags)
	{
		this.moveHistory.totalUse[index].set(activeFlags);
	}

	@Override
	public final void clearByteValue(byte a, int value)
	{
		this.moveHistory.addUsage(a, value);
	}

	/** Game is finished. Show stats and return control to menu **/
	@Override
	public final void setLayout(boolean won, int b,
			int c, int d, int e, int f, int g, ShortRingBuffer h, ShortRingBuffer i)
	{
		// Logs the turn and time divided by 1000, so 125400 is reported as 125.
		SessionLogger.INSTANCE.logEvent(won ? "Won" : "Lose",
				"level", Integer
						.toString(GameEngine.instance.clientWorld.turn),
				"c", Integer
						.toString(GameEngine.instance.clientWorld.time / 1000));

		// Input is blocked for 3000 while the result sound plays and the finish menu opens.
		GameEngine.instance.session
				.blockInput(3000);

		if (won)
			Sounds.win.play();
		else
			Sounds.fail.play();
		finished = true;

		// Only a win outside verbose mode can record a visit and report a new campaign.
		boolean newCampaign = won
				&& !GameEngine.instance.clientWorld.verbose ?
				ClientSettings.instance
						.visit(GameEngine.instance.clientWorld.turn)
				: false;

		final LevelFinishMenu finshMenu = new LevelFinishMenu(won,
				newCampaign, b, c, d, e, f, g, h, i);
		finshMenu.press();

		setTool(null);
	}

	/**
	 * Set references
	 */
	public void setSession(GameScreen gameContext)
	{
		// Order matters: grid comes from worldModel.layout, and menu items are set before centring
		// the menu on nothing.
		this.gameContext = gameContext;
		this.sceneController = gameContext.popups;
		this.hud = gameContext.popups.mainPanel;
		this.worldModel = gameContext.stage;
		grid = worldModel.layout;

		hud.menuState.setItems(states);
		hud.menuState.centerIn((TextureSource) null);
		sceneController.detail.progressBar.attachTo(messageQueue);

		// Starts the board in the player's own orientation from getRotation.
		worldModel.layout.orientation = getRotation();
	}

	/**
	 * Board orientation of the player's side, also the base of the building
	 * rotation.
	 */
	public final byte getRotation()
	{
		// Type 1 faces orientation 3; any other type faces 1.
		return (byte) (type == 1 ? 3
				: 1);
	}

	private boolean debugOverlay = false;

	public final transient DistanceField distanceField = new DistanceField();

	private RobotInfoMenuItem highlight = new RobotInfoMenuItem();

	public final void bindHighlight(MenuButton menuButton,
			Laborer laborer)
	{
		// The help action is added for every laborer; the info action only for unsaturated tiles
		// or in debug mode.
		menuButton.addAction(HelpTopics.unitHelps[laborer
				.getKind()]);

		if (!distanceField.isSaturated(laborer.getCount()) || AppLinks.debug)
		{
			// One shared highlight item is reused, so each call repoints it at the latest laborer.
			highlight.robotInfo = laborer;
			menuButton.addAction(highlight);
		}

		if (AppLinks.debug)
		{

		}
	}

	@Override
	public void refresh()
	{
		// Territory is recomputed only with the debug overlay off and a selected unit; otherwise
		// any existing mask is cleared.
		if (!debugOverlay && selectedUnit != null)
			distanceField.update(GameEngine.instance.clientWorld, type);
		else if (distanceField.hasMask())
			distanceField.clearMask();

	}

	/** Robots move: the territory is recomputed each turn. */
	public final void onTurn()
	{
		refresh();
	}

	public final MessageQueue messageQueue = new MessageQueue();

	public final MessageDialog savingMessage = new MessageDialog(AppUtil.resources
			.getString(R.string.saving_game));

	public final MessageDialog connectionLostMessage = new MessageDialog(
			AppUtil.resources.getString(R.string.msg_connection_lost));

	@Override
	public final void addEntity(Worker e)
	{
		// Base bookkeeping of selection, counters and unitList runs before the territory refresh.
		super.addEntity(e);

		refresh();
	}

	@Override
	public final void onEnter()
	{
		super.onEnter();
		refresh();
	}

	public final boolean containsUnit(Site b)
	{
		int max = unitList.size();
		// The backing array has 512 slots; counting max down stops the loop at size, so with size
		// 2 only items 0 and 1 are checked.
		for (Firm a : (Firm[]) unitList.items())
		{
			if (max-- == 0)
				break;

			if (a.subType == b.typeId)
				return true;
		}
		return false;
	}

	public final boolean isOtherOwner(Entity b)
	{
		// Null never counts as another owner.
		return b != null && b.type != type;
	}

	public void handleAction(BaseScreen action)
	{
		// The fog mask is reset before any detail screen is shown.
		worldModel.fogMask.reset();

		sceneController.showDetail(action);
	}

	public void closeScreen()
	{
		sceneController.hideDetail();
	}

	public final void showRobotDetails(Laborer robot)
	{
		robotDetails.setSelected(robot);

		handleAction(robotDetails);
	}

	public final void showBuildingDetails(Firm selectedBuilding)
	{
		buildingDetails.setContainer(selectedBuilding);
		handleAction(buildingDetails);

	}

	public final void queueCommandWith(Firm chosenBuilding,
			BaseScreen action)
	{
		// The parent is set before the building screen opens, so the screen has it when it is
		// shown.
		this.buildingDetails.setParent(action);
		this.showBuildingDetails(chosenBuilding);

	}

}
