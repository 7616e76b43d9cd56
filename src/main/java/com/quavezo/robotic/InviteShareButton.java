/*
 * Toggle button that opens the system share chooser with a plain-text invitation. The subject is a
 * fixed resource string, and the body is whatever text the connect layout last stored in chatText.
 */
package com.quavezo.robotic;

import android.content.Intent;

import com.quavezo.robotic.free.R;
import pka.android.ui.control.CheckableButton;
import engine.android.opengl.texture.Subtexture;

final class InviteShareButton extends CheckableButton
{
	private WanInfoLayout	infoLayout;

	InviteShareButton(final WanInfoLayout p_layout, final Subtexture p_sprite)
	{
		super(p_sprite);
		infoLayout = p_layout;
	}

	/**
	 * Runs on every toggle, so each press opens a fresh chooser.
	 */
	@Override
	protected final void onToggle()
	{
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtil.resources.getString(R.string.multiplayerwan_wanna_join));
		sendIntent.putExtra(Intent.EXTRA_TEXT, infoLayout.connectLayout.chatText);
		// The chooser is started from the activity that owns the connection screen, reached
		// through the layout chain.
		infoLayout.connectLayout.owner.activity.startActivity(Intent.createChooser(sendIntent, "Send via"));
	}
}
