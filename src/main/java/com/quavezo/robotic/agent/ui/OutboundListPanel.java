/*
 * Slot board listing a firm's outbound entries, four cells per row. setContainer resets the board
 * to the firm's height, or to 0 when there is no real firm. OutboundListener fills entries through
 * setEntry as clearTriple commands arrive. Tapping a filled cell opens a menu of help actions for
 * that entry's commodity type.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.SlotBoard;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.worker.Firm;
import pka.android.sprite.Sprite;

final
class OutboundListPanel extends SlotBoard implements StorageSlotView
{
	Firm
		firm;
	private GameUtil
		listener = new OutboundListener(this);

	@Override
	public final ShortByteCommands
	getCallback()
	{
		return listener;
	}

	public
	OutboundListPanel()
	{
		selectedColumn = -1;
	}

	@Override
	public final CharSequence
	getTitle()
	{
		return AppUtil.resources.getText(R.string.outbound);
	}

	@Override
	public final Sprite
	getContent()
	{
		return this;
	}

	@Override
	public final void
	setContainer(Firm entity)
	{
		// A null firm or a null-firm object clears the board and drops the firm, which makes
		// OutboundListener ignore updates.
		if(entity == null || entity.isNullFirm())
		{
			firm = null;
			reset(0);
		}
		else
		{
			firm = entity;
			reset(entity.getHeight());
		}
	}

	@Override
	protected final void
	onCellSelected(int column, int row)
	{
		// Row-major with four columns: row 2, column 1 gives index 9, and indexes at or past count
		// are ignored.
		short index = (short)((row << 2) + column);
		if(index < count)
		{
			byte type = types[index];
			MenuButton button = GameEngine.instance.unitTable.buildText(AppUtil.resources.getText(R.string.outbound));
			button.setActions(HelpTopics.recipeHelps[type]);
			button.press();
		}
	}

	@Override
	protected final boolean
	isCellEnabled(int column, int row)
	{
		short index = (short)((row << 2) + column);
		// A cell is enabled only when its index holds an entry whose type Commodities accepts as
		// valid.
		return index < count && Commodities.isValid(types[index]);
	}
}
