package com.quavezo.robotic.agent.move;

import static com.quavezo.robotic.ui.lab.path.step.Movements.PARK;
import static com.quavezo.robotic.ui.lab.path.step.Movements.WAIT_LONG;

import java.io.IOException;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.simulation.EventListener;
import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.actuator.market.MatchingBook;

import pka.android.core.callback.Listener;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Robot that claims bins at a pickup site, loads them and carries them to their destination.
 */
public class DeliveryRobot extends LaborAgent implements EventListener
{
	public static final Schema TYPE6 = new DeliveryRobotType(DeliveryRobot.class);

	/** Claim held while travelling to the pickup. */
	BinReservation pendingClaim;

	/** Bin being delivered; null when not carrying one. */
	ParcelBin pendingBooking;

	public DeliveryRobot()
	{}

	@Override
	public final void reset()
	{
		super.reset();
		changeState(DeliveryState.FindingEmployer);
	}

	protected final boolean acceptsUnit(final Unit a_unit)
	{
		// The current employer is always accepted. Otherwise tryAssign runs only when there is no
		// staffBin or quitting the employer succeeds, because && binds tighter than ||.
		return a_unit == employer || (staffBin == null || quitEmployer()) && a_unit.tryAssign(this);
	}

	@Override
	public final boolean needsEmployer()
	{
		return employer == null;
	}

	@Override
	public final AgentState stateById(final String a_name)
	{
		return DeliveryState.valueOf(a_name).action;
	}

	/**
	 * Drops any claim or booking still held, then picks the next step: deliver a carried load,
	 * or claim a new pickup.
	 *
	 * @return The marker for the next step.
	 */
	public final Marker chooseAction()
	{
		// Earlier claims and bookings are released first, so a fresh decision never holds an old
		// one alongside a new one.
		if (pendingClaim != null)
		{
			pendingClaim.returnToPool();
			pendingClaim = null;
		}
		if (pendingBooking != null)
		{
			pendingBooking.release2();
			pendingBooking = null;
		}

		Marker action;
		if (hasWage())
		{
			// Carrying a load: look for a bin to deliver it with.
			final var booking = findDepot();
			// With no matching book reachable, the robot quits its employer and idles.
			if (booking == null)
			{
				quitEmployer();
				return DeliveryStates.idleAction;
			}

			final var order = (ParcelBin) booking.findDemand(position, getWage());
			if (order != null)
			{
				// The chosen bin becomes the booking and is given the carried wage through
				// assignPort.
				order.assignPort(getWage());
				pendingBooking = order;
				return DeliveryStates.deliverTravelAction;
			}
			// No taker for the load: with little time left try other work, else drop the load.
			if (getTimeRemaining() < 10000)
			{
				action = claimWork();
				if (action != null)
				{
					return action;
				}
			}
			// Neither a taker nor other work: one is taken off the player's tally for the wage
			// item, and the wage is reset to -1.
			releaseClaim();
		}

		// Inactive robots make no new claim.
		if (!active)
		{
			pendingClaim = null;
		}
		else
		{
			final var offer = findDepot();
			pendingClaim = offer == null ? null : offer.match(this);
			if (pendingClaim != null)
			{
				// The assert requires match to return a claim in state 3. The claim moves to state
				// 4 before the robot travels to it.
				assert pendingClaim.state == 3;
				pendingClaim.state = 4;
			}
		}
		if (pendingClaim == null)
		{
			// No claim: wait if the employer is reachable, park if standing on it, otherwise leave
			// it to chooseAction with idle as the fallback.
			if (canReach(employer))
			{
				action = WAIT_LONG;
			}
			else if (employer.position == position)
			{
				action = PARK;
			}
			else
			{
				action = chooseAction(DeliveryStates.idleAction);
			}
		}
		else
		{
			action = DeliveryStates.pickupTravelAction;
		}
		return action;
	}

	/** Keeps the load a while longer: waits parked at the employer, or heads back there. */
	private Marker claimWork()
	{
		return canReach(employer) ? WAIT_LONG : chooseAction((Marker) null);
	}

	/**
	 * Drops a carried load and its booking. Does nothing when no wage is held.
	 */
	private void releaseClaim()
	{
		if (hasWage())
		{
			getPlayer().addTally(getWage(), -1);
			setWage((byte) -1);
			if (pendingBooking != null)
			{
				pendingBooking.release2();
				pendingBooking = null;
			}
		}
	}

