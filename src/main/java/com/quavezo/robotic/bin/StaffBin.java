/*
 * Holds one labor slot of a firm that a LaborAgent of a matching type can fill. Unlike the parcel
 * classes it keeps no state byte. listed is toggled by markMatched and release, agent records the
 * occupant, and parking marks an agent parked in the firm, which getPriorityOrMax turns into top
 * priority. assignAgent links both sides through the agent's attachBin, while removeAgent and
 * clearAgent drop the link. The serialization methods persist the flags together with the firm and
 * agent references.
 */
package com.quavezo.robotic.bin;

import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.actuator.market.Demand;
import app.serial.Codable;
import pka.android.core.callback.Listener;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class StaffBin implements Demand, Listener, Codable
{

	/**
	 * The schema's create uses this; read and readFrom fill the fields afterwards.
	 */
	StaffBin(byte marker)
	{
		this();
	}

	private StaffBin()
	{
	}

	public StaffBin(BinnedFirm firm, byte type)
	{
		this.firm = firm;
		this.type = type;
	}

	public final void assignAgent(LaborAgent agent)
	{
		assert (this.agent == null);
		// Type 7 accepts an agent of any type
		assert ((this.type == 7) || (this.type == agent.type));
		// A new agent starts unlisted and not parking. attachBin runs last, so the agent sees this
		// bin already holding it.
		this.agent = agent;
		this.listed = false;
		this.parking = false;
		agent.attachBin(this.firm, this);
	}

	public final void removeAgent(LaborAgent agent)
	{
		// This requires the bin not to be parking; clearAgent also ends parking and has no such
		// check.
		assert ((this.agent == agent) && (!this.parking)) : (this + " AGENT: " + agent);
		this.agent = null;
	}

	public final void clearAgent(LaborAgent value)
	{
		assert (this.agent == value);
		this.parking = false;
		this.agent = null;
	}

	@Override
	public final int getKind()
	{
		return this.type;
	}

	@Override
	public final void markMatched()
	{
		// Unlike the parcel classes, there is no state check, so repeated calls just leave listed
		// true.
		this.listed = true;
	}

	@Override
	public final void release()
	{
		this.listed = false;
	}

	@Override
	public final int getCount()
	{
		return this.firm.getCount();
	}

	public final boolean isFree()
	{
		return this.agent == null;
	}

	public final boolean isAssigned()
	{
		return this.agent != null;
	}

	public final boolean isParking()
	{
		return this.parking;
	}

	@Override
	public String toString()
	{
		return "StaffBin";
	}

	@Override
	public final void describeTo(pka.text.TextSink out)
	{
		pka.util.ObjectStrings.appendDescription(out, this);
		out.appendString("(TYPE=");
		out.appendInt(this.type);
		out.appendString(" PRIO=");
		out.appendInt(this.priority);
		out.appendString(" LISTED=");
		out.appendBoolean(this.listed);
		out.appendString(" PARKING=");
		out.appendBoolean(this.parking);
		out.appendString(" AGENT=");
		if (this.agent == null)
			out.appendString("null");
		else this.agent.describeTo(out);
		out.appendString(" FIRM=");
		if (this.firm == null)
			out.appendString("null");
		else this.firm.describeTo(out);
		out.appendChar(')');
	}

	/** Priority of the bin, or the maximum while its agent is parked inside the firm. */
	public final int getPriorityOrMax()
	{
		// Integer.MAX_VALUE exceeds any byte priority (at most 127), so a parking bin compares
		// above every other.
		return this.parking ? Integer.MAX_VALUE : this.priority;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public final short getPriority()
	{
		return this.priority;
	}

	@Override
	public final void write(pka.io.data.ObjectWriter element) throws IOException
	{
		// read takes the fields back in this order: type, listed, parking, enabled, priority.
		element.writeByte(this.type);
		element.writeBool(this.listed);
		element.writeBool(this.parking);
		element.writeBool(this.enabled);
		element.writeByte(this.priority);
	}

	@Override
	public final void read(ObjectReader o, int schemaId) throws IOException
	{
		this.type = o.input.readByte();
		this.listed = o.input.readBoolean();
		this.parking = o.input.readBoolean();
		this.enabled = o.input.readBoolean();
		this.priority = o.input.readByte();
	}

	@Override
	public final void writeTo(ObjectWriter writer) throws IOException
	{
		// readFrom restores these references in the same order, firm then agent.
		writer.writeHandler.writeRef(this.firm);
		writer.writeHandler.writeRef(this.agent);
	}

	@Override
	public final void readFrom(ObjectReader o, int schemaId) throws IOException
	{
		this.firm = ((BinnedFirm) o.readHandler.readRef(BinnedFirm.class));
		this.agent = ((LaborAgent) o.readHandler.readRef(LaborAgent.class));
	}

	public BinnedFirm	firm;
	public byte			type;
	public boolean		listed;
	public boolean		parking;
	public LaborAgent	agent;
	/**
	 * This starts true for new and restored bins alike; read then overwrites it with the saved
	 * value.
	 */
	public boolean		enabled = true;
	public byte			priority;

	public static final Schema TYPE = new StaffBinDescriptor(StaffBin.class);
}
