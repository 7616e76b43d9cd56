package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;

import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.extra.connect.Labeled;
import pka.android.sprite.Sprite;
import pka.android.ui.label.TextBlock;
import pka.android.widget.CompositeWidget;
import pka.util.collection.ObjectArray;

/** Layout of the MultiplayerConnectState: title, status text, the players found and the back button. */
final class MultiplayerConnectLayout extends CompositeWidget
{
	private MultiplayerConnectState	owner;
	private TextBlock				titleLabel	= GameScreenBase.createLabel("Local network (WiFi)");
	final TextBlock					status		= new TextBlock("Searching for other players...", Textures.Sprites.textFont);
	private ObjectArray				peers		= new ObjectArray(Sprite.class);
	private BoxLayout				peerList	= new BoxLayout(false, 10);
	private BackButton			backButton;

	MultiplayerConnectLayout(MultiplayerConnectState p_owner)
	{
		owner = p_owner;
		backButton = owner.createBackButton();
		peerList.setContainer(peers);
		setChildren(titleLabel, status, peerList, backButton);
	}

	final void addPeer(Labeled peer)
	{
		peers.add(new PeerButton(owner, peer));
		peerList.refresh();
	}

	@Override
	public final void visitOffset(int p_x, int p_y)
	{
		super.visitOffset(p_x, p_y);
		titleLabel.setPosition(10, 10);
		status.setPosition(10, 60);
		peerList.setPosition(10, 110);
		backButton.setPosition(0, p_y - backButton.getHeight());
	}
}
