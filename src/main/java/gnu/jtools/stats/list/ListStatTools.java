package gnu.jtools.stats.list;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Statistical tools to be used on java collections
 *
 * @see gnu.jtools.stats.array.ArrayStatTools
 */
public class ListStatTools {
  /**
   * Returns the common class of the elements of a collection
   *
   * @param num a non-empty collection
   * @return the class shared by every element of <b>num</b>
   * @throws NumberFormatException if the elements are not all of the same class
   */
  public static Class getClass(final List num) {
    // get class of first element
    final Iterator it = num.iterator();
    // An empty list throws NoSuchElementException, and a null element throws NullPointerException.
    Class returned = it.next().getClass();
    // get others class
    while (it.hasNext()) {
      // Classes must match exactly: mixing Integer and Double throws, and so does mixing a class
      // with its subclass.
      if (it.next().getClass() != returned) {
        // if class differ, throw the numberformat exception
        throw new NumberFormatException();
      }
    }
    return returned;
  }

  /**
   * Computes the sum of the <b>num</b> collection. Only numeric collections
   * are allowed.
   *
   * @param num a numeric collection
   * @return the sum of every number in <b>num</b>
   */
  public static double sum(final List num) {
    double sum = 0;
    for (int i = 0; i < num.size(); i++) {
      // Any non-Number element throws ClassCastException. An empty list sums to 0.
      sum += ((Number) num.get(i)).doubleValue();
    }
    return sum;
  }

  /**
   * Computes the mean (average) of the numbers contained in the <b>nums</b>
   * collection
   *
   * @param num the collection of which the mean must be computed
   * @return the average of numbers in <b>num</b>
   */
  public static double mean(final List num) {
    // An empty list gives 0/0, which is NaN.
    return sum(num) / num.size();
  }

  /**
   * Retuns a collection of the squared items of <b>num</b>
   *
   * @param num a numeric collection
   * @return the squares of the items of <b>num</b>, as doubles
   */
  public static List sqr(final List num) {
    final List sqr = new ArrayList(num.size());
    for (int i = 0; i < num.size(); i++) {
      sqr.add(new Double(Math.pow(((Number) num.get(i)).doubleValue(), 2)));
    }
    return sqr;
  }

  /**
   * Computes the variance of a collection
   *
   * @param num a numeric collection
   * @return the variance
   */
  public static double variance(final List num) {
    // Population variance, dividing by n, computed as mean of squares minus squared mean. For {1,
    // 2, 3} that is 14/3 − 4 ≈ 0.667.
    return mean(sqr(num)) - Math.pow(mean(num), 2);
  }

  /**
   * Computes the minimum of a given collection
   *
   * @param num collection of numbers
   * @return the min of <b>num</b>
   */
  public static double min(final List num) {
    // An empty list returns +Infinity. NaN values are never chosen, because comparisons with NaN
    // are false.
    double min = Double.POSITIVE_INFINITY;
    double v;
    for (int i = 0; i < num.size(); i++) {
      v = ((Number) num.get(i)).doubleValue();
      if (v < min) {
        min = v;
      }
    }
    return min;
  }

  /**
   * Computes the maximum of a given collection
   *
   * @param num collection of numbers
   * @return the max of <b>num</b>
   */
  public static double max(final List num) {
    // An empty list returns -Infinity, and NaN values are skipped as in min.
    double max = Double.NEGATIVE_INFINITY;
    double v;
    for (int i = 0; i < num.size(); i++) {
      v = ((Number) num.get(i)).doubleValue();
      if (v > max) {
        max = v;
      }
    }
    return max;
  }
}
