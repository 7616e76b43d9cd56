package pka.util.collection;

/**
 * Read access to a typed array list (see ObjectArray).
 */
public interface WidgetList {

	public int size();

	public Object get(int index);

	/** The backing array, typed by the element class; valid up to size(). */
	public Object[] getArray();

	public Object[] toArray();

	public Object[] getItems();
}
