/*
 * A single shared popup for ordering an attack on one target. setTarget records the target,
 * removes any queued index for it and shows the busy indicator. When setAttackResult arrives for
 * that same target with a count, the menu fills in and the indicator clears. sendAttack then sends
 * the order with the chosen count and the stay flag, disarms the attack tool and closes every
 * popup.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.ui.control.CheckableButton;
import pka.android.ui.control.ToggleSwitch;

public final class AttackMenu extends IconTextButton {
	/**
	 * True between setTarget and the matching setAttackResult; isActive returns it, so the popup
	 * draws only the busy spinner while it waits.
	 */
	private boolean pending;
	ToggleSwitch stayToggle;
	
	int targetId;
	int storedTime;
	int attackCount;
	int attackLevel;
	
	SlotGrid stopButton = new SlotGrid(this);
	private CheckableButton attackButton;
	private BoxLayout rootPanel;
	private ConfigToggle countDisplay = new ConfigToggle(this);
	
	public static final AttackMenu INSTANCE = new AttackMenu();

	private static final String[] LABELS;
	static {
		// Index 0 holds the "none" label and 1 to 24 each hold a numbered label, so setLevel takes
		// 0 to 24.
		String[] labels = new String[25];
		labels[0] = AppUtil.resources.getString(R.string.tool_battle_button_none);
		for (int i = 1; i < labels.length; i++)
			labels[i] = AppUtil.getFormattedString(R.string.tool_battle_button, Integer.toString(i));
		LABELS = labels;
	}
	
	// sends the attack order for the current target and closes the menu
	static void sendAttack(AttackMenu menu, int count) {
		// The stay toggle is passed inverted, so leaving it off sends true.
		GameEngine.instance.messageFactory.setIndexFlag(menu.targetId, count, !menu.stayToggle.toggled);
		GameEngine.instance.world.hintState.attackTool.armed = false;
		menu.onClick();
	}
	
	public AttackMenu() {
		super(null, AppUtil.resources.getString(R.string.tool_attack_number));
		stayToggle = new ToggleSwitch(Textures.Sprites.toggleIcon, Textures.Sprites.smallFont, AppUtil.resources.getString(R.string.tool_attack_stay), (byte) 0);
		attackButton =new RefreshingGrid(Textures.Sprites.attackIcon);
		
		int width = stopButton.getWidth();
		// stayToggle takes the width left beside attackButton, so that row matches stopButton's
		// width.
		stayToggle.setWidth(width - attackButton.getWidth());
		countDisplay.setWidth(width);
		
		rootPanel = new BoxLayout(false, 6, new Sprite[] {
			stopButton, new BoxLayout(new Sprite[] {
				stayToggle,
				attackButton
			}),
			countDisplay
		});
		setWrapped(rootPanel);
	}
	
	public final void setAttackResult(int targetId, int result1) {
		// Results for any other target are ignored, such as a late reply after a new target was
		// picked.
		if (this.targetId == targetId) {
			attackCount = Math.min(24, result1);
			// The level is capped at 2: a result of 5 stores attackCount 5 and level 2.
			setLevel(Math.min(result1, 2));
			pending = false;
			rootPanel.onChildrenChanged();
			onPressed();
			IconTextButton.clearSelection();
		}
	}

	@Override protected final boolean isActive() {
		return pending;
	}
	
	public final AttackMenu setTarget(int target) {
		targetId = target;
		onPressed();
		pending = true;
		GameEngine.instance.messageFactory.removeIndex(target);
		
		stayToggle.toggled = false;
		storedTime = GameEngine.instance.world.type;

		return this;
	}
	
	public final void setLevel(int level) {
		attackLevel = level;
		countDisplay.setLabel(LABELS[level]);
	}
}
