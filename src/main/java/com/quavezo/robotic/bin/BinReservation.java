/*
 * Keeps a firm's request for a parcel bin as a state machine in the state byte (states 0 to 4,
 * named in STATE_NAMES), with port giving the commodity kind wanted. A reservation leaves state 0
 * through assignPort. markMatched and release move it between 1 and 2. matches binds it to a
 * ParcelBin and moves that bin into its own reservation state. returnToPool and cancel unlink it
 * from the bin and back it out. The write/read pair persists its bytes, and the writeTo/readFrom
 * pair persists its firm and bin references.
 */
package com.quavezo.robotic.bin;

import app.command.GameUtil;
import app.serial.Codable;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.market.Demand;
import com.quavezo.robotic.actuator.market.Offer;
import com.quavezo.robotic.commodity.Commodities;
import pka.android.core.callback.Listener;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class BinReservation implements Offer, Listener, Codable
{
	/**
	 * The schema's create uses this to build an empty instance. The marker is not used, and every
	 * field is left for read and readFrom to fill.
	 */
	BinReservation(byte marker)
	{
		this();
	}

	@Override
	public final boolean matches(Demand offer)
	{
		// The cast expects every demand matched against a reservation to be a ParcelBin. The bin
		// is linked here first, so the reservation already points at it when attachReservation
		// stores the back link.
		var parcelBin = (ParcelBin) offer;
		assert ((this.state == 2) || (this.state == 1));
		this.bin = parcelBin;
		this.state = 3;
		parcelBin.attachReservation(this);
		return true;
	}

	private BinReservation()
	{
	}

	public BinReservation(BinnedFirm firm)
	{
		this.firm = firm;
		this.state = 0;
		this.port = -1;
	}

	public final void assignPort(byte port)
	{
		assert (this.state == 0);
		assert (port != -1);
		this.port = port;
		this.state = 1;
	}

	/**
	 * Drops to state 0 and forgets the port but leaves bin alone, so callers such as
	 * releaseFromBin null it themselves.
	 */
	public final void clear2()
	{
		assert (this.state != 0);
		this.state = 0;
		this.port = -1;
	}

	public final void releaseFromBin()
	{
		assert (this.state == 4);
		this.bin.releaseReservation();
		clear2();
		this.bin = null;
	}

	@Override
	public String toString()
	{
		return GameUtil.dumpToString(this);
	}

	@Override
	public final void describeTo(pka.text.TextSink out)
	{
		pka.util.ObjectStrings.appendDescription(out, this);
		out.appendChar('(');
		// STATE_NAMES is indexed by state, so state must stay within 0 to 4.
		out.appendString(STATE_NAMES[this.state]);
		out.appendString(" COM=");
		// Ports 0 to 13 print by commodity name, while -1 or anything from 14 up prints as the raw
		// number.
		out.appendString(((this.port < 0) || (this.port >= 14) ? "" + this.port : Commodities.values[this.port].name));
		out.appendString(" PRIO=");
		out.appendInt(this.priority);
		out.appendString(" RESERVED=");
		out.appendString(this.bin == null ? "no" : "yes");
		out.appendString(" FIRM=");
		if (this.firm == null)
			out.appendString("null");
		else this.firm.describeTo(out);
		out.appendChar(')');
	}

	public final void returnToPool()
	{
		// Reservations in state 0 or 1 are left as they are.
		if ((this.state == 0) || (this.state == 1)) return;
		if (this.bin != null)
		{
			// bin.reservation is cleared before release2 runs, so release2 finds no reservation
			// and does not call back into this method. The reservation ends in state 1, not 0.
			this.bin.reservation = null;
			this.bin.release2();
			this.bin = null;
		}
		this.state = 1;
		this.firm.world.broadcastEnd(this);
	}

	public final void cancel()
	{
		// Example: a reservation in state 3 is unlinked and set to 1 by returnToPool, so isActive
		// holds. The player's tally for its port then drops by one, and it goes to state 0 with
		// port -1. An idle reservation is left untouched.
		returnToPool();
		if (isActive())
		{
			this.firm.getPlayer().addTally(this.port, -1);
			clear2();
		}
	}

	@Override
	public final int getCount()
	{
		return this.firm.getCount();
	}

	@Override
	public final int getKind()
	{
		return this.port;
	}

	@Override
	public final void release()
	{
		assert (this.state == 2);
		this.state = 1;
	}

	@Override
	public final void markMatched()
	{
		assert (this.state == 1);
		this.state = 2;
	}

	public final boolean isIdle()
	{
		return this.state == 0;
	}

	public final boolean isActive()
	{
		return (this.state == 1) || (this.state == 2) || (this.state == 4) || (this.state == 3);
	}

	public final Building getFirm()
	{
		return this.firm;
	}

	@Override
	public final short getPriority()
	{
		return this.priority;
	}

	public final void setPriority(byte priority)
	{
		this.priority = priority;
	}

	@Override
	public final void write(pka.io.data.ObjectWriter element) throws IOException
	{
		// read must consume these five bytes in exactly this order.
		element.writeByte(this.port);
		element.writeByte(this.state);
		element.writeByte(this.priority);

		element.writeByte(this.auxA);
		element.writeByte(this.auxB);
	}

	@Override
	public final void read(ObjectReader o, int schemaId) throws IOException
	{
		this.port = o.input.readByte();
		this.state = o.input.readByte();
		this.priority = o.input.readByte();
		this.auxA = o.input.readByte();
		this.auxB = o.input.readByte();
	}

	@Override
	public final void writeTo(ObjectWriter writer) throws IOException
	{
		// readFrom restores the references in the same order, firm then bin.
		writer.writeHandler.writeRef(this.firm);
		writer.writeHandler.writeRef(this.bin);
	}

	@Override
	public final void readFrom(ObjectReader o, int schemaId) throws IOException
	{
		this.firm = ((BinnedFirm) o.readHandler.readRef(BinnedFirm.class));
		this.bin = ((ParcelBin) o.readHandler.readRef(ParcelBin.class));
	}

	public BinnedFirm				firm;
	public ParcelBin				bin;
	public byte						state;
	public byte						port;
	public byte						priority;
	private byte					auxA, auxB;

	private static final String[]	STATE_NAMES			= { "IDLE(0)", "READY(1)", "LISTED(2)",
	"FULFIL(3)", "ACCEP(4)" };

	public static final Schema		TYPE				= new BinReservationDescriptor(BinReservation.class);
}
