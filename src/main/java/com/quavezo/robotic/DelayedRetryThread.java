/*
 * Waits three seconds and then calls onSimFinished on the owning session screen; an interruption
 * cuts the wait short, but the callback still runs.
 */
package com.quavezo.robotic;

final class DelayedRetryThread 
   extends Thread
{
   private GameSessionScreen owner;

   DelayedRetryThread(GameSessionScreen _owner)
   {
      super();
      owner = _owner;
   }  // constructor()

   @Override
   public final void run()
   {
      try
      {
         sleep(3000);
      }
      catch (InterruptedException ignore)
      {
      }

      owner.onSimFinished();
   }  // run()
}
