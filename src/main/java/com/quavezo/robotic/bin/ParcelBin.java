/*
 * Tracks one parcel slot of a firm as a state machine over states 0 to 6 (named in STATE_NAMES),
 * with port as the commodity kind handled. Bins come in batches from createBins or
 * createBinsForPorts. A bin in state 1 is listed by markMatched. attachReservation links it to a
 * BinReservation, or assignPort skips that link. releaseReservation, accept and take then move it
 * to 4, 5 and 6, and reset returns a held bin to 1 or 0. release2 unwinds any state below 5 and
 * detaches the linked reservation. The serialization methods persist the bytes together with the
 * firm and reservation references.
 */
package com.quavezo.robotic.bin;

import app.command.GameUtil;
import app.serial.Codable;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.market.Demand;
import com.quavezo.robotic.commodity.Commodities;
import pka.android.core.callback.Listener;
import pka.text.TextSink;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ObjectStrings;

import java.io.IOException;

public class ParcelBin implements Demand, Listener, Codable
{
	private static String[]	                STATE_NAMES                               = { "IDL", "WAN",
	"LIS", "FUL", "LOA", "AVA", "TAK"					 };

	/**
	 * Called only from createBinsForPorts, which never passes -1 here, so port 14 is the one
	 * unassigned case this makes.
	 */
	private ParcelBin(byte port)
	{
		this.port = port;
		this.state = 1;
		// Bins with a fixed port return to ready instead of idle when reset
		if (port != -1 && port != 14) this.assigned = true;
	}

	public ParcelBin()
	{
		this.state = 0;
		this.port = -1;
	}

	public static ParcelBin[] createBins()
	{
		// Eight bins in state 0 with port -1; bindPort is what gives such a bin a port and moves
		// it to state 1.
		var bins = new ParcelBin[8];

		for (int i = 0; i < 8; i++)
		{
			bins[i] = new ParcelBin();
		}
		return bins;
	}

	public static ParcelBin[] createBinsForPorts(byte[] ports, int binsPerPort)
	{
		// Example: ports {3, -1} with binsPerPort 2 give four bins. The first two are bound to
		// port 3 in state 1, and the last two are idle with port -1. A binsPerPort of zero gives
		// an empty array.
		var parcelBins = new ParcelBin[ports.length * binsPerPort];
		var i = 0;
		for (byte b : ports)
		{
			for (int j = 0; j < binsPerPort; j++)
			{
				parcelBins[i++] = (b == -1 ? new ParcelBin() : new ParcelBin(b));
			}
		}

		return parcelBins;
	}

	public final void bindFirm(BinnedFirm firm)
	{
		assert (this.firm == null) : ("Already bound " + this);
		this.firm = firm;
	}

	public final boolean isIdle()
	{
		return this.state == 0;
	}

	public final boolean isReady()
	{
		return this.state == 1;
	}

	public final boolean isAvailable()
	{
		return this.state == 5;
	}

	public final boolean isAvailableOrTaken()
	{
		return (this.state == 5) || (this.state == 6);
	}

	public final boolean isHeld()
	{
		return (this.state == 5) || (this.state == 6);
	}

	@Override
	public String toString()
	{
		return GameUtil.dumpToString(this);
	}

	@Override
	public final void describeTo(TextSink out)
	{
		ObjectStrings.appendDescription(out, this);
		out.appendChar('(');
		out.appendString(STATE_NAMES[this.state]);
		out.appendString(" COM=");
		out.appendString(((this.port < 0) || (this.port >= 14) ? "" + this.port : Commodities.values[this.port].name));
		out.appendString(" PRIO=");
		out.appendInt(this.priority);
		out.appendString(" FIRM=");
		if (this.firm == null)
			out.appendString("null");
		else this.firm.describeTo(out);
		out.appendChar(')');
	}

