package bio.taxonomy;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class describes a path along a classification tree. It is represented by
 * a list of taxon. Each taxon represents a node of the tree, and the list
 * begins by its root.
 * 
 */
public class Path
  extends ArrayList
{

  public Path()
  {
    super();
  }

  public Path(int capacity)
  {
    super(capacity);
  }

  /**
   * Copies the elements in list order, so the root must be the first element of the given list.
   */
  public Path(List path)
  {
    super();
    for (int i = 0; i < path.size(); i++)
      add(path.get(i));
  }

  /**
   * Return a string representation of this path. Taxons are separated by a
   * semi-colon.
   * @return The string representation of this path.
   */
  public String toString(){
    // Taxa A, B, C give "A;B;C"; an empty path gives "".
    String path = isEmpty() ? "" : get(0).toString();
    for(int i = 1; i < size(); i++)
      path += ";" + get(i).toString();
    return path;
  }
  
  /**
   * Add a new father to the taxon at the beginning of the path.
   * 
   * @param father
   *          The new root.
   */
  public void addFather(Object father)
  {
    // Inserting at index 0 shifts every taxon one place toward the end, and the new father becomes
    // the root.
    add(0, father);
  }

  /**
   * Get the taxon at the beginning of the path.
   * 
   * @return The taxon at the top of the tree.
   */
  public Object getOldest()
  {
    return get(0);
  }

  /**
   * Get the taxon at the end of the path.
   * 
   * @return The taxon at the bottom of the path.
   */
  public Object getYoungest()
  {
    return get(size() - 1);
  }

  /**
   * Return a Path extracted from this path. It begins at the root of this path
   * and holds its first nth taxa.
   * @param nth The number of taxa to keep.
   * @return A Path extracted from this path.
   */
  public Path getSubPath(int nth)
  {
    Path subPath = new Path();
    // For A;B;C, getSubPath(2) gives A;B. An nth above size() throws IndexOutOfBoundsException.
    for(int i = 0; i < nth; i++)subPath.add(get(i));
    return subPath;
  }

  /**
   * Return a Path whose youngest node is the nth ancestor node of this path.
   * 
   * @param nth
   *          The index of the ancestor.
   * @return A Path, result of the extraction of this path.
   */
  public Path getAncestor(int nth)
  {
    Path ancestor = new Path();
    // Drops the last nth taxa: for A;B;C, getAncestor(1) gives A;B. An nth of size() or more gives
    // an empty path.
    for (int i = 0; i < size() - nth; i++)
      ancestor.add(get(i));
    return ancestor;
  }

  /**
   * Test if this path is downstream of a given Path. That is, A is a son of B
   * if A contains B.
   * 
   * @param son
   *          The Path to test.
   * @return true if the given path is an ancestor of this path.
   */
  public boolean isASonOf(Path son)
  {
    // True when the argument is a prefix of this path, which includes an equal path or an empty
    // one.
    if (son.size() > size())return false;
    
    boolean result = true;
    for (int i = 0; i < son.size(); i++)
      result = result && (son.get(i).equals(get(i)));
    
    return result;
  }

  /**
   * Get the last common ancestor of another path.
   * @param path The Path to test with the current one. 
   * @return The Path corresponding to the last node common to both tree.
   */
  public Path getLastCommonAncestor(Path path){
    Path lastCommonAncestor = new Path();
    // Keeps the longest shared prefix, compared with equals: A;B;C and A;B;D give A;B.
    for(int i=0; i < Math.min(size(), path.size()); i++)
      if(get(i).equals(path.get(i)))
        lastCommonAncestor.add(get(i));
      else
        break;
    return lastCommonAncestor;
  }
}
