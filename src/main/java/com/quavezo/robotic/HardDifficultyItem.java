package com.quavezo.robotic;

final class HardDifficultyItem extends TextButton
{
   private DifficultyMenu owner;

   HardDifficultyItem(DifficultyMenu _owner, String difficulty)
   {
      super(difficulty);
      owner = _owner;
      setWidth(200);
   }  // constructor

   @Override
   protected final void onPressChanged(boolean first)
   {
      // Value 2; the three items differ only in this value and share the same close step through
      // owner.onClick.
      owner.owner.setDifficulty(2);
      owner.onClick();
   }  // onPress()
}  // class HardDifficultyItem
