/*
 * Button in the rating popup that only closes it, without opening anything or logging an event.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.free.R;

final class RatingNotNowButton extends TextButton {
    private RatingPopup owner;

    public RatingNotNowButton(RatingPopup owner) {
        super(AppUtil.resources.getString(R.string.rating_button_not));
        this.owner = owner;
        setPadding(Scaler.scale(3));
    }

    @Override
    protected final void onPressChanged(boolean down) {
        owner.onClick();
    }
}
