/*
 * A dialog shown through the unit table's popup list that covers its bounds with translucent
 * black, its alpha scaled by visibility. An AnimatedPanel hosting it draws it without a frame and
 * does not dismiss it on outside taps.
 */
package com.quavezo.robotic.ui.menu;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.TimedPopup;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;

public class OverlayDialog extends SizedSprite {
	public final void show() {
		GameEngine.instance.unitTable.list.show(this);
	}
    public final void hide() {
        TimedPopup popups = GameEngine.instance.unitTable.list;
        // Clears only if this dialog is still the shown content, so hiding a stale dialog leaves a
        // newer one in place.
        if (popups.content == this)
            popups.content = null;
    }

    @Override public void visitBuffer(DrawPipe pipe) {
		pipe.fillRect(x, y, width, height, GameUtil.multiplyColors(visibility, 0xD0000000));
	}
}
