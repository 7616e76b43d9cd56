package pka.android.input;

import android.util.FloatMath;

/**
 * Lightweight copy of the data of a MotionEvent
 * 
 */
public final class TouchPoint
{
   public int action;

   /**
    * Time of the event
    */
   public long eventTime;

   /**
    * x1 and y1 hold the second pointer, or -1 when only one pointer was down.
    */
   public float x, x1, y, y1;

   /**
    * For example, x=3, y=4 with x1=y1=0 gives 5.
    */
   public final float getPointerDistance()
   {
      float f = x - x1;
      float f1 = y - this.y1;

      return FloatMath.sqrt(f * f + f1 * f1);
   }

   public final String toString()
   {
      // 0xff masks off the pointer index bits and leaves the plain action.
      return "ACTION=" + (0xff & this.action) + " (" + this.action + ") " + "X=" + x + " Y=" + this.y + " X1=" + this.x1 + " Y1=" + this.y1;
   }
}
