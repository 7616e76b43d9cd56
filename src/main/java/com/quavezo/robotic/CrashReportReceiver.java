/*
 * One-shot broadcast receiver. On its first broadcast it asks the owning CrashActivity to mail the
 * log, then unregisters itself so that later broadcasts are not handled.
 */
package com.quavezo.robotic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CrashReportReceiver extends BroadcastReceiver
{
	private CrashActivity	activity;

	CrashReportReceiver(final CrashActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		activity.sendLogByMail();
		activity.unregisterReceiver(this);
	}
}
