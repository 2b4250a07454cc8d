package bio.taxonomy;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>
 * Describes a taxonomic group. A taxonomic group is represented by an ArrayList
 * containing the name of it taxon.
 * 
 */
public class TaxonomicGroup
  extends ArrayList
{

  public TaxonomicGroup()
  {
    super();
  }

  public TaxonomicGroup(int capacity)
  {
    super(capacity);
  }

  public TaxonomicGroup(Collection path)
  {
    super(path);
  }

  /**
   * Add a new taxon to the Taxonomic Group.
   * 
   * @return true if the group has been successfully added to the collection,
   *         false otherwise.
   */
  public boolean add(Object obj)
  {
    System.out.println(obj.getClass());
    // Only exact String instances are kept. Anything else returns false without being added.
    if(obj.getClass() != String.class) return false;
    super.add(obj);
    return true;
  }

  /**
   * Test if a path belongs to this taxonomic group. A taxonomic group includes
   * it if a taxon exist in the group and in the path.
   * 
   * @param path
   *          The path to test
   * @return true if the path belongs to the group
   */
  public boolean contains(Object path)
  {
    boolean result = false;
    for(int i = 0; i < this.size(); i++){
      // Matches by substring, not equality: an entry "Proteobacteria" contains "bacteria". The
      // argument must be a String, or a ClassCastException is thrown.
      result = result || ((String)get(i)).indexOf((String)path) > -1;
      if(result) break;
    }
    return result; 
  }

  public boolean containsAll(Collection group)
  {
    boolean result = true;
    Object[] o     = group.toArray();
    // An empty collection gives true.
    for(int i = 0; i < o.length; i++)result = result && contains(o[i]);
    
    return result;
  }

}
