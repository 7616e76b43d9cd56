/*
 * A final ProtocolBase subclass that adds no members of its own.
 */
package app.command;

import com.quavezo.robotic.ui.lab.marker.Marker;

public final class EmptyProtocolBase extends ProtocolBase implements Marker {
}
