package pka.util.collect;

/**
 * Predicate on elements.
 */
public interface Filter {

	public boolean accept(Object o);
}
