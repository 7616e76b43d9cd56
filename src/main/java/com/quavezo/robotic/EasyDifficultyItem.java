/*
 * Menu entry that sets difficulty value 1 on the difficulty owner and then closes its menu; the
 * medium item uses 0 and the hard item uses 2.
 */
package com.quavezo.robotic;

final class EasyDifficultyItem extends TextButton
{
   private DifficultyMenu owner;

   EasyDifficultyItem(DifficultyMenu _owner, String difficulty)
   {
      super(difficulty);
      owner = _owner;
      setWidth(200);
   }  // constructor

   @Override
   protected final void onPressChanged(boolean first)
   {
      owner.owner.setDifficulty(1);
      owner.onClick();
   }  // onPress()
}  // class EasyDifficultyItem
