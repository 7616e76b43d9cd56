/*
 * Supplies new objects; the pools call it when they have none stored.
 */
package pka.util.factory;

public abstract interface Factory {

	public abstract Object create();
}