	public final Building getFirm()
	{
		return this.firm;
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

	public final void attachReservation(BinReservation reservation)
	{
		assert ((this.state == 1) || (this.state == 2));
		this.state = 3;
		this.reservation = reservation;
		// Port 14 takes on the port of the reservation
		if (this.port == 14) this.port = reservation.port;
	}

	public final void assignPort(byte port)
	{
		assert ((this.state == 1) || (this.state == 2));
		// This path skips the reservation: the bin goes straight to state 4 with no reservation.
		this.state = 4;
		this.reservation = null;
		if (this.port == 14) this.port = port;
	}

	public final void releaseReservation()
	{
		assert (this.state == 3) : this.toString();
		this.state = 4;
		this.reservation = null;
	}

	public final void accept()
	{
		assert (this.state == 4) : ("Bin has wrong state: " + this);
		this.state = 5;
	}

	public final void reset()
	{
		assert ((this.state == 5) || (this.state == 6));
		// An unassigned bin also loses its port here. A port-14 bin that took a reservation's port
		// therefore goes back to -1, not 14.
		if (this.assigned)
			this.state = 1;
		else
		{
			this.state = 0;
			this.port = -1;
		}
	}

	public final void occupy()
	{
		assert (this.state == 1);
		this.state = 5;
	}

	public final void release2()
	{
		// Held bins (state 5 or 6) are left alone.
		if (!isHeld())
		{
			this.state = (this.assigned ? (byte) 1 : 0);
			if (this.reservation != null)
			{
				// The reservation's bin link is cleared before its returnToPool, so that call
				// skips its own bin branch and cannot loop back here. Listeners then get
				// broadcastStart.
				this.reservation.bin = null;
				this.reservation.returnToPool();
				this.reservation = null;
			}
			this.firm.world.broadcastStart(this);
		}
	}

	public final void releaseIfPending()
	{
		// States 0, 1, 5 and 6 are left as they are; release2 would ignore 5 and 6 anyway.
		switch (this.state)
		{
			case 2:
			case 3:
			case 4:
				release2();
				break;
		}
	}

	public final void forceRelease()
	{
		// At most one step acts. release2 does nothing to a held bin, and a bin it unwinds is no
		// longer held. A held bin instead lowers the player's tally for its port by one and is
		// reset.
		release2();
		if (isHeld())
		{
			this.firm.getPlayer().addTally(this.port, -1);
			reset();
		}
	}

	public final void take()
	{
		assert (this.state == 5);
		this.state = 6;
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

	public final void bindPort(byte port)
	{
		assert (this.state == 0);
		this.state = 1;
		this.port = port;
	}

	@Override
	public final void write(pka.io.data.ObjectWriter element) throws IOException
	{
		// read mirrors this order exactly, with the assigned flag between state and priority.
		element.writeByte(this.port);
		element.writeByte(this.state);
		element.writeBool(this.assigned);
		element.writeByte(this.priority);

		element.writeByte(this.auxA);
		element.writeByte(this.auxB);
	}

	@Override
	public final void read(ObjectReader o, int schemaId) throws IOException
	{
		this.port = o.input.readByte();
		this.state = o.input.readByte();
		this.assigned = o.input.readBoolean();
		this.priority = o.input.readByte();

		this.auxA = o.input.readByte();
		this.auxB = o.input.readByte();
	}

	@Override
	public final void writeTo(ObjectWriter writer) throws IOException
	{
		// readFrom restores these references in the same order, firm then reservation.
		writer.writeHandler.writeRef(this.firm);
		writer.writeHandler.writeRef(this.reservation);
	}

	@Override
	public final void readFrom(ObjectReader o, int schemaId) throws IOException
	{
		this.firm = ((BinnedFirm) o.readHandler.readRef(BinnedFirm.class));
		this.reservation = ((BinReservation) o.readHandler.readRef(BinReservation.class));
	}

	public BinnedFirm				firm;
	public BinReservation			reservation;
	public byte						state;
	public byte						port;
	public boolean					assigned;
	public byte						priority;
	private byte					auxA, auxB;

	public static final Schema TYPE = new ParcelBinDescriptor(ParcelBin.class);
}
