/*
 * Shows a task's current priority on a button and lets the player change it. Toggling the button
 * opens either the evacuate menu (for warehouse tasks) or the priority menu. A choice comes back
 * through setPriority, which sends the value to the task and marks it as pending. visitBuffer then
 * blinks the pending choice until the task reports the same state, and afterwards shows the task's
 * own state.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import com.quavezo.robotic.firm.build.ImageView;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Firm;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

public final class PriorityPanel extends CheckableButton {
	private boolean selected;
	/**
	 * This must be set before setPriority or onToggle runs, because both dereference it.
	 */
	public Firm task;
	/**
	 * Holds the last chosen value, where -10 means automatic. It is meaningful only while selected
	 * is true.
	 */
	private byte priority;
	/**
	 * Both menus are created during field initialisation and keep a reference to this panel.
	 */
	private PriorityMenu priorityMenu = new PriorityMenu(this);
	private EvacuatePriorityMenu evacuateMenu = new EvacuatePriorityMenu(this);

	public PriorityPanel() {
		super(ImageView.BASE_ICON);
	}

	public final void setPriority(byte newPriority) {
		priority = newPriority;
		// Marks the choice as pending so visitBuffer blinks it until the task confirms it.
		setSelected(true);
		task.sendValue(priority);
		priorityMenu.onClick();
		evacuateMenu.onClick();
	}

	@Override
	public final boolean canToggle() {
		// Only an active task with requiredKind 0 can be toggled. visitBuffer uses the same
		// requiredKind check to decide whether to draw a priority at all.
		return task != null && task.requiredKind == 0 && task.active;
	}

	@Override
	protected final void onToggle() {
		if (task.getSubType() == SiteRegistry.warehouseSite.typeId)
			evacuateMenu.press();
		else {
			boolean guardTask = task.getSubType() == SiteRegistry.guardSite.typeId;
			// The automatic entry is offered only for guard-site tasks.
			priorityMenu.setAutoEnabled(guardTask);
		}
	}

	public final void setSelected(boolean isSelected) {
		selected = isSelected;
		setVisibilityValue(isSelected ? -16777216 : -1);
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		super.visitBuffer(buffer);
		if (task == null || task.requiredKind != 0)
			return;
		byte displayPrio;
		boolean showAutoIcon;
		if (selected) {
			boolean isAutoPriority = priority == -10;
			// Clears the pending state once the task confirms it. Automatic priority is confirmed
			// when the task's value flag is set. An explicit priority is confirmed when the flag
			// is clear and getState2 equals the chosen value. Until then, blink frames draw only
			// the base button.
			if (isAutoPriority && task.getValueFlag() || !isAutoPriority
					&& !task.getValueFlag() && task.getState2() == priority)
				setSelected(false);
			else if (GameUtil.blinkPhase(200))
				return;
			// While automatic priority is pending, the task's current state is shown under the
			// auto icon.
			displayPrio = isAutoPriority ? task.getState2() : priority;
			showAutoIcon = isAutoPriority;
		} else {
			displayPrio = task.getState2();
			showAutoIcon = task.getValueFlag();
		}
		Subtexture icon = Theme.getSubtexture(displayPrio);
		buffer.drawSubtexture(icon, x
				+ (subtexture.frameWidth - icon.frameWidth) / 2, y
				+ (subtexture.frameHeight - icon.frameHeight) / 2);
		// The auto icon is drawn after the priority icon, centred on it as an overlay.
		if (showAutoIcon) {
			Subtexture autoIcon = Textures.Sprites.autoPriorityIcon;
			buffer.drawSubtexture(autoIcon, x
					+ (subtexture.frameWidth - autoIcon.frameWidth) / 2, y
					+ (subtexture.frameHeight - autoIcon.frameHeight) / 2);
		}
	}
}
