package gnu.jtools.utils.storage;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class CollectionTools {

	/**
	 * Builds the intersection set of both sets.
	 *
	 * @param collection1 first collection
	 * @param collection2 second collection
	 * @return the intersection of both collections
	 */
	public static Collection getIntersection(Collection collection1, Collection collection2) {
		// The result is a HashSet, so duplicates collapse and element order is not kept.
		// Membership in collection2 uses its own contains, which is a linear scan when it is a
		// List.
		Collection co = new HashSet();
		Object obj;
		for (Iterator it = collection1.iterator(); it.hasNext(); ) {
			obj = it.next();
			if (collection2.contains(obj) && !co.contains(obj)) {
				co.add(obj);
			}
		}
		return co;
	}
	
	/**
	 * Builds the union set of both sets.
	 *
	 * @param collection1 first collection
	 * @param collection2 second collection
	 * @return the union set of both collections
	 */	
	public static Collection getUnion(Collection collection1, Collection collection2) {
		// Elements of collection1 go in first. An equal element from collection2 is then not
		// added, so the instance kept is the one from collection1.
		Collection co = new HashSet();
		Object obj;
		for (Iterator it = collection1.iterator(); it.hasNext(); ) {
			obj = it.next();
			if (!co.contains(obj)) {
				co.add(obj);
			}
		}
		for (Iterator it = collection2.iterator(); it.hasNext(); ) {
			obj = it.next();
			if (!co.contains(obj)) {
				co.add(obj);
			}
		}
		return co;
	}
	
}
