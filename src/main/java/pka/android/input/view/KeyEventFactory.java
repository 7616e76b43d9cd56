/*
 * Supplies a fresh KeyInputEvent whenever the key-event pool needs one.
 */
package pka.android.input.view;

import pka.android.input.KeyInputEvent;
import pka.util.factory.Factory;

final class KeyEventFactory implements Factory
{
   public final Object create()
   {
      return new KeyInputEvent();
   }
}
