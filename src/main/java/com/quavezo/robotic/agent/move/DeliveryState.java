/*
 * Named states of a delivery robot. Each constant wraps one shared action object and registers
 * itself as that action's owner as the enum is built.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StateOwner;

public enum DeliveryState implements StateOwner
{
	FindingEmployer(DeliveryStates.idleAction), Deciding(DeliveryStates.decidingAction), PickupTravel(
		DeliveryStates.pickupTravelAction), PickupLoad(DeliveryStates.pickupLoadAction), DeliverTravel(
		DeliveryStates.deliverTravelAction), DeliverUnload(DeliveryStates.deliverUnloadAction), Maintenance(
		DeliveryStates.maintenanceAction);

	private DeliveryState(final AgentState a_action)
	{
		action = a_action;
		a_action.setOwner(this);
	}

	@Override
	public AgentState getState()
	{
		return action;
	}

	public AgentState action;

	/**
	 * Sets the follow-on pairs: idle pairs Deciding with Maintenance, pickup travel pairs
	 * PickupLoad with Maintenance, delivery travel pairs DeliverUnload with Maintenance, and
	 * maintenance leads to Deciding both ways.
	 */
	static
	{
		DeliveryStates.idleAction.setFromTo(Deciding, Maintenance);
		DeliveryStates.pickupTravelAction.setFromTo(PickupLoad, Maintenance);
		DeliveryStates.deliverTravelAction.setFromTo(DeliverUnload, Maintenance);
		DeliveryStates.maintenanceAction.setFromTo(Deciding, Deciding);
	}
}
