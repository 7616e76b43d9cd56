/*
 * Screen with a title, one replaceable middle sprite and a back button at the bottom. setPart puts
 * a sprite into the middle slot of the parts array and lays the screen out again. The middle
 * sprite is centred horizontally, about a third of the way down the free space, and never above
 * the title's bottom.
 */
package com.quavezo.robotic.firm.build;

import pka.android.sprite.Sprite;
import pka.android.ui.control.CheckableButton;

public class StatsLayout extends BaseScreen
{
    TitleLabel header;
    
    private CheckableButton footer;
    
    private Sprite[] parts;
    
    public StatsLayout(String name)
    {
        header = new TitleLabel(name);
        footer = createBackButton();
        
        // The middle slot starts empty; setPart writes into this same array.
        parts = new Sprite[] {header, null, footer};
        
        setSprites(parts);
    }
    
    public final void setPart(Sprite part)
    {
        parts[1] = part;
        
        onChildrenChanged();
    }
    
    @Override
    public final void onChildrenChanged()
    {
        super.onChildrenChanged();
        
        Sprite part = parts[1];
        if (part != null)
        {
            // onAttach runs on every layout pass, not only when the part is first set.
            part.onAttach();
            // E.g. height 600, title bottom 50, footer 60 and part 200 give (600 - 50 - 60 - 200)
            // / 3 = 96, which is above 50, so y is 96.
            part.setPosition((width - part.getWidth()) / 2,
                Math.max(header.getBottom(),
                    (height - header.getBottom() - footer.getHeight() - part.getHeight()) / 3));
        }
        
        // The footer is anchored to the bottom left after the middle part is placed.
        footer.setPosition(0, height - footer.getHeight());
    }
    
    @Override
    public void visitOffset(int width, int height)
    {
        super.visitOffset(width, height);
        onChildrenChanged();
    }
}
