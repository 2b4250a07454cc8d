package bio.dendogram;

import java.util.ArrayList;
import java.util.Collection;

public class NodeList extends ArrayList {

  public NodeList() {
    super();
  }

  public NodeList(int i) {
    super(i);
  }

  public NodeList(Collection c) {
    super(c);
  }

  /**
   * Objects that are not Nodes are rejected with false instead of an exception; a null argument
   * throws from getClass.
   */
  public boolean add(Object node) {
    if (Node.class.isAssignableFrom(node.getClass()))
      return super.add(node);
    else
      return false;
  }

  /**
   * Objects that are not Nodes are dropped silently.
   */
  public void add(int i, Object node) {
    if (Node.class.isAssignableFrom(node.getClass()))
      super.add(i, node);
  }

  /**
   * Each node is cloned, but the clones still share their sons and father with the originals.
   */
  public NodeList hardCopy() {
    // returns a hard copy of the nodelist
    // in this way, changes to the node objects in the resulting list will not
    // change the node objects in the original list
    NodeList result = new NodeList();
    for (int i = 0; i < this.size(); i++)
      result.add(((Node) this.get(i)).clone());
    return result;
  }

  public TaxonomicGroup listOfLeavesNames() {
    TaxonomicGroup result = new TaxonomicGroup();
    for (int i = 0; i < this.size(); i++)
      result.addAll(TreeTools.listOfLeavesNames((Node) this.get(i)));
    return result;
  }


} // end of NodeList class
