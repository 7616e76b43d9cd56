package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.hud.UppercaseField;
import pka.android.app.GameActivity;

final class ReportBugButton extends UppercaseField
{
	public ReportBugButton(boolean isContact)
	{
		super(AppUtil.resources.getString(isContact ? R.string.report_a_bug_contact : R.string.report_a_bug));
	}
	
	@Override
	protected final void onPressChanged(boolean origin)
	{
		GameActivity activity = AppUtil.host;
		activity.runOnUiThread(new ContactAction(activity));
	}
}
