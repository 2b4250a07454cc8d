package bio.dendogram.edition;

import bio.dendogram.Node;
import bio.dendogram.NodeList;
import bio.dendogram.Tree;

/**
 * Tools to edit trees.
 */
public class EditionTools {

    /**
     * Remove randomly chosen leaves of a tree until it has no more than
     * <b>sample size</b> leaves.
     * 
     * @param tree
     *            the tree to sample.
     * @param sampleSize
     *            the sample size.
     */
    public static void sample(Tree tree, int sampleSize) {
	// The leaf list is fetched once, and each chosen leaf is removed from it, so no leaf is picked
	// twice.
	NodeList leaves = tree.getLeaves();
	// When sampleSize is at least the current number of leaves, nothing is removed.
	while (tree.getNumberOfLeaves() > sampleSize) {
	    // floor(random * size) gives an index from 0 to size - 1.
	    Node node = (Node) leaves.remove((int) Math.floor(Math.random()
		    * leaves.size()));
	    tree.removeNode(node);
	}
    }
}
