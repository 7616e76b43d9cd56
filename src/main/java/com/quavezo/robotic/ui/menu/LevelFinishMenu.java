/*
 * Builds the end-of-level popup in its constructor from the results passed in. It shows a won or
 * lost title, a victory or defeat image with info text and a bar chart of both sides' territory
 * history. Below them come a table of robots built, stations built and stations captured for each
 * side, and a button back to the main menu.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui.hud.UppercaseField;
import com.quavezo.robotic.ui2.Textures;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.chart.BarChart;
import pka.android.sprite.Sprite;
import pka.android.sprite.SubtextureSprite;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.ui.label.TextBlock;
import pka.util.chart.BarData;
import pka.util.ringbuffer.ShortRingBuffer;

public final class LevelFinishMenu extends IconTextButton {
	private UppercaseField quitButton;
	private BarChart statsTable = new StatsTable();
	private TitleText infoBox;

    public LevelFinishMenu(boolean won, boolean up, int newBuildingsP, int newStationsP, int capturedP, int newBuildingsE, int newStationsE, int capturedE, ShortRingBuffer statsP, ShortRingBuffer statsE) {
		super(null, AppUtil.resources.getString(won ? R.string.levelfinish_won : R.string.levelfinish_lost));
        // A win adds a line announcing the next level when up is true; a loss uses its own info
        // text.
        String text = (won ? AppUtil.resources.getString(R.string.levelfinish_won_info) + (up ? "\n" + AppUtil.resources.getString(R.string.levelfinish_won_next_unlocked) : "") : AppUtil.resources.getString(R.string.levelfinish_lost_info));
        infoBox = new TitleText(text, 700);

        quitButton = new MainMenuButton(AppUtil.resources.getString(R.string.back_to_mainmenu));
		// Only the lost layout pads the quit button.
		if (!won)
			quitButton.setPadding(16, 128);

        int mobileCount = 0;
        // Counts every zero entry in the player's history, peeking back from offset 0; for
        // example, entries 0, 0, 3, 5 give 2. The count becomes the chart's bar offset.
        for (int i = 0; i < statsP.length(); i++) {
            if (statsP.peek(-i) == 0) {
                mobileCount++;
            }
        }

		// The player comes first and the enemy second, matching the two colours below.
		statsTable.bars = new BarData[] {
			statsP, statsE
		};
		statsTable.colors = new int[] {
			Theme.lightColors[1], Theme.lightColors[2]
		};
		statsTable.setSize(740, 100);
        statsTable.barOffset = mobileCount;
		
		Sprite[] statLines = new Sprite[] {
			new TextBlock("", textFont),
			new TextBlock("Robots built:", textFont),
			new TextBlock("Stations built:", textFont),
			new TextBlock("Stations captured:", textFont)
		};
		// Each row lines up with the label at the same index in statLines, whose blank first entry
		// sits beside the You and Enemy headings.
		Sprite[] youStatsLines = new Sprite[] {
			new TextBlock("You", textFont),
			new TextBlock("" + newBuildingsP, textFont),
			new TextBlock("" + newStationsP, textFont),
			new TextBlock("" + capturedP, textFont)
		};
		Sprite[] enemyStatsLines = new Sprite[] {
			new TextBlock("Enemy", textFont),
			new TextBlock("" + newBuildingsE, textFont),
			new TextBlock("" + newStationsE, textFont),
			new TextBlock("" + capturedE, textFont)
		};
		Sprite[] tables = new Sprite[] {
			new BoxLayout(false, Scaler.scale(1), statLines),
			new BoxLayout(false, Scaler.scale(1), youStatsLines).setAlignment((byte) 1),
			new BoxLayout(false, Scaler.scale(1), enemyStatsLines).setAlignment((byte) 1),
		};
		
		setWrapped(new ArrangedStrip(new BoxLayout(8,
				new SubtextureSprite(won ? Textures.Sprites.victoryImage : Textures.Sprites.defeatImage
		), infoBox).setAlignment((byte) 1),
				new BoxLayout(false,
						new TextBlock("Territorial history:", textFont), 
						statsTable
		), new BoxLayout(Scaler.scale(12), tables),
			quitButton
		).setAlignment((byte) 1));
		// Set after the layout is built, so the chart spans the wrapped content's width.
		statsTable.setWidth(wrapped.getWidth());
		wrapped.onDetach();
	}

    /**
     * Static final, so it is set before any constructor runs, though it appears after the
     * constructor.
     */
    private static final BitmapFont textFont = Textures.Sprites.smallFont;

}
