package gnu.jtools.stats.array;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Logical and search operators on arrays.
 */
public class ArrayOperators {

    /**
     * True when at least one element is true.
     */
    public static boolean union(boolean[] array) {
        for (int i = 0; i < array.length; i++) if (array[i]) return true;
        return false;
    }

    /**
     * True when every element is true.
     */
    public static boolean inter(boolean[] array) {
        for (int i = 0; i < array.length; i++) if (!array[i]) return false;
        return true;
    }

    /**
     * Returns each element that stands more than once, once, in the order of its second place.
     */
    public static String[] repeatedELements(String[] array) {
        Set seen = new HashSet();
        List repeated = new ArrayList();
        for (int i = 0; i < array.length; i++)
            if (!seen.add(array[i]) && !repeated.contains(array[i])) repeated.add(array[i]);
        return (String[]) repeated.toArray(new String[0]);
    }

    /**
     * Index of the first element equal to o, or -1.
     */
    public static int indexOf(Object[] array, Object o) {
        for (int i = 0; i < array.length; i++)
            if (o == null ? array[i] == null : o.equals(array[i])) return i;
        return -1;
    }
}
