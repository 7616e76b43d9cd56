package com.quavezo.robotic.ui.menu;

import android.widget.Toast;
import pka.android.app.GameActivity;

final class RestartToast implements Runnable
{
	private GameActivity activity;
	
	RestartToast(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		Toast.makeText(activity, "Please exit and restart the app for full effect of this configuration.", Toast.LENGTH_LONG).show();
	}
}
