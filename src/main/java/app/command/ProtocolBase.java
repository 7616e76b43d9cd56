/*
 * Joins ChannelSlot and Marker into one base class for the player and unit senders.
 */
package app.command;

import com.quavezo.robotic.net.ChannelSlot;
import com.quavezo.robotic.ui.lab.marker.Marker;

public class ProtocolBase extends ChannelSlot implements Marker {
}
