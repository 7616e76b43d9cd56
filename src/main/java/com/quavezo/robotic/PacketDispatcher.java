/*
 * Pairs a packet registry with an output. lookupPacket fetches a registered packet by number and
 * sendPacket writes one; both public fields must be set before use.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteOutput;
import pka.callback.Coded;

public class PacketDispatcher
{
	public RemoteOutput	sender;
	public MessageTable	registry;

	public final Coded lookupPacket(final short nr)
	{
		return (Coded) registry.get(nr);
	}

	public final void sendPacket(final Coded p_packet)
	{
		sender.send(p_packet);
	}
}
