/*
 * Unchecked exception that ArrayPool throws when acquire finds no object left.
 */
package pka.util.pool;

public final class PoolExhaustedException extends RuntimeException {

}
