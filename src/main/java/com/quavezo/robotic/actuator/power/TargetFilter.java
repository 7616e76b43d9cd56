package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.tilemap.ExtendedTile;
import pka.util.collect.Filter;

/**
 * Filters {@link ExtendedTile} instances for guard targeting based on ownership
 * and availability.
 */
final class TargetFilter implements Filter {
	/**
	 * Owner id of the searching unit. Agents with this id are skipped.
	 */
	byte ownerId;

	/**
	 * Checks if any sub-tile in the given tile contains a suitable target for
	 * the current owner. A target qualifies when:
	 * <ul>
	 * <li>It is a {@link Guard} instance
	 * <li>Its id differs from the owner id
	 * <li>The guard has charge
	 * </ul>
	 *
	 * @param o
	 *            A {@link ExtendedTile} containing four sub-tiles to inspect
	 * @return true if any sub-tile contains a valid target, false otherwise
	 */
	@Override
	public final boolean accept(Object o) {
        // Assumes the search passes only ExtendedTile objects; anything else throws
        // ClassCastException.
        ExtendedTile tile = (ExtendedTile) o;
        // Stops at the first sub-tile that holds a valid target.
        return isValidTarget(tile.subTile0) || isValidTarget(tile.subTile1)
                || isValidTarget(tile.subTile2) || isValidTarget(tile.subTile3);
    }

	/**
	 * Validates if a mobile unit qualifies as a target. Criteria: must be
	 * {@link Guard}, not carry the owner id, and have charge.
	 */
	private boolean isValidTarget(PathAgent agent) {
        // instanceof also rejects empty (null) sub-tiles; cellIndex is what gets compared with the
        // owner id.
        return agent instanceof Guard && agent.cellIndex != ownerId && ((Guard) agent).hasCharge();
    }

	/** prevent external instantiation. */
	private TargetFilter() {
	}

	/**
	 * The byte argument is ignored; the owner id stays 0 until a caller sets it.
	 */
	TargetFilter(byte unused) {
		this();
	}
}
