/*
 * Draws the oil sprite for OilSitePanel. While the panel has a selected firm, it also draws a
 * centred icon, a bar filled from that firm's resetValue, and a blinking warning when that value
 * is zero. hitTestChildren returns true for any touch.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;
import com.quavezo.robotic.map.TileResources;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.SubtextureSprite;
import pka.math.MathUtil;

final
class OilSiteButton extends SubtextureSprite
{
	private OilSitePanel
		owner;

	OilSiteButton(OilSitePanel owner, Subtexture subtexture)
	{
		super(subtexture);
		this.owner = owner;
	}

	@Override
	public final void
	visitBuffer(DrawPipe buffer)
	{
		super.visitBuffer(buffer);
		if(owner.selectedRobot != null)
		{
			// Slot 6 of the tile icons can be null, so the icon is drawn only when present.
			Subtexture icon = TileResources.icons[6];
			if(icon != null)
			{
				GameUtil.drawCenteredIn(buffer, icon, x, y, width, height);
			}
			// The bar's vertical position sits 3 scaled units above the sprite's bottom edge.
			int barY = y + height - Scaler.scale(3);
			// byteToFloat turns resetValue into the bar's fill fraction; the bar height is the
			// shared OilSitePanel.iconSize.
			PathDrawer.drawBox(buffer, x + width / 2, barY, width / 3, OilSitePanel.iconSize, MathUtil.byteToFloat(owner.selectedRobot.resetValue), -16711936, -16777216, -5592406, 1);
			// The warning is drawn only on calls where blinkPhase(250) is true, so it flickers
			// while resetValue stays zero.
			if(owner.selectedRobot.resetValue == 0 && GameUtil.blinkPhase(250))
			{
				// Placed at the right edge, inset by the icon's own width plus 2 scaled units, and
				// iconSize above the bar.
				buffer.drawSubtexture(Textures.Sprites.warningIcon, getRight() - Textures.Sprites.warningIcon.frameWidth - Scaler.scale(2), barY - OilSitePanel.iconSize);
			}
		}
	}

	@Override
	public final boolean
	hitTestChildren(int touchX, int touchY, TouchState buttonState)
	{
		return true;
	}
}
