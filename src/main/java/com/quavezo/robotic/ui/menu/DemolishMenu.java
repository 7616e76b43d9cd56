package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.ui.menu.item.MenuEntry;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.worker.Firm;
import pka.android.a.o.f.label.IconLabel;

public final class DemolishMenu extends MenuButton
{
	public DemolishMenu()
	{
		super(Textures.Sprites.dialogBackground, AppUtil.resources.getString(R.string.demolish_title));

		setActions(options);
	}
	
	private IconLabel dismantleOption;
	private IconLabel[] options = 
		{
		dismantleOption = new MenuEntry(Textures.Sprites.dismantleIcon, AppUtil.resources.getString(R.string.dismantle)),
		new MenuEntry(Textures.Sprites.demolishIcon, AppUtil.resources.getString(R.string.demolish)),
		new MenuEntry(Textures.Sprites.backIcon, AppUtil.resources.getString(R.string.back)),
	};
	
	@Override
	protected final void onChildSelected(int item, IconLabel selected)
	{
		if (this.selected != null && this.selected.active)
		{			
			if (item == 1)
			{
				this.selected.sendDrop();
			}
			else if (item == 0)
			{
				this.selected.sendClear();
				
			}
			
			this.selected = null;
			this.onClick();
		}
	}
	
	private Firm selected;
	
	public final void setSelected(Firm selected)
	{
		this.selected = selected;
		dismantleOption.visible = !selected.isDerelict() && (!selected.isPlaceholder() || selected.resetValue != 0);
		
		this.press();
	}
}
