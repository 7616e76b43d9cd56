package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;
import pka.android.drawing.DrawPipe;
import pka.android.opengl.texture.font.BitmapFont;

public final class LoadingPanel extends OverlayDialog
{
	private static final String loadingText = AppUtil.resources.getString(R.string.loading);
	private static final BitmapFont icon = Textures.Sprites.font;
	
	public LoadingPanel()
	{
		setSize(400, 100);
	}
	
	@Override
	public final void visitBuffer(DrawPipe renderer)
	{
		super.visitBuffer(renderer);
		
		icon.drawStringCenteredVertically(renderer, x + width / 2, y + 40, loadingText);
	}
}
