/*
 * Info column shown once an address is known: two info texts, the address label, a share row, the
 * waiting text and a wait icon. setSize stacks them top to bottom with small gaps, keeps the share
 * row 20 from the right edge and centres the icon horizontally.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import pka.android.sprite.SpriteGroup;
import pka.android.sprite.SubtextureSprite;
import pka.android.ui.label.TextBlock;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.engine.sprite.widget.WrapperWidget;

final class WanInfoLayout extends SpriteGroup
{
	final WanConnectLayout connectLayout;
	private RichTextView	info1Label	= new RichTextView(Textures.Sprites.textFont, 450, AppUtil.resources.getString(R.string.multiplayerwan_info1));
	private RichTextView	info2Label	= new RichTextView(Textures.Sprites.textFont, 450, AppUtil.resources.getString(R.string.multiplayerwan_info2));
	private RichTextView	waitLabel	= new RichTextView(Textures.Sprites.textFont, 450, AppUtil.resources.getString(R.string.multiplayerwan_wait_for_connection));
	private SubtextureSprite		shareIcon	= new SubtextureSprite(Textures.Sprites.waitIcon, (byte) 0);
	TextBlock			shareButton	= new TextBlock(null, Textures.Sprites.codeFont);
	private WrapperWidget	shareRow	= new WrapperWidget(new InviteShareButton(this, Textures.Frames.share), GameScreenBase.backgroundTexture);

	public WanInfoLayout(final WanConnectLayout parent)
	{
		super();
		connectLayout = parent;
		setSprites(info1Label, shareButton, shareRow, info2Label, waitLabel, shareIcon);
	}

	@Override
	public final void setSize(final int p_width, final int p_height)
	{
		super.setSize(p_width, p_height);
		info1Label.setPosition(0, 0);
		shareRow.setPosition(p_width - shareRow.getWidth() - 20, info1Label.getBottom() + 4);
		shareButton.centerIn(shareRow);
		// The label is centred in the share row, then its x is set back to 10.
		shareButton.setX(10);
		info2Label.setPosition(0, shareRow.getBottom() + 4);
		// For example, a width of 450 and an icon 64 wide give x 193.
		shareIcon.x = (p_width - shareIcon.getWidth()) / 2;
		shareIcon.setY(info2Label.getBottom() + 16);
		waitLabel.setPosition(0, shareIcon.getBottom() + 8);
	}
}
