/*
 * Checkbox-like widget that shows an on/off icon followed by a text label. It flips its public
 * toggled flag on each valid click passed through ClickableWidget's release handling. Its height
 * is the taller of the icon and the font line, and both icon and text are centered vertically in
 * it.
 */
package pka.android.ui.control;

import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;

public final class ToggleSwitch extends ClickableWidget {
	/** Array of exactly two icons, for on and off state. */
	private Subtexture[] states;
	private int iconPadding = 4;
	private String text;
	private BitmapFont textures;
	public boolean toggled;
	private int width;
	private int height;

	private ToggleSwitch(Subtexture[] imageStateSwitch, BitmapFont textures, String label) {
		this.states = imageStateSwitch;
		this.text = label;
		this.textures = textures;
		this.toggled = false;
		// Size comes from the first icon only; the second state icon is drawn in the same box.
		width = iconPadding + imageStateSwitch[0].frameWidth + textures.measureString(label);
		height = Math.max(imageStateSwitch[0].frameHeight, textures.getLineHeight());
	}

	/** The last argument is ignored. */
	public ToggleSwitch(Subtexture[] imageStateSwitch, BitmapFont textures, String label,
			byte variant) {
		this(imageStateSwitch, textures, label);
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final void setWidth(int width) {
		this.width = width;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		// Index 1 is shown while toggled, index 0 otherwise.
		Subtexture icon = states[toggled ? 1 : 0];
		// The highlight is filled first so the icon and text are drawn on top of it.
		if (pressed) {
			buffer.fillRect(x, y, width, height, Colors.colorA);
		}
		buffer.drawSubtexture(icon, x, y + (height - icon.frameHeight) / 2);

		textures.drawString(buffer, x + icon.frameWidth + iconPadding, y
				+ (height - textures.getLineHeight()) / 2, text);
	}

	@Override
	protected final void onClick(boolean handled) {
		toggled = !toggled;
	}
}
