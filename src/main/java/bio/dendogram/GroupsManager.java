package bio.dendogram;

import gnu.jtools.stats.array.ArrayStatTools;

/**
 * PhyloBase has 2 definition for different types of nodes in a phylogenetic
 * tree: + a node is a group if it has a name and it is not a leaf + a node is
 * terminal if it is a leaf or if it defines a group (or both) Using these
 * definitions we can focus on several subtrees of a given tree a) original tree
 * b) general tree (keeps only the highest taxa in each group of the original
 * tree) c) generalized tree (both higher and lower groups of the original tree)
 * The purpose of the GroupsManager class is to manage these three different
 * kinds of original tree
 */

public class GroupsManager {

  public GroupsManager() {
  }

  /**
   * returns true if a node is a group
   */
  public static boolean isGroup(Node currentNode) {
    // A group is a named internal node, so a named leaf is never a group.
    return (currentNode.hasName() && (!currentNode.isLeaf()));
  }

  /**
   * returns the number of levels that define the group
   */
  public static int dimGroup(Node groupNode) {
    // Counts levels from this node down to the nearest group or leaf on the deepest path; a group
    // or leaf counts as 1. For example, an unnamed node whose sons are a leaf and an unnamed node
    // over two leaves gives 1 + max(1, 2) = 3.
    int Result;

    if ((!isGroup(groupNode)) && (!groupNode.isLeaf())) {
      int[] Local = new int[groupNode.getNumberOfSons()];
      for (int i = 0; i < Local.length; i++)
        Local[i] = dimGroup(groupNode.getSon(i));
      Result = 1 + ArrayStatTools.max(Local);
    }
    else
      Result = 1;
    return Result;
  }


  public static NodeList getGroups(Node currentNode) {
    // returns the list of all groups in a tree, including those belonging to
    // lower groups
    NodeList list = new NodeList();
    // Leaves are never groups, so the recursion ends here with an empty list.
    if (currentNode.isLeaf())
      return list;
    if (isGroup(currentNode)) {
      // we find a group
      list.add(currentNode);
    }
    // since we have found a group, we still need to recurse on its sons !
    // so we have to do this even if isGroup is true.
    for (int i = 0; i < currentNode.getNumberOfSons(); i++)
      list.addAll(getGroups(currentNode.getSon(i)));
    return list;
  }

  // utility method (for public access)
  public static NodeList getGroups(Tree tree) {
    return getGroups(tree.getRootNode());
  }

  /**
   * returns the list (as NodeList) of groups in a tree/subtree that have no
   * group above them; the search stops at the first group found on each path
   */
  public static NodeList getLowerGroups(Node currentNode) {
    NodeList list = new NodeList();
    if (currentNode.isLeaf())
      return list;
    // Recursion stops at the first group on each path, so groups nested inside it are not listed.
    if (isGroup(currentNode)) {
      list.add(currentNode);
    }
    else {
      for (int i = 0; i < currentNode.getNumberOfSons(); i++)
        list.addAll(getLowerGroups(currentNode.getSon(i)));
    }
    return list;
  }

  /**
   * returns the list (as NodeList) of groups in a tree/subtree that contain no
   * other group
   */
  public static NodeList getHigherGroups(Node currentNode) {
    NodeList list = new NodeList();
    if (currentNode.isLeaf())
      return list;
    // getGroups includes the node itself, so a size of 1 means no group lies anywhere below it.
    if (isGroup(currentNode) && (getGroups(currentNode).size() == 1)) {
      // it is a group itself and contains no other group !
      list.add(currentNode);
    }
    else {
      for (int i = 0; i < currentNode.getNumberOfSons(); i++)
        list.addAll(getHigherGroups(currentNode.getSon(i)));
    }
    return list;
  }

  /**
   * returns the general subtree of a (sub)tree starting from a node as result of
   * replacing any groups by a leaf
   */
  public static Node getGeneralSubtree(Node currentNode) {
    // returns the general subtree of a (sub)tree starting from a node
    // as result of replacing any groups by a leaf
    Node result = (Node)currentNode.clone();
    // detach the copy from the original tree
    result.deleteFather();
    // The clone holds its own copy of the son list; clearing it leaves the original node's sons
    // intact before the pruned sons are attached.
    result.getSons().clear();
    // Groups and leaves both end up as leaves of the general subtree.
    if (isGroup(currentNode) || (currentNode.isLeaf())) {
      return result;
    }
    else {
      // recursive call
      for (int i = 0; i < currentNode.getNumberOfSons(); i++)
        Tree.addNode(result, getGeneralSubtree(currentNode.getSon(i)));
      return result;
    }
  }

  // again, a call to get a general tree out of an original tree
  public static Tree getGeneralTree(Tree tree) {
    Tree result = (Tree)tree.clone();
    result.setRootNode(getGeneralSubtree(tree.getRootNode()));
    result.actualizeNumberOfLeaves();
    result.actualizeDimension();

    return result;
  }

  // this is different from getGroups !!
  // this returns a list of names that itself defines a group
  // unnamed leaves are skipped
  public static TaxonomicGroup listOfGroupsNames(Node currentNode) {
    TaxonomicGroup list = new TaxonomicGroup(10);
    // Descent stops at groups and leaves and collects their names, so unnamed leaves contribute
    // nothing.
    if ((isGroup(currentNode)) || (currentNode.isLeaf())) {
      if (currentNode.hasName())
        list.add(currentNode.getName());
      else if (currentNode.isLeaf())
        // no need to add unknown leaves. We only need to get to "grouplevel"
        return list;
    }
    else {
      // recursive call. We need to get the list in all sons, unless we
      // reached the level
      // of leaves in which case we stop (see above)
      for (int i = 0; i < currentNode.getNumberOfSons(); i++)
        list.addAll(listOfGroupsNames(currentNode.getSon(i)));
      return list;
    }
    return list;
  }

  public static TaxonomicGroup listOfGroupsNames(Tree tree) {
    return listOfGroupsNames(tree.getRootNode());
  }

  /**
   * returns the number of groups in a tree/subtree
   */

  public static int getNumberOfGroups(Node currentNode) {
    // returns the number of groups in a (sub)tree
    int n = 0;
    // Counts every group or leaf reached from the top. This matches the names collected by
    // listOfGroupsNames, except that unnamed leaves are counted here too.
    if ((isGroup(currentNode)) || (currentNode.isLeaf()))
      n = 1;
    else {
      // recursive call. We need to get the list in all sons, unless we reached
      // the level
      // of leaves in which case we stop (see above)
      for (int i = 0; i < currentNode.getNumberOfSons(); i++)
        n = n + (getNumberOfGroups(currentNode.getSon(i)));
    }
    return n;
  }

} // end of GroupsManager class
