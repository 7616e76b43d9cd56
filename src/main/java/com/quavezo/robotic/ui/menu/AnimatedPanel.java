/*
 * Hosts one popup sprite over a dimmed background. The sprite grows out of a start point when
 * shown, and the previous one shrinks away when cleared, each over 170 ms along the easing curve.
 * drawTexture swaps the content and stamps showStart or hideStart, and visitBuffer reads those
 * times on every frame to get the progress. handle records each tap as the next start point and
 * dismisses the content on taps outside it, except within clickDelay of opening.
 */
package com.quavezo.robotic.ui.menu;

import android.os.SystemClock;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import engine.android.opengl.texture.NinePatch;
import pka.android.drawing.DrawPipe;
import pka.android.easing.Easing;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.widget.TextureWidget;
import pka.android.gesture.touch.TouchState;

public class AnimatedPanel extends TextureWidget {
    public Sprite getContent() {
        return content;
    }

    public Sprite content;

    /**
     * Panel size set through visitOffset; getWidth and getHeight return these values.
     */
    int width, height;
    /**
     * The point the next shown content grows from: the panel centre or the last tap.
     */
    int centerX, centerY;
    private long showStart, hideStart;
    private int startX, startY;
    private Sprite previousContent;
    /**
     * ARGB fill drawn behind visible content; 0 skips the fill.
     */
    private int shadowColor = 0;
    private int padding = Scaler.scale(2);
    private int offsetY = Scaler.scale(1);
    private int shadowOffset = Scaler.scale(3);
    private Easing easing = Easing.DEFAULT;
    /**
     * Milliseconds after showing during which outside taps do not dismiss.
     */
    private int clickDelay = 500;

    private static final int ANIMATION_DURATION = 170;
    private static final NinePatch SHADOW_TEXTURE = new NinePatch(Textures.Sprites.panelFrame);

    public AnimatedPanel(byte style) {
        super(SHADOW_TEXTURE);
        new CenterOnResize(this);
        setPadding(padding);
        shadowColor = 0x40000000;
    }

    public AnimatedPanel() {
        this((byte) 0);
    }

    public final boolean hasContent() { return content != null; }

    @Override public final void visitRenderer(GameRenderer renderer) {
        if (content != null)
            content.visitRenderer(renderer);
    }
    @Override public final int getWidth() { return width; }
    @Override public final int getHeight() { return height; }
    @Override public final void visitOffset(int width, int height) {
        this.width = width;
        this.height = height;
        onTextureChanged();
    }

    @Override
    public final void visitBuffer(DrawPipe pipe) {
        boolean animate;
        if (content == null) {
            if (previousContent != null) {
                // For the hide animation, progress runs from 1 down to 0 over 170 ms; after that
                // the old content is dropped and nothing more is drawn.
                int elapsed = (int) (SystemClock.uptimeMillis() - hideStart);
                if (elapsed >= ANIMATION_DURATION) {
                    previousContent = null;
                } else {
                    drawContent(pipe, previousContent, true, 1 - easing.ease(ANIMATION_DURATION, elapsed));
                }
            }
        } else {
            if (shadowColor != 0) {
                pipe.fillRect(0, 0, width, height, shadowColor);
            }
            int elapsed = (int) (SystemClock.uptimeMillis() - showStart);
            // An elapsed time below 0 or past the duration draws the content at full size with no
            // transform.
            animate = elapsed >= 0 && elapsed < ANIMATION_DURATION;
            float progress;
            progress = animate ? easing.ease(ANIMATION_DURATION, elapsed) : 1;
            drawContent(pipe, content, animate, progress);
        }
    }

    private void drawContent(DrawPipe pipe, Sprite content, boolean animate, float progress) {
        float invertedProgress;
        if (content instanceof OverlayDialog) { // show without container
            content.visitBuffer(pipe);
        } else {
            // grow out of the last touch position
            if (animate) {
                invertedProgress = 1 - progress;
                // The square root makes the offset from the start point shrink more slowly than
                // the size. At progress 0.75, invertedProgress 0.25 gives an offset scale of 0.5,
                // while the content is drawn at 0.75 size.
                float scaleX = (float) Math.sqrt(invertedProgress);
                float scaleY = scaleX;
                float positionX = (startX - width / 2) * scaleX;
                float positionY = (startY - height / 2) * scaleY;
                pipe.translate(positionX + width * invertedProgress / 2f, positionY + height * invertedProgress / 2f);
                pipe.pushMatrix();
                pipe.scale(progress, progress);
            }
            // The frame extends padding to each side, offsetY above and shadowOffset below the
            // content, and is drawn with this widget's visibility.
            texture.draw(pipe, content.x - padding, content.y - offsetY, padding * 2 + content.getWidth(), offsetY + content.getHeight() + shadowOffset, visibility);
            content.visitBuffer(pipe);
            if (animate) {
                pipe.popMatrix();
            }
        }
    }

    public final void visitBuffer(Sprite content) {
        // Shows the content growing from the panel centre rather than from the last tap.
        centerX = width / 2;
        centerY = height / 2;
        drawTexture(content);
    }

    public final void drawTexture(Sprite texture) {
        // Clearing keeps the outgoing sprite in previousContent, so visitBuffer can play its hide
        // animation.
        if (texture == null) {
            hideStart = SystemClock.uptimeMillis();
            previousContent = content;
        }
        content = texture;
        if (texture != null) {
            showStart = SystemClock.uptimeMillis();
            // The start point is captured once here, so it stays fixed for the whole animation
            // even when later taps change centerX and centerY.
            final int centerX = this.centerX, centerY = this.centerY;
            startX = centerX;
            startY = centerY;
            onTextureChanged();
        }
    }

    @Override protected final void onTextureChanged() {
        if (content != null)
            this.content.setPosition((width - content.getWidth()) / 2, (height - content.getHeight()) / 2);
    }
    @Override public final boolean handle(int x, int y, TouchState state) {
        // Every tap, even one that is then ignored, becomes the growth point for the next content.
        centerX = x; centerY = y;
        {
			if (content == null) {
                return false;
            } else if (!content.containsPoint(x, y)) {
				if (SystemClock.uptimeMillis() - showStart >= clickDelay) { // ignore taps right after opening
					dismiss();
                }
				// Outside taps are consumed even when they come too early to dismiss, so they
				// never reach the widgets underneath.
				return true;
            }
        }
        super.handle(x, y, state);
        return true;
    }
    @Override public final boolean hitTestChildren(int x, int y, TouchState state) {
        // Hands the touch straight to content, so content must be set.
        return content.handle(x, y, state); }

	public final boolean clearContent() {
		if (content == null)
			return false;
		Sprite oldContent = this.content;
		// onClose runs after the clear, on the sprite that was showing.
		drawTexture((Sprite) null);
		if (oldContent instanceof IconTextButton) {
			((IconTextButton) oldContent).onClose();
		}
		return true;
	}
	
	public void dismiss() {
		if (content instanceof IconTextButton) {
			IconTextButton.isSticky();
		}
		// Overlay dialogs stay up on outside taps; they leave through their own hide.
		if (!(content instanceof OverlayDialog))
			clearContent();
	}
}
