/*
 * Vertical box shown while connecting: a wait icon above a 450-wide label with the connecting
 * text, spaced 10. onChildrenChanged runs after the sprites are set so that the box lays them out.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import pka.android.sprite.SubtextureSprite;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.engine.sprite.text.RichTextView;

final class WanConnectStatusLayout extends BoxLayout
{
	private SubtextureSprite		menuIcon			= new SubtextureSprite(Textures.Sprites.waitIcon, (byte) 0);
	private RichTextView	connectingLabel	= new RichTextView(Textures.Sprites.textFont, 450, AppUtil.resources.getString(R.string.multiplayerwan_connecting_gameserver));

	public WanConnectStatusLayout()
	{
		super();
		setVertical();
		spacing = 10;
		setAlignment((byte) 1);
		setSprites(menuIcon, connectingLabel);
		onChildrenChanged();
	}
}
