package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.Scaler;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.SelectionPanel;

public class ScrollablePanel extends IconTextButton
{
	private Sprite menuLayout;
	protected static final int panelWidth = Scaler.scale(150);
	
	public ScrollablePanel(Subtexture image, CharSequence text)
	{
		super(image, text);
	}
	
	public ScrollablePanel(Subtexture image, CharSequence text, Sprite content)
	{
		super(image, text);
		setWrapped(content);
	}
	
	@Override
	public final void setWrapped(Sprite target)
	{
		menuLayout = target;
		updateLayout2();
		
		SelectionPanel inner = new SelectionPanel(target);
		inner.clipEnabled = true;
		inner.setSize(itemHeight, 0);
		
		super.setWrapped(inner);
		onPressed();
	}
	
	private void updateLayout2()
	{
		if (menuLayout != null)
			menuLayout.setWidth(itemHeight - 10 - 4); // padding
	}
	
	protected int itemHeight = panelWidth;
	
	@Override
	public final void setWidth(int width)
	{
		super.setWidth(width);
		
		itemHeight = width;
		
		updateLayout2();
	}
	
	@Override
	public final void onPressed()
	{
		int itemAreaHeight = Math.min(750, GameEngine.instance.speed - 120);
		
		SelectionPanel vPanel = (SelectionPanel) wrapped;
		
		vPanel.fitWidthToContent();
		if (vPanel.content.getHeight() < itemAreaHeight)
			vPanel.setHeight(vPanel.content.getHeight());
		else
			vPanel.setHeight(itemAreaHeight);
		vPanel.setViewportPosition(0, 0);
	}
}
