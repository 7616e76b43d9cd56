/*
 * RichTextView that always draws with Textures.Sprites.DEFAULT_FONT through its getFont override;
 * GameSetupLayout uses it as its action button.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.opengl.texture.font.BitmapFont;

final class PatternButton 
	extends RichTextView
{
	@Override
	protected final BitmapFont getFont()
	{
      return Textures.Sprites.DEFAULT_FONT;
	}  // getFont()
}  // class PatternButton
