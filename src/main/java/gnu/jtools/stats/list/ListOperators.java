package gnu.jtools.stats.list;

import gnu.jtools.stats.RandomTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Operators on java collections
 */
public class ListOperators {
  /**
   * Returns a numeric collection as array of integers
   *
   * @param col the collection to be converted
   * @return <code>col</code> as array of integers
   */
  public static int[] toArrayOfInt(final List col) {
    // toArray fills an Integer[], so any non-Integer element throws ArrayStoreException. A null
    // element fails at intValue(). An empty list gives an empty array.
    final Integer[] boxed = (Integer[]) col.toArray(new Integer[0]);
    final int[] values = new int[boxed.length];
    for (int i = 0; i < values.length; i++) {
      values[i] = boxed[i].intValue();
    }
    return values;
  }

  /**
   * Returns a numeric collection as array of doubles
   *
   * @param col the collection to be converted
   * @return <code>col</code> as array of doubles
   */
  public static double[] toArrayOfDouble(final List col) {
    // The same rules as toArrayOfInt apply, but every element must be a Double.
    final Double[] boxed = (Double[]) col.toArray(new Double[0]);
    final double[] values = new double[boxed.length];
    for (int i = 0; i < values.length; i++) {
      values[i] = boxed[i].doubleValue();
    }
    return values;
  }

  /**
   * Extend the functionnality of java.util.List.indexOf by allowing to find
   * objects using reference equality operator == rather than equality
   * method equals.
   *
   * @param list list onto which the search is done
   * @param o    the object searched
   * @return <code>(int)</code> the index of the last occurence of <code>o</code>
   *         in <code>list</code> using reference equality, or -1 if absent.
   */
  public static int indexOfRef(final List list, final Object o) {
    // The whole list is scanned, so the last matching index wins. get(i) on a linked list makes
    // this quadratic.
    int index = -1;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i) == o) {
        index = i;
      }
    }
    return index;
  }

  /**
   * Shuffles the elements of a list in place
   *
   * @param col the list to be shuffled
   */
  public static void shuffle(final List col) {
    // Works from a copy so that col can be cleared and refilled. col must support clear and add.
    // randomInt(n) must return an index in [0, n).
    final List otherCol = new ArrayList(col);
    col.clear();
    while (otherCol.size() > 0) {
      col.add(otherCol.remove(RandomTools.randomInt(otherCol.size())));
    }
  }
}
