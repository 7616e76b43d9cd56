package pka.android.ui.control;

import com.quavezo.robotic.AppUtil;
import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.SubtextureSprite;
import engine.android.opengl.texture.Subtexture;

/**
 * Button drawn from a subtexture with an optional icon centered on it. The icon is taken from
 * {@link #getIcon()}, which returns {@link #checkedIcon} per default. While it cannot be toggled,
 * the button is drawn greyed out and without icon.
 */
public class CheckableButton extends SubtextureSprite implements ReleaseListener {
	protected boolean toggled;
	public Subtexture checkedIcon;
	/**
	 * All bits set (0xFFFFFFFF); passed as the tint when the icon is drawn.
	 */
	private int iconTint = ~0;

	public CheckableButton(Subtexture texture) {
		super(texture);
		setPosition(0, 0);
	}

	@Override
	public void visitBuffer(DrawPipe buffer) {
		if (visibility != 0) {
			if (!this.canToggle()) {
				// While the button cannot toggle, only the base subtexture is drawn with a fixed
				// tint. Neither the toggled overlay nor the icon is drawn.
				buffer.drawSubtextureAt(subtexture, x, y, 0xAA606060);
			} else {
				Subtexture icon = getIcon();
				super.visitBuffer(buffer);
				if (toggled) {
					buffer.fillRect(x, y, getWidth(), getHeight(), Colors.colorA);
				}
				if (icon != null) {
					// Centers the icon on the frame. For example, a 64px frame and a 32px icon
					// give an offset of 16. An odd difference rounds down.
					buffer.drawSubtextureAt(icon, x + (subtexture.frameWidth - icon.frameWidth) / 2, y
							+ (subtexture.frameHeight - icon.frameHeight) / 2, iconTint);
				}
			}
		}
	}

	protected Subtexture getIcon() {
		return checkedIcon;
	}

	@Override
	public boolean hitTestChildren(int offsetX, int offsetY, TouchState touch) {
		boolean acquired = isVisible() && canToggle();
		if (acquired) {
			// Here toggled is only the pressed highlight, set when this button wins the release.
			// The touch counts as acquired even when the claim fails.
			if (touch.tryClaimRelease(this)) {
				toggled = true;
			}
		}
		return acquired;
	}

	protected void onToggle() {
	}

	public boolean canToggle() {
		return true;
	}

	@Override
	public void onRelease(boolean valid, boolean handled) {
		// Cleared on every release, valid or not, so the highlight never sticks. onToggle runs
		// only if the button is still visible and toggleable at release time.
		toggled = false;
		if (valid && isVisible() && canToggle()) {
			if (AppUtil.gameView != null) {
				AppUtil.gameView.playClick(1.0F);
			}
			onToggle();
		}
	}
}
