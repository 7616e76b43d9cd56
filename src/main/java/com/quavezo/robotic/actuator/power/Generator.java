/*
 * Consumer that, while active, spends a budget of actions on targets found in the tile grid. When
 * the budget is empty it tries to take ammo inputs, which add 10 to it. Otherwise each event
 * searches at the current phase: a hit interacts with the target, uses one unit of budget and
 * schedules the next event after 1000, while a miss advances the phase and retries after 80.
 * phase2 and budget are the only state carried between events, and write and read save them.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.agent.ui.RobotComparator;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.remote.command.ByteCommands;
import com.quavezo.robotic.agent2.PhysicalAgent;
import pka.android.core.util.RandomUtil;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Пока есть запас, по фазам ищет цель и воздействует на неё.
 */
public class Generator extends BinnedFirm {
  public static final Schema TYPE28 = new GeneratorType(Generator.class);

  //search phase: 0 - none, otherwise cycles through 1..16
  private byte phase2;
  /**
   * Actions left before inputs must be taken again; it is never negative.
   */
  private byte budget;

  @Override
  public final void onEvent(int times, int arg) {
    super.onEvent(times, arg);
    assert budget >= 0;
    if (active) {
      if (budget == 0 && takeInputs(Commodities.ammoIds)) {
        budget += 10;
      }

      if (budget == 0) {
        phase2 = 0;
        setState((byte) -1);
        addOutput();
      } else {
        addInput();
        PhysicalAgent target;
        if (phase2 != 0) {
          // Phases 1..16 map two at a time onto the search values 0..7 passed to findAttacker; for
          // example, phase 5 gives (5-1)/2 = 2.
          target = world.grid.tileObserver.findAttacker(this,
                  (byte) ((phase2 - 1) / 2), getFirmType().power);
        } else {
          // Phase 0 never searches, so the first event after a refill only moves the phase to 1.
          target = null;
        }
        // State is 8 plus the phase, so 8..24; -1 marks an empty budget.
        setState((byte) (0x8 + phase2));
        if (target != null) {
          int dmg = RobotComparator.compareRobots(this, target);
          // The flag is true three times in four and is given to both setSlot and tryInteract.
          boolean color = RandomUtil.chance(0.75);
          ((ByteCommands) state).setSlot(dmg, target.code, color);

          ++world.tickCount;
          target.tryInteract(this, dmg, color);
          getPlayer().onTurnEnd(position);

          --budget;
          clearWakeup();
          scheduleIn(1000);
        } else {
          // Cycles 0→1, 1→2, …, 16→1, so phase 0 is left after one miss and not reached again.
          phase2 = (byte) (phase2 % 16 + 1);
          clearWakeup();
          scheduleIn(80);
        }
      }
    }
  }

  @Override
  public final boolean isBlocking() {
    return true;
  }

  /*
     Binary serialization
  */

  @Override
  public final void write(ObjectWriter buf) throws IOException {
    super.write(buf);
    // Written after the base fields; read restores phase2 and then budget in the same order.
    buf.writeByte(phase2);
    buf.writeByte(budget);
  }

  @Override
  public final void read(ObjectReader buf, int flags) throws IOException {
    super.read(buf, flags);
    phase2 = buf.input.readByte();
    budget = buf.input.readByte();
  }

  @Override
  public final void writeTo(ObjectWriter buf) throws IOException {
    super.writeTo(buf);
  }

  @Override
  public final void readFrom(ObjectReader buf, int flags) throws IOException {
    super.readFrom(buf, flags);
  }

}
