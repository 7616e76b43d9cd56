package pka.android.engine.view;

import com.quavezo.robotic.AppUtil;

/**
 * Click and press feedback of the widgets: plays the click sound.
 */
public final class GameView
{
	public final void click()
	{
		playClick(1.0f);
	}

	public final void playClick(float volume)
	{
		if (AppUtil.clickSound != null)
		{
			AppUtil.clickSound.play(volume);
		}
	}
}
