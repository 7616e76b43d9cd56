package com.quavezo.robotic.ui.menu;

import pka.android.gesture.touch.ReleaseListener;

final class CenterOnResize implements ReleaseListener
{
	private AnimatedPanel target;
	
	CenterOnResize(AnimatedPanel target)
	{
		this.target = target;
	}
	
	@Override
	public final void onRelease(boolean inside, boolean canInvoke)
	{
		target.centerX = target.width / 2;
		target.centerY = target.height / 2;
	}
}
