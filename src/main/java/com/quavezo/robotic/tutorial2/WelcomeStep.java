/*
 * Tutorial step titled with the application name that shows the welcome text on start and sets
 * completed, so the next onResume finishes it.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;


public final class WelcomeStep extends TutorialStep {

	private static String appName;
	private static String welcomeText;
	static {
		appName = AppUtil.resources.getString(R.string.app_name);
		welcomeText = AppUtil.resources.getString(R.string.tut1);
	}

	public WelcomeStep() {
		super(appName);
	}

	@Override
	public final void onStart() {
		showText(welcomeText);
		completed = true;
	}

}
