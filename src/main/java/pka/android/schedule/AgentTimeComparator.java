package pka.android.schedule;

import java.util.Comparator;

/**Compares two EventAgents according to their next update times.*/
public final class AgentTimeComparator implements Comparator
{
    @Override
    public final int compare(final Object obj0, final Object obj1){
        // Earlier wakeTime sorts first, so the queue head is the next due agent.
        final int time2 = ((EventAgent)obj0).wakeTime,
                  time1 = ((EventAgent)obj1).wakeTime;
        return time2-time1;
    }
}
