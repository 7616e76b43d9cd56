package pka.android.schedule;

import java.io.IOException;

import app.serial.Codable;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** An agent that an EventScheduler wakes up at the time it asks for. */
public abstract class EventAgent implements Codable
{
    static { new AgentTypeId(EventAgent.class); }
    /** time of next wakeup or -1 if none, or -2 if sleeping forever */
    protected int wakeTime;
    /** time of last event wakeup */
    protected int lastTime;
    /**An event is started with the given delta time, relative to lastTime.*/
    public abstract void onEvent(int time, int dt);
    public final void clearWakeup(){ wakeTime = -1; }
    /**
     * Only valid inside onEvent, where the scheduler has cleared wakeTime; e.g. lastTime 100, dt
     * 50 gives wakeTime 150.
     */
    public final void scheduleIn(int dt){
        assert dt > 0 : "Must be positive, dt="+dt;
        final int tmpTime = lastTime + dt;
        assert tmpTime == -1 || tmpTime == -2 || tmpTime > lastTime
                : "Wakeup would be immediately, this=" + this;
        assert wakeTime == -1 : "Multiple calls or call not within onEvent()";
        // With wakeTime cleared, the new time is always taken; otherwise the earlier of the two
        // wins.
        if(wakeTime == -1 || tmpTime < wakeTime) wakeTime = tmpTime;
    }
    /**
     * The scheduler passes such an agent to onAgentDone and does not queue it again.
     */
    public final void sleepForever(){ wakeTime = -2; }
    // moves both the wakeup and the last time by the given offset
    public final void shiftTime(final int timeOffset){
        wakeTime += timeOffset;
        lastTime += timeOffset;
    }
    // state handed to the scheduler's error handler if the event fails
    public Object saveState(){ return null; }
    @Override
    public void writeTo(ObjectWriter out) throws IOException {}
    @Override
    public void readFrom(final ObjectReader in, final int classId) throws IOException {}
    /**
     * Field order must match read(): wakeTime, then lastTime.
     */
    @Override
    public void write(ObjectWriter out) throws IOException
    { out.writeInt(wakeTime); out.writeInt(lastTime); }
    @Override
    public void read(ObjectReader in, final int classId) throws IOException
    { wakeTime = in.input.readInt(); lastTime = in.input.readInt(); }
}
