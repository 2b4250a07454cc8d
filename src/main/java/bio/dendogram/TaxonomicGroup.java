package bio.dendogram;

import java.util.ArrayList;
import java.util.Collection;

public class TaxonomicGroup extends ArrayList {

  public TaxonomicGroup() {
    super();
  }

  public TaxonomicGroup(int i) {
    super(i);
  }

  public TaxonomicGroup(Collection c) {
    super(c);
  }

  public boolean add(Object name) {
    // Only exact String instances are stored; anything else returns false, and a null argument
    // throws from getClass.
    if (name.getClass() != String.class)
      return false;
    else {
      super.add(name);
      return true;
    }
  }

  public boolean contains(Object elt) {
    // overriden so that it finds any element that contains elt as a substring
    // e.g. "ABC" would be IN a list containing only "ABCdef"
    boolean result = false;
    for (int i = 0; i < this.size(); i++) {
      // String returns -1 if nothing found
      result = result || (((String) this.get(i)).indexOf((String) elt) > -1);
      if (result)
        break; // no need to continue any further
    }
    return result;
  }

  /**
   * Every element of c must match some stored name as a substring. An empty c yields true.
   */
  public boolean containsAll(Collection c) {
    boolean result = true;
    Object[] w = c.toArray();
    for (int i = 0; i < w.length; i++)
      result = result && (this.contains(w[i]));
    return result;

  }


} // end of TaxonomicGroup class
