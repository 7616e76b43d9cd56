/*
 * A popup body with a header row (an optional icon, a label and a close button at the top right)
 * above a wrapped sprite; the top margin reserves the header band. press pushes the popup onto the
 * unit table's stack, release replaces the top popup with it, and onClick clears them all.
 * Subclasses hook onPressed, onOpen, onClose and isActive; while isActive is true, only a busy
 * spinner is drawn.
 */
package com.quavezo.robotic.ui.menu;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.a.o.wrapper.WrapperWidget;
import pka.android.ui.control.CheckableButton;

public class IconTextButton extends WrapperWidget {
	public Subtexture icon;
	public CharSequence label = "!null!";
	/**
	 * handle offers each touch to this close button first.
	 */
	private CheckableButton clickHandler;

	private static BitmapFont textFont = Textures.Sprites.headerFont;
	private static final int padding = Scaler.scale(12);
	private static final int spacing = Scaler.scale(3);
	private static final int inset = Scaler.scale(4);
	
	public IconTextButton(Subtexture icon, CharSequence label) {
		this(icon, label, null);
	}
	public IconTextButton(Subtexture icon, CharSequence label, Sprite wrapped) {
		super(wrapped);
		clickHandler = new ButtonClickHandler(this, Textures.Sprites.closeIcon);
		this.icon = icon;
		this.label = label;
		
		int marginTop = padding + spacing;
		int marginBottom = spacing;
		int margin = inset;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
		marginLeft = marginRight = margin;
		updateLayout();
	}
	
	public void onPressed() {
	}
	
	public final void setLabel(CharSequence label) {
		this.label = label;
	}
	
	protected boolean isActive() {
		return false;
	}
	
	@Override public void visitBuffer(DrawPipe pipe) {
		// while active only an animated busy indicator is shown
		if (isActive()) {
			Subtexture frame = GameUtil.pickFrame(100, Textures.Sprites.busyFrames);
			// The first frame's size centres every frame.
			Subtexture icon = Textures.Sprites.busyFrames[0];
			pipe.drawSubtexture(frame, x + (getWidth() - icon.frameWidth) / 2, y + (getHeight() - icon.frameHeight) / 2 - Scaler.scale(1));
			return;
		}

		Subtexture icon = this.icon;
		final int paddingX = 4, paddingY = -5;
		int drawPosX = x + paddingX, drawPosY = y + paddingY;
		
		int textPosX;
		if (icon != null) {
			// Centres the icon in the header band, padding pixels high. The label starts 10 pixels
			// after the icon, or 8 pixels in when there is no icon.
			pipe.drawSubtexture(icon, drawPosX, drawPosY + (padding - icon.getHeight()) / 2);
			drawPosX += icon.getWidth() + 10;
			textPosX = drawPosX;
		} else
			textPosX = drawPosX += 8;
		if (label != null)
			textFont.drawString(pipe, textPosX, y + (padding - textFont.getLineHeight()) / 2 - Scaler.scale(1), label);
		
		// Placed again on every draw, so the button follows the popup's current position and
		// width.
		clickHandler.setPosition(x + getWidth() - clickHandler.getWidth(), y);
		clickHandler.visitBuffer(pipe);
		// wrapped is drawn without a check, so it must be set before the first draw.
		wrapped.visitBuffer(pipe);
	}
	
	@Override public boolean handle(int x, int y, TouchState touch) {
		if (clickHandler.handle(x, y, touch))
			return true;
		return super.handle(x, y, touch);
	}
	
	public static boolean isSticky() {
		return true;
	}
	
	public void press() {
		onPressed();
		// onPressed runs before the push, so a subclass can refresh its content first.
		GameEngine.instance.unitTable.pushPopup(this);
	}
	
	public void onClick() {
		GameEngine.instance.unitTable.clearPopups();
	}
	
	public final void release() {
		onPressed();
		GameEngine.instance.unitTable.replacePopup(this);
	}
	
	public static void clearSelection() {
		GameEngine.instance.unitTable.popupStack.onTextureChanged(); // re-centres the open popup after its content changed
	}
	
	public void onOpen() {
	}
	
	public void onClose() {
	}
}
