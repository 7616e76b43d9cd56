/*
 * Clickable inline help item: a text label followed by an icon, with its size fixed once in the
 * constructor. When it carries a HelpEntry, it draws the text in the link colour with a one-pixel
 * underline, is pressable, and on click resets that entry to show its page. With a null entry it
 * draws plain text and is not pressable.
 */
package com.quavezo.robotic.ui.help;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.ClickableWidget;

final class HelpLinkItem extends ClickableWidget {
    private String text;
    private Subtexture icon;
    private HelpEntry entry;
    private int iconW;
    private int iconH;
    private int width;
    private int height;

    public HelpLinkItem(final String title, final Subtexture icon, final HelpEntry entry) {
        super();
        this.text = title;
        this.icon = icon;
        this.entry = entry;
        // Icons taller than 36 px are scaled to 36 px high with proportions kept. For example, a
        // 48x72 icon gives scale 0.5 and a size of 24x36.
        if (this.icon.frameHeight > 36) {
            final double scale = 36.0 / this.icon.frameHeight;
            this.iconW = (int)(this.icon.frameWidth * scale);
            this.iconH = (int)(scale * this.icon.frameHeight);
        } else {
            this.iconW = this.icon.frameWidth;
            this.iconH = this.icon.frameHeight;
        }
        // Width is the text width plus the icon width; height is the taller of one text line and
        // the icon.
        this.width = HelpTopics.font.measureString(title) + this.iconW;
        this.height = Math.max(HelpTopics.font.getLineHeight(), this.iconH);
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final void visitBuffer(final DrawPipe buffer) {
        // Offset that centres one text line vertically within the item's height.
        final int oy = (this.height - HelpTopics.font.getLineHeight()) / 2;
        final boolean isLink = this.entry != null;
        final int textY = this.y + oy;
        // The returned value is used as the x just past the text: the underline ends there and the
        // icon starts there.
        final int i = HelpTopics.font.drawString(buffer, this.x, textY, this.text, isLink ? -96 : -1);
        if (isLink) {
            // underline the link text
            buffer.fillRect(this.x, HelpTopics.font.getLineHeight() + textY - 1, i - this.x, 1, -96);
        }
        // An unchanged width marks an unscaled icon, which is centred vertically. A scaled icon is
        // drawn from the top at its reduced size.
        if (this.iconW == this.icon.frameWidth) {
            buffer.drawSubtexture(this.icon, i, this.y + (this.height - this.icon.frameHeight) / 2);
        } else {
            buffer.drawSubtextureRect(this.icon, i, this.y, this.iconW, this.iconH, -1);
        }
        this.centerIn(buffer);
    }

    @Override
    public final boolean isPressable() {
        return this.entry != null;
    }

    @Override
    protected final void onClick(final boolean longClicked) {
        // Relies on entry being non-null, the same condition that isPressable checks.
        this.entry.reset();
    }

    @Override
    public final String toString() {
        return this.text + "  LINK:" + this.entry;
    }
}
