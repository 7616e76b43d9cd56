package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui2.Textures;
import pka.android.drawing.DrawPipe;
import pka.android.engine.sprite.anim.AnimatedSprite;
import pka.android.opengl.texture.font.BitmapFont;

public final class MessageDialog extends OverlayDialog
{
	private static final BitmapFont FONT = Textures.Sprites.font;
	
	public MessageDialog(String message)
	{
		this.message = message;
		setSize(400, 150);
	}
	
	private String message;
	private AnimatedSprite spinner = new AnimatedSprite(Textures.Sprites.spinner, (byte) 0);
	
	@Override
	public final void visitBuffer(DrawPipe renderer)
	{
		super.visitBuffer(renderer);
		
		FONT.drawStringCenteredVertically(renderer, x + width / 2, y + 40, message);
		
		spinner.setPosition((getWidth() - spinner.getWidth()) / 2, (getHeight() - spinner.getHeight()) / 2);
		spinner.x += x;
		spinner.y += y + 20;
		spinner.visitBuffer(renderer);
		
	}
}
