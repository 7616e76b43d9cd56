/*
 * Popup with the message icon, a title and a colored text body sized to the panel width. Any touch
 * the base panel does not consume closes it, and every touch is reported as handled.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui2.Textures;

import pka.android.gesture.touch.TouchState;

public class MessagePopup extends Popup {
    public MessagePopup(AnimatedPanel back, CharSequence icon, CharSequence label) {
        super(back, Textures.Sprites.messageIcon, icon, new ColoredTextLabel(label, panelWidth));
    }

    @Override
    public final boolean handle(int sx, int sy, TouchState gesture) {
        if (!super.handle(sx, sy, gesture))
            onClick();
        return true;
    }
}
