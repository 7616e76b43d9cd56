/*
 * Tutorial step that only shows its start text when it begins and overrides no other hook.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;

public final class FinalStep extends TutorialStep {

	private static final String startText = AppUtil.resources.getString(R.string.tut99_start);

	public FinalStep() {
		super(R.string.tut99_title);
	}

	@Override
	public final void onStart() {
		showText(startText);
	}
}
