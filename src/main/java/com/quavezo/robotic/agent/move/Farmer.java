/*
 * Worker that sows and harvests around a Cell employer; reset enters Deciding, and saved state
 * names map back through FarmerState. Crop type and mask come from the employer only when it is a
 * Cell; otherwise both are -1. Serialization adds no fields and defers entirely to WorkerBase.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.StepKind;
import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.actuator.power.Cell;
import com.quavezo.robotic.site.FarmSite;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import java.io.IOException;

public class Farmer extends WorkerBase
{
    /**
     * Compared by identity in SowState and HarvestState to detect that the sow or harvest step has
     * come back.
     */
    public static final Movement SOW_KEY = StepKind.SOW.pattern;
    public static final Movement HARVEST_KEY = StepKind.HARVEST.pattern;
    /**
     * Schema whose create builds a new Farmer when objects are loaded.
     */
    public static final Schema TYPE10 = new FarmerFactory(Farmer.class);

    @Override
    public final void reset()
    {
        super.reset();
        changeState(FarmerState.Deciding);
    }

    @Override
    public final AgentState stateById(String stateName)
    {
        // Enum.valueOf throws IllegalArgumentException for a name that matches no FarmerState
        // constant.
        return FarmerState.valueOf(stateName).state;
    }

    public final byte getCropType()
    {
        return this.employer instanceof Cell ? ((Cell)this.employer).getType() : -1;
    }

    public final byte getCropMask()
    {
        // The mask is the default type of the employer's FarmSite firm type. SowState skips
        // writing tile bits when this returns -1.
        return this.employer instanceof Cell ? ((FarmSite)this.employer.getFirmType()).defaultType : -1;
    }

    //region serialization

    @Override
    public final void write(ObjectWriter objectData) throws IOException
    {
        super.write(objectData);
    }

    @Override
    public final void read(ObjectReader objectData, int formatVersion) throws IOException
    {
        super.read(objectData, formatVersion);
    }

    @Override
    public final void writeTo(ObjectWriter referenceWriter) throws IOException
    {
        super.writeTo(referenceWriter);
    }

    @Override
    public final void readFrom(ObjectReader referenceReader, int formatVersion) throws IOException
    {
        super.readFrom(referenceReader, formatVersion);
    }

    //endregion
}
