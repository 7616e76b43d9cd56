/*
 * Pooled copy of a key press: its code, repeat count and modifier bits, with tests for the Shift
 * and Alt flags.
 */
package pka.android.input;

import android.view.KeyEvent;

public final class KeyInputEvent
{
   public int keyCode, repeatCount, metaState;

   public final boolean isShiftPressed()
   {
      return (metaState & KeyEvent.META_SHIFT_ON) != 0;
   }

   public final boolean isAltPressed()
   {
      return (metaState & KeyEvent.META_ALT_ON) != 0;
   }
}
