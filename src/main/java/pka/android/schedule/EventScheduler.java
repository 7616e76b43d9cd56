package pka.android.schedule;

import android.os.SystemClock;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.collect.SortedQueue;

/** Schedules EventAgents according to their needs.*/
public class EventScheduler {
    private final SortedQueue queue;
    private int currentTime = 0;
    private transient int busyMillis,    // how much cpu time was spent processing
            callCount = 0,   // how many runUntil calls were made
            eventCount = 0,  // how many events were run
            totalQueued = 0; // sum of the queue sizes over all calls

    /**
     * Capacity sizes the queue; agents are ordered by wakeTime.
     */
    public EventScheduler(int capacity) { queue = new SortedQueue(capacity, new AgentTimeComparator()); }

    public EventScheduler() { this(64); }

    /**
     * Called when an agent's event throws; state is what the agent's saveState() returned.
     */
    protected void onError(EventAgent scheduled, Throwable err, Object state) {}

    /**
     * Called before each event with the event's time.
     */
    protected void onTick(int newTime) {}

    /**
     * Runs every agent due at or before endTime, then sets the current time to endTime even if
     * nothing ran.
     */
    public final void runUntil(int endTime) {
        callCount++;
        totalQueued += queue.size();
        final long startTime = SystemClock.uptimeMillis();    // time begun processing this call
        // run all events due by endTime
        while (true) {
            EventAgent eventAgent = (EventAgent) queue.peek();
            if (eventAgent == null || eventAgent.wakeTime > endTime) break;
            eventCount++;
            // Removed before onEvent so the agent can be queued again with its new wakeTime.
            queue.poll();
            final int eventTime = eventAgent.wakeTime;
            assert eventTime >= currentTime : "Missed wakeup:" + eventTime
                    + " lastTime:" + currentTime + " agent:" + eventAgent;
            // Time since the agent's last event or since it was scheduled; e.g. lastTime 100,
            // wakeTime 150 gives dt 50.
            final int dt = eventTime - eventAgent.lastTime;
            eventAgent.lastTime = eventTime;
            // Cleared so that onEvent must call scheduleIn or sleepForever.
            eventAgent.wakeTime = -1;
            final long t0 = SystemClock.uptimeMillis();
            Object state = null;
            try {
                state = eventAgent.saveState();
                onTick(eventTime);
                eventAgent.onEvent(eventTime, dt);
                assert eventAgent.wakeTime == -1 || eventAgent.wakeTime == -2 || eventAgent.wakeTime > eventTime :
                        "Wakeup would be immediately, event=" + eventAgent;
                switch (eventAgent.wakeTime) {
                    case -2:
                        onAgentDone(eventAgent);
                        break;   // don't add back to queue
                    case -1:
                        // Caught below and passed to onError; the agent is not requeued.
                        throw new RuntimeException("DiscreteIEventScheduler:: no wakeup time set, event=" + eventAgent);
                    default: queue.add(eventAgent);
                }
            } catch (Throwable e) {
                // Any failure drops the agent from the queue; state is what saveState returned
                // before the event.
                onError(eventAgent, e, state);
            }
        }
        busyMillis += SystemClock.uptimeMillis() - startTime;
        currentTime = endTime;
    }

    /**
     * lastTime starts at the current time, so the first dt is measured from here.
     */
    public final void schedule(final EventAgent event, final int time) {
        event.wakeTime = time;
        assert event.wakeTime >= currentTime;
        assert !queue.includes(event) : "Already added: " + event;
        event.lastTime = currentTime;
        queue.add(event);
    }

    public final boolean remove(EventAgent scheduled) { return queue.remove(scheduled); }

    public final Object[] getAgents() { return queue.toArray(); }

    public final boolean contains(EventAgent obj) { return queue.contains(obj); }

    public final int getTime() { return currentTime; }

    protected void onAgentDone(EventAgent event) {}

    public final void reset() {
        // rebases all agents so that the current time becomes 0
        for (Object o :queue.toArray())  if (o != null) ((EventAgent) o).shiftTime(-currentTime);
        currentTime = 0;
    }

    /**
     * readState must read in the same order: queue, then current time.
     */
    public final void writeState(final ObjectWriter out) throws IOException {
        queue.write(out);
        out.writeInt(currentTime);
    }

    public final void readState(final ObjectReader in, final Class agentType) throws IOException {
        queue.read(in, agentType);
        this.currentTime = in.input.readInt();
    }
}
