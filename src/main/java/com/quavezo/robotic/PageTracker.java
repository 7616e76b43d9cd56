package com.quavezo.robotic;

import android.util.Log;

/** Stand-in for the analytics page tracker: only logs the page views. */
public final class PageTracker
{
	public final void trackPage(final String page)
	{
		Log.d("sphdeb", "trackPage " + page);
	}
}
