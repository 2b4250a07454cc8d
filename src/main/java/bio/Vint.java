/*
 * Growable list of int values kept as boxed Integers in an ArrayList, with vector-style editing by
 * position: inserting runs of a value, erasing ranges and shrinking.
 */
package bio;

import java.util.ArrayList;

public class Vint {

  // stored Integer values
  ArrayList values;


  public Vint(int length) {
    values = new ArrayList(length);
  }

  public Vint() {
    values = new ArrayList();
  }

  public Vint(Vint vint) {
    values = new ArrayList(vint.values);
  }


  public void add(int val) {
    values.add(new Integer(val));
  }

  public void add(int pos, int val) {
    values.add(pos, new Integer(val));
  }

  public void set(int pos, int val) {
    values.set(pos, new Integer(val));
  }

  public int get(int pos) {
    return ((Integer) values.get(pos)).intValue();
  }

  public int remove(int pos) {
    return ((Integer) values.remove(pos)).intValue();
  }

  /**
   * Removes the half-open range [first, last) by deleting index first repeatedly, e.g. erase(2, 5)
   * removes the elements originally at 2, 3 and 4.
   */
  public void erase(int first, int last) {
    for (int i = first; i < last; i++)
      values.remove(first);

  }

  public void insert(int pos, int n, int val) {
    for (int i = 0; i < n; i++)
      values.add(pos, new Integer(val));
  }

  public int size() {
    return values.size();
  }

  /**
   * Only shrinks, trimming from the end; a larger n leaves the list unchanged.
   */
  public void resize(int n) {
    if (n < this.size()) {
      int sz = this.size();
      for (int i = sz; i > n; i--)
        this.remove(i - 1);
    }
  }

} /* end of Vint class */
