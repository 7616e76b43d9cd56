/*
 * Click listener that finishes the CrashActivity it was built with, on any click.
 */
package com.quavezo.robotic;

import android.view.View;

final class CrashCloseListener implements View.OnClickListener {

    private CrashActivity activity;

    CrashCloseListener(CrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
