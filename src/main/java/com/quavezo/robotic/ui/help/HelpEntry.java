/*
 * Help topic menu entry whose title gets a lexicon label prefix and which sorts by that title.
 * Every entry shares one static scroll panel holding an icon-and-text layout. refresh, which reset
 * also runs, loads this entry's icon, description and title into those shared widgets, presses the
 * panel and bumps refreshCount. Because the widgets are static, they hold the content of whichever
 * entry was refreshed last.
 */
package com.quavezo.robotic.ui.help;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.menu.ScrollablePanel;
import com.quavezo.robotic.ui.hud.IconWidget;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui.menu.item.MenuEntry;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import engine.android.opengl.texture.Subtexture;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.BoxLayout;

public final class HelpEntry extends MenuEntry implements Comparable {
    /**
     * Incremented once per refresh call and never reset in this class.
     */
    public static int refreshCount;
    private static final String lexicon;
    private static IconWidget iconWidget;
    private static TitleText titleText;
    private static BoxLayout layout;
    private static ScrollablePanel scrollPanel;
    private Subtexture icon;
    private String title;
    private CharSequence description;

    static {
        lexicon = AppUtil.resources.getString(R.string.lexicon);
        HelpEntry.iconWidget = new IconWidget(Theme.kingTexture, null);
        HelpEntry.titleText = new TitleText("", 400);
        // Places the icon and description text in one box layout with spacing 16.
        HelpEntry.layout = new BoxLayout(16, new Sprite[] {
            HelpEntry.iconWidget,
            HelpEntry.titleText
        }).setAlignment((byte)3);
        HelpEntry.scrollPanel = new ScrollablePanel(Textures.Sprites.nullIcon, "*null*", HelpEntry.layout);
    }

    @Override
    public final int compareTo(final Object o) {
        final HelpEntry another = (HelpEntry)o;
        // Compares full titles; since every title carries the same prefix, order follows the
        // names, using case-sensitive String ordering.
        return this.title.compareTo(another.title);
    }

    public HelpEntry(final String name, final Subtexture icon, final CharSequence description) {
        super(Textures.Sprites.boxBackground, name);
        this.icon = icon;
        // Uses the text the superclass set from name. For example, name "N" gives lexicon + ": N".
        this.title = HelpEntry.lexicon + ": " + (String)this.text;
        this.description = description;
    }

    @Override
    public final void reset() {
        super.reset();
        this.refresh();
    }

    public final void refresh() {
        // A null icon hides the shared icon widget, so entries without an icon reuse the same
        // layout.
        if (this.icon == null) {
            HelpEntry.iconWidget.setVisible(false);
        } else {
            HelpEntry.iconWidget.setVisible(true);
            HelpEntry.iconWidget.setImage(this.icon);
            HelpEntry.iconWidget.setPadding(8);
        }
        HelpEntry.titleText.setText(this.description);
        // The layout is recomputed after the image and text change, before the panel is labelled
        // and pressed.
        HelpEntry.layout.onChildrenChanged();
        HelpEntry.scrollPanel.setLabel(this.title);
        HelpEntry.scrollPanel.onPressed();
        HelpEntry.scrollPanel.press();
        ++HelpEntry.refreshCount;
    }
}
