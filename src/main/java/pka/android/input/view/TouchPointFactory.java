/*
 * Supplies a fresh TouchPoint whenever the touch pool needs one.
 */
package pka.android.input.view;

import pka.android.input.TouchPoint;
import pka.util.factory.Factory;

final class TouchPointFactory implements Factory
{
   public final Object create()
   {
      return new TouchPoint();
   }
}
