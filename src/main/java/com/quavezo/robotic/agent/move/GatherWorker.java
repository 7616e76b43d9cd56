/*
 * Abstract worker that gathers from map tiles near its employer; subclasses supply the crop type,
 * the crop mask and the harvest effect. reset enters FindingEmployer. searchTarget picks a target
 * tile and plans a path to it, and isSuitableCell checks a single tile. workTicks is the countdown
 * GatheringState uses while gathering, and it is saved after WorkerBase's fields.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.StepKind;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.c.a.state.AgentState;
import java.io.IOException;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public abstract class GatherWorker extends WorkerBase
{
    public static final Movement GATHER_KEY = StepKind.GATHER.pattern;
    public static final Schema TYPE7 = new GatherWorkerFactory(GatherWorker.class);
    /**
     * Remaining gather steps, set to 2 or 8 when gathering starts and persisted as one byte.
     */
    byte workTicks;

    @Override
    public final void reset()
    {
        super.reset();
        changeState(GatherState.FindingEmployer);
    }

    @Override
    public final AgentState stateById(String stateName)
    {
        return GatherState.valueOf(stateName).state;
    }

    protected abstract byte getCropType();
    protected abstract int getCropMask();
    protected abstract void harvest();

    /**
     * A tile qualifies only with road code 0, a cell type equal to getCropType, and the bit for
     * its direction value set in getCropMask. For example, direction 3 needs mask bit 0b1000.
     */
    public final boolean isSuitableCell(int searchCell)
    {
        final int tile = this.world.grid.getTileValue(searchCell);

        return CellBits.getRoadCode(tile) == 0 &&
                CellBits.getCellType(tile) == getCropType() &&
                (1 << CellBits.getDirection(tile) & getCropMask()
        ) != 0;
    }

    public final void searchTarget()
    {
        clearTarget();

        if (this.employer == null)
        {
            this.targetCell = -268435457;
        }
        else
        {
            // The search starts from the employer's position and is bounded by its capacity. When
            // nothing is found the employer gets addOutput and targetCell stays -268435457;
            // otherwise a path to the tile is planned.
            this.targetCell = this.world.grid.tileObserver.findNearest(getCropType(), getCropMask(), this.employer.position, this.employer.getCapacity());

            if (this.targetCell == -268435457)
            {
                this.employer.addOutput();
            }
            else
            {
                planPathTo(this.targetCell);
            }
        }
    }

    //region serialization

    @Override
    public void write(ObjectWriter objectData) throws IOException
    {
        super.write(objectData);
        objectData.writeByte(this.workTicks);
    }

    @Override
    public void read(ObjectReader objectData, int formatVersion) throws IOException
    {
        super.read(objectData, formatVersion);
        // Must read in the same order write produced: WorkerBase data first, then workTicks.
        this.workTicks = objectData.input.readByte();
    }

    @Override
    public void writeTo(ObjectWriter referenceWriter) throws IOException
    {
        super.writeTo(referenceWriter);
    }

    @Override
    public void readFrom(ObjectReader referenceReader, int formatVersion) throws IOException
    {
        super.readFrom(referenceReader, formatVersion);
    }

    //endregion
}
