/*
 * Keeps one RingPool per message code, with each pool stored at the index equal to its code. The
 * get method hands out a pooled object for a code, and dispatch returns a Coded object to the pool
 * that matches its own code.
 */
package com.quavezo.robotic.remote;

import pka.callback.Coded;
import pka.callback.SlotDescriptor;
import pka.util.pool.RingPool;

/**
 * table for MessageSenders
 */
@SuppressWarnings("unchecked")
public class MessageTable
{
  private RingPool[] slots;   // index identifies typeTag code


  private MessageTable(int size)
  {
    slots = new RingPool[size];
  }


  // no type checks here
  public MessageTable(int defaultRingCount, SlotDescriptor[]... slotArray)
  {
    this(SlotDescriptor.maxIndex(slotArray));
    for (SlotDescriptor[] entry : slotArray)
      for (SlotDescriptor def : entry)
      {
        short code = def.id;
        // An index of -1 selects the shared default. For example, with a default of 4, index -1
        // gives a pool of 4 and index 2 gives a pool of 2.
        int ringCount = def.index == -1 ? defaultRingCount: def.index;
        // Duplicate ids are caught only when assertions are enabled; otherwise the later
        // descriptor replaces the earlier pool.
        assert slots[code] == null;
        slots[code] = new RingPool(ringCount, def);
      }
  }


  public final Object get(short code)
  {
    assert slots[code] != null : "Unregistered: "+code;
    return slots[code].acquire();
  }


  public final void dispatch(Coded processable)
  {
    // The code must be one registered in the constructor, just as for get.
    slots[processable.code()].release(processable);
  }
}
