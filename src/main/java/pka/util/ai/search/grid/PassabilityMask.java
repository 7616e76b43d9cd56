/*
 * Gives a cell's open directions as bits 0 to 3; searchWithMask treats -1 as the end of the path.
 */
package pka.util.ai.search.grid;

public interface PassabilityMask
{
	byte passableMask( int coord);
}
