/*
 * Builds the multiplayer setup widgets and holds the option state both players share: player slot,
 * selected level and generator slider values. Each option has a key: 0 is the player slot, 1 the
 * level, and any key of 100 or more is a slider with index key − 100. applyOption stores a value
 * and rebuilds the info text. broadcastChange applies a value from the peer and, on the host,
 * sends the result back with sendRange. Each draw of the layout also runs the screen's
 * updateSession.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.savegame.SaveGameMenu;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui.menu.MessageDialog;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.level.LevelSet;
import com.quavezo.robotic.free.R;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.ui.label.TextBlock;
import pka.android.ui.label.TextLabel;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.widget.CompositeWidget;

final class MultiplayerSetupLayout extends CompositeWidget
{
	/**
	 * Option keys below 100; any other key below 100 makes applyOption throw.
	 */
	static final short	MSG_UPDATE_PLAYER	= 0,
						MSG_UPDATE_LEVEL	= 1;

	/**
	 * Overlay panel shared by the popups, the save menu and the status dialogs.
	 */
	AnimatedPanel				blankMessage		= new AnimatedPanel((byte) 0);
	private TextBlock			titleLabel;
	private Sprite				backButton;
	TextLabel				playerListPanel;
	private RichTextView			settingsPanel;
	private MenuButton			chatToggle;
	private MenuButton			colorButton;
	private MenuButton			levelButton;
	private MenuButton			generateButton;
	private BoxLayout			optionsPanel;
	private TextButton		startButton;
	final Popup		upgradePopup;
	SaveGameMenu	saveSlotMenu		= new MultiplayerSaveSlotMenu(this, blankMessage);
	final MultiplayerGameScreen	screen;
	Popup	levelSelect;
	/**
	 * Generator settings: their sliders are set through applyOption, summarised in refreshInfo and
	 * used by LevelGenerateThread.
	 */
	LevelSettings				levelSettings;
	public final MessageDialog	connectionLostText	= new MessageDialog(AppUtil.resources.getString(R.string.msg_connection_lost));
	public final MessageDialog	waitingText			= new MessageDialog(AppUtil.resources.getString(R.string.multiplayersetup_waiting_for_player));

	public MultiplayerSetupLayout(final MultiplayerGameScreen p_screen)
	{
		screen = p_screen;
		new MessageDialog(AppUtil.resources.getString(R.string.multiplayersetup_incompatible));
		levelSelect = new Popup(blankMessage, AppUtil.resources.getString(R.string.levelselect_title), 580, new ResultHandler(this));
		levelSettings = new LevelSettings();
		new LevelCompletePopup(this, blankMessage, AppUtil.resources.getString(R.string.levelgenerate_title), new BoxLayout(false, levelSettings));
		titleLabel = GameScreenBase.createLabel(AppUtil.resources.getString(R.string.multiplayersetup_title));
		backButton = screen.createBackButton();
		playerListPanel = new TimerLabel(Textures.Sprites.textFont);
		settingsPanel = new SymbolTextParser(Textures.Sprites.textFont);
		chatToggle = new ChatButton(this, Textures.Sprites.chatIcon, "Chat");
		colorButton = new PlayerColorButton(this, AppUtil.resources.getString(R.string.multiplayersetup_color));
		levelButton = new SelectLevelButton(this, AppUtil.resources.getString(R.string.multiplayersetup_level));
		generateButton = new GenerateLevelButton(this, AppUtil.resources.getString(R.string.levelselect_generate));
		// Settings text next to a nested box of the four buttons, with gaps of 10.
		optionsPanel = new BoxLayout(false, 10, settingsPanel, new BoxLayout(true, 10/* gap */, chatToggle, colorButton, levelButton, generateButton));
		startButton = new MultiplayerStartButton(this, AppUtil.resources.getString(R.string.levelselect_start));
		/* initialize */
		settingsPanel.setSize(600, 280);
		// Initial text, shown until refreshInfo first replaces it.
		settingsPanel.setText(AppUtil.resources.getString(R.string.multiplayersetup_init));
		settingsPanel.setTexture(MultiplayerGameScreen.bannerTexture);
		settingsPanel.setPadding(20);
		settingsPanel.setHeight(280);
		optionsPanel.setAlignment((byte) 1);
		optionsPanel.onChildrenChanged();
		upgradePopup = new UpgradePopup(p_screen.activity, blankMessage);
		setChildren(titleLabel, backButton, optionsPanel, playerListPanel, startButton, blankMessage);
	}

	/**
	 * Keys below 100 are applied and the returned value is queued, so slot 1 is queued as 0.
	 * Slider keys are queued unchanged and are not applied locally.
	 */
	public final void applyRemoteChange(final int p_origin, final int p_value)
	{
		if (p_origin < 100)
		{
			final int v = applyOption(p_origin, p_value);
			screen.netSession.queue(p_origin, v);
		}
		else
		{
			screen.netSession.queue(p_origin, p_value);
		}
	}

	/**
	 * Every received value is applied, but only the host sends the result back. For example, if
	 * the host receives slot 1, it takes slot 1 and sends back 0.
	 */
	public final void broadcastChange(final int p_var, final int p_value)
	{
		final int value = applyOption(p_var, p_value);
		if (screen.isHost)
		{
			screen.netSession.sendRange(p_var, value);
		}
	}

	/**
	 * Returns the value for the peer. The player slot is flipped, with 0 giving 1 and any non-zero
	 * giving 0; level and slider values come back unchanged.
	 */
	public final int applyOption(final int p_var, int p_value)
	{
		if (p_var < 100)
		{
			switch (p_var)
			{
			case MSG_UPDATE_PLAYER:
				screen.localPlayerIndex = p_value;
				refreshInfo();
				p_value = (p_value == 0 ? 1 : 0);
				break;
			case MSG_UPDATE_LEVEL:
				screen.selectedLevel = p_value;
				refreshInfo();
				break;
			default:
				throw new IllegalArgumentException();
			}
		}
		else
		{
			// For example, key 103 sets slider 3.
			levelSettings.setSliderValue(p_var - 100, p_value);
			refreshInfo();
		}
		return p_value;
	}

	/**
	 * Places the back button bottom-left and the start button bottom-right, 8 from the edge. The
	 * options panel goes 50 down at full width, and the player list sits 20 right of the back
	 * button.
	 */
	@Override
	public final void visitOffset(final int p_x, final int p_y)
	{
		super.visitOffset(p_x, p_y);
		backButton.setPosition(0, p_y - backButton.getHeight());
		playerListPanel.setPosition(backButton.getRight() + 20, backButton.getViewHeight() + 4);
		optionsPanel.setY(50);
		optionsPanel.setWidth(p_x);
		startButton.setPosition(p_x - startButton.getWidth() - 8, p_y - startButton.getHeight());
	}

	/**
	 * Drawing drives the handshake, so updateSession runs only while this layout is drawn.
	 */
	@Override
	public final void visitBuffer(final DrawPipe p_surface)
	{
		super.visitBuffer(p_surface);
		screen.updateSession();
	}

	/**
	 * Rebuilds the text from the slot line and then the continue-savegame text if either side
	 * resumes. Failing that, it uses the chosen level's title, or else the generator name with its
	 * settings summary, and ends with the line saying which side hosts.
	 */
	public final void refreshInfo()
	{
		final StringBuilder dest = new StringBuilder();
		// The other slot is 0 when this one is non-zero, otherwise 1, giving pairs such as 0 and 1
		// or 1 and 0.
		dest.append(AppUtil.getFormattedString(R.string.multiplayersetup_info, "\u00a7P" + screen.localPlayerIndex, "\u00a7P" + (screen.localPlayerIndex == 0 ? 1 : 0)));
		dest.append("\n\n");
		if (screen.localReady)
		{
			dest.append(AppUtil.resources.getString(R.string.multiplayersetup_continue_savegame));
			dest.append("\n");
		}
		else if (screen.selectedLevel != -1)
		{
			final LevelSet cfg = LevelManager.loadLevels();
			dest.append(cfg.get(screen.selectedLevel).getTitle());
			dest.append("\n");
		}
		else
		{
			dest.append(AppUtil.resources.getString(R.string.levelselect_generate));
			dest.append(" (");
			levelSettings.appendSummary(dest);
			dest.append(')');
		}
		dest.append("\n");
		dest.append(AppUtil.resources.getString((screen.isHost ? R.string.multiplayersetup_info_this : R.string.multiplayersetup_info_other)));
		dest.append("\n");
		settingsPanel.setText(dest.toString());
		settingsPanel.setHeight(280);
	}
}
