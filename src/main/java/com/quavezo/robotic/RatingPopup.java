/*
 * Popup asking the user to rate the app: a 560-unit wide text above a row holding the rate and
 * not-now buttons, centered in a vertical box. Its width is that text width plus a small scaled
 * margin. Both buttons call back into it to close it, and the rate button also uses the host
 * activity kept here to open the store page. Each press logs a session event after the popup is
 * shown.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.app.GameActivity;
import pka.android.service.session.SessionLogger;
import pka.android.sprite.Sprite;

public final class RatingPopup extends Popup {
    private TextButton rateButton, notNowButton;
    GameActivity host;

    public RatingPopup(GameActivity activity, AnimatedPanel back) {
        super(back, Textures.Ui.ratingIcon, AppUtil.resources.getString(R.string.rating_title), null);
        rateButton = new RatingButton(this);
        notNowButton = new RatingNotNowButton(this);
        setWrapped(new BoxLayout(false, Scaler.scale(4), new Sprite[]{
                new RichTextView(Textures.Sprites.mainFont, 560, AppUtil.resources.getString(R.string.rating_text)),
                new BoxLayout(true, Scaler.scale(2), new Sprite[]{rateButton, notNowButton}),
        }).setAlignment((byte) 1));
        setWidth(Scaler.scale(8) + 560);
        host = activity;
    }

    @Override
    public final void press() {
        super.press();
        SessionLogger.INSTANCE.logEvent("RatingPopup");
    }
}
