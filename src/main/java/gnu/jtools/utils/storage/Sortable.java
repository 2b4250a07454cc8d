package gnu.jtools.utils.storage;

import java.util.Comparator;

public interface Sortable {

	/**
	 * Give the value to tests.
	 * 
	 * @return the value of the sortable object (often by an accessor)
	 */
	Object getValue(int element);
	
	/**
	 * Comparator that SortingTools uses to order the elements returned by get.
	 */
	Comparator getComparator();
	
	/**
	 * Appends the specified element to the end of the sortable object.
	 *
	 * @param element
	 *            element to be appended sortable object
	 * @return true(as per the general contract of "Collection.add")
	 */
	boolean add(Object element);

	Object get(int index);

	boolean remove(Object o);

	int size();

	/**
	 * Insertion by index shifts later elements right. straightInsertion moves elements with
	 * remove(int) followed by add(int, Object).
	 */
	void add(int index, Object element);

	Object set(int index, Object element);

	Object remove(int index);
	
}
