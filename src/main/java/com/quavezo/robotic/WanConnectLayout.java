/*
 * Lays out the online connection screen: title, patterned backdrop, back button, overlay panel and
 * a right-hand column. The column shows the connecting status until showAddress switches it to the
 * invitation info. visitOffset sizes the column and backdrop from the screen size, and the static
 * accessors expose the overlay and its establishing text.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui.menu.MessageDialog;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import pka.android.sprite.TexturedSprite;
import pka.android.ui.label.TextBlock;
import pka.android.widget.CompositeWidget;
import pka.android.widget.WidgetChain;

public final class WanConnectLayout extends CompositeWidget
{
	final WanConnectionScreen		owner;
	private AnimatedPanel		placeholder			= new AnimatedPanel((byte) 0);
	private final MessageDialog	establishingText	= new MessageDialog(AppUtil.resources.getString(R.string.connect_establishing));
	/**
	 * Failure popup; it shows its messages in the overlay panel.
	 */
	final FailurePopup	messageLog;
	private BackButton		backButton;
	private TextBlock			titleLabel;
	private WanConnectStatusLayout	menuLayout;
	private WanInfoLayout		infoLayout;
	/**
	 * Last text passed to showAddress; InviteShareButton sends it as the invitation body.
	 */
	public String				chatText;
	private TexturedSprite		rootLayout;
	private WidgetChain			container;

	public WanConnectLayout(final WanConnectionScreen p_screen)
	{
		super();
		owner = p_screen;
		messageLog = new FailurePopup(owner, placeholder);
		backButton = owner.createBackButton();
		titleLabel = new TextBlock(AppUtil.resources.getString(R.string.multiplayerwan_title), Textures.Sprites.textFont);
		menuLayout = new WanConnectStatusLayout();
		infoLayout = new WanInfoLayout(this);
		rootLayout = owner.createPatternSprite();
		container = new WidgetChain(infoLayout, menuLayout);
		// The status box is shown first.
		container.setWrapped(menuLayout);
		setChildren(titleLabel, rootLayout, backButton, container, placeholder);
	}

	// the panel showing the connection state, and its "establishing connection" text
	public static AnimatedPanel statusOf(final WanConnectLayout p_layout)
	{
		return p_layout.placeholder;
	}

	public static MessageDialog defaultActionOf(final WanConnectLayout p_layout)
	{
		return p_layout.establishingText;
	}

	/**
	 * Keeps the text for sharing, shows it on the address label and swaps the column to the info
	 * layout.
	 */
	public final void showAddress(final String p_s)
	{
		chatText = p_s;
		infoLayout.shareButton.setText(p_s);
		infoLayout.shareButton.setVisibilityValue(0xFFA500);
		container.setWrapped(infoLayout);
	}

	/**
	 * The right column is 450 wide plus margins of 10. For p_x = 1280 it starts at x 820, is 460
	 * wide and p_y − 20 high, and the backdrop starts at 810.
	 */
	@Override
	public final void visitOffset(final int p_x, final int p_y)
	{
		super.visitOffset(p_x, p_y);
		titleLabel.setPosition(10, 10);
		rootLayout.setPosition(p_x - 450 - 10 - 10, 0);
		rootLayout.setSize(p_x - rootLayout.getViewWidth(), p_y);
		backButton.setPosition(0, p_y - backButton.getHeight());
		container.setPosition(p_x - 450 - 10, 10);
		container.setSize(p_x - (p_x - 450 - 10), p_y - 2 * 10);
	}
}
