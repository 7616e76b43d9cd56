/*
 * Button in the rating popup that logs a session event, opens the store page for the app through a
 * view intent started from the popup's host activity, and then closes the popup.
 */
package com.quavezo.robotic;

import android.content.Intent;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.free.R;

import pka.android.service.session.SessionLogger;

final class RatingButton extends TextButton {
    private RatingPopup owner;

    public RatingButton(RatingPopup owner) {
        super(AppUtil.resources.getString(R.string.rating_button));
        this.owner = owner;
        setPadding(Scaler.scale(3));
    }

    @Override
    protected final void onPressChanged(boolean down) {
        SessionLogger.INSTANCE.logEvent("RatingButton");
        Intent ratingLink = new Intent(Intent.ACTION_VIEW);
        ratingLink.setData(AppLinks.MARKET_URI);
        owner.host.startActivity(ratingLink);
        owner.onClick();
    }
}