	/**
	 * Loads the claimed bin once 50 time units are available; otherwise waits for the rest.
	 */
	public final void pickupLoad()
	{
		final var firm = getTile().building;
		final var firmNode = (BinnedFirm) (
			firm instanceof BinnedFirm ? firm : null);
		final var t = timeRemaining;
		// Without a firm on this tile or a claim, return to deciding at once.
		if (firmNode == null || pendingClaim == null)
		{
			transitionTo(DeliveryStates.decidingAction, 0);
		}
		else if (t >= 50)
		{
			// The claim's bin and port move to the booking and wage before the claim is handed to
			// the firm and cleared.
			pendingBooking = pendingClaim.bin;
			setWage(pendingClaim.port);
			firmNode.matches(pendingClaim);
			pendingClaim = null;
			transitionTo(DeliveryStates.deliverTravelAction, t - 50);
		}
		else
		{
			scheduleIn(50 - t);
		}
	}

	/**
	 * Hands the carried bin to the firm once 50 time units are available; otherwise waits for the rest.
	 */
	public final void deliverUnload()
	{
		final var firm = (BinnedFirm) getTile().building;
		// Wrong tile, no booking, or a booking for another firm: go to maintenance without
		// delivering.
		if (firm == null || pendingBooking == null || pendingBooking.firm != firm)
		{
			transitionTo(DeliveryStates.maintenanceAction, 0);
		}
		else
		{
			final var t = timeRemaining;
			if (t >= 50)
			{
				firm.deliver(pendingBooking);
				// After delivery nothing is held, which is what deactivate asserts.
				pendingBooking = null;
				setWage((byte) -1);
				decrementTimer();
				transitionTo(DeliveryStates.maintenanceAction, 0);
			}
			else
			{
				scheduleIn(50 - t);
			}
		}
	}

	/** Clears references to a released claim or bin. */
	@Override
	public final void onEvent(final Listener a_source)
	{
		// A released bin orphans the claim that points at it, so that claim is returned to the
		// pool here.
		if (pendingClaim == a_source)
		{
			pendingClaim = null;
		}
		else if (pendingClaim != null && pendingClaim.bin == a_source)
		{
			final var orphan = pendingClaim;
			pendingClaim = null;
			orphan.returnToPool();
		}
		else if (pendingBooking == a_source)
		{
			pendingBooking = null;
		}
	}

	private MatchingBook findDepot()
	{
		final var graph = getNode();
		if (graph == null)
		{
			// No node means no matching book.
			return null;
		}
		return graph.getLane(world).getBuffer();
	}

	@Override
	public final void removeFromWorld()
	{
		releaseClaim();
		// releaseClaim releases the booking only while a wage is held, so the claim and booking
		// are released here for the other cases.
		if (pendingClaim != null)
		{
			pendingClaim.returnToPool();
			pendingClaim = null;
		}
		if (pendingBooking != null)
		{
			pendingBooking.release2();
			pendingBooking = null;
		}
		super.removeFromWorld();
	}

	@Override
	public final void deactivate()
	{
		super.deactivate();
		// By now removeFromWorld or delivery must have cleared the claim, the booking and the
		// wage.
		assert pendingClaim == null;
		assert pendingBooking == null;
		assert getWage() == -1;
	}

	@Override
	public final void write(final ObjectWriter a_out) throws IOException
	{
		super.write(a_out);
	}

	@Override
	public final void read(final ObjectReader a_in, final int a_version) throws IOException
	{
		super.read(a_in, a_version);
	}

	@Override
	public final void writeTo(final ObjectWriter a_out) throws IOException
	{
		super.writeTo(a_out);
		// The claim, then the booking, follow the base state; readFrom must read them back in this
		// order.
		a_out.writeHandler.writeRef(pendingClaim);
		a_out.writeHandler.writeRef(pendingBooking);
	}

	@Override
	public final void readFrom(final ObjectReader a_in, final int a_version) throws IOException
	{
		super.readFrom(a_in, a_version);
		pendingClaim = (BinReservation) a_in.readHandler.readRef(BinReservation.class);
		pendingBooking = (ParcelBin) a_in.readHandler.readRef(ParcelBin.class);
	}
}
