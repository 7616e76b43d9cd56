/*
 * Event scheduler bound to one Simulation. Each tick sets the simulation clock, and finished
 * physical agents are released from the simulation. An agent that throws is logged, offered its
 * own handleException, and then dropped as if it had finished.
 */
package com.quavezo.robotic.simulation;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.agent2.PhysicalAgent;

import pka.android.schedule.EventAgent;
import pka.android.schedule.EventScheduler;

final class SimScheduler extends EventScheduler {
   private Simulation simulation;

   SimScheduler(Simulation sim) {
      super(2048);
      this.simulation = sim;
   }

   @Override
   protected final void onAgentDone(EventAgent agent) {
      // Only PhysicalAgent instances are released; a failure during release is logged on the agent
      // instead of being thrown.
      if (agent instanceof PhysicalAgent) {
         try {
            this.simulation.release((PhysicalAgent)agent, false);
         } catch (Throwable e) {
            ((PhysicalAgent)agent).logException("EXCEPTION ", e);
         }

      }
   }

   @Override
   protected final void onError(EventAgent agent, Throwable ex, Object arg) {
      AppUtil.logError("DiscreteEventScheduler: ", ex);
      if (agent instanceof Agent) {
         try {
            ((Agent)agent).handleException(ex, arg);
         } catch (Throwable e) {
            AppUtil.logError("onException", e);
         }
      } else {
         AppUtil.logError(ex);
      }

      AppUtil.logWarning("EMERGENCY DROPOUT: " + agent);
      // Treating the failed agent as done releases it when it is physical, which takes it out of
      // the simulation.
      this.onAgentDone(agent);
   }

   @Override
   protected final void onTick(int currentTime) {
      this.simulation.setClock(currentTime);
   }
}
