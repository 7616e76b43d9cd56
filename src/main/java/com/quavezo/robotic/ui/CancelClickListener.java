/*
 * A click listener for the cancel button that does nothing; the alert dialog dismisses itself
 * after the click.
 */
package com.quavezo.robotic.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {}

}
