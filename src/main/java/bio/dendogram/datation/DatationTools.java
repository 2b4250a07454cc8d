package bio.dendogram.datation;

import bio.dendogram.xml.XNode;
import bio.dendogram.xml.XTree;
import bio.dendogram.xml.XTreeTools;

/**
 * Dating tips tools.
 * 
 */
public class DatationTools {

    /** Dating attribute name. */
    public static String DATE_ATTRIBUTE_NAME = "Date";

    /**
     * Add a dating attributed to each tip of subtrees of the tree. Default
     * value is 0.
     * 
     * @param tree
     *            the tree to date.
     */
    public static void initDates(XTree tree) {
	// The date is stored as a Double, which is the first type the readers below try before falling
	// back to parsing text.
	XTreeTools.setAttributeToAllSubtrees(tree, DATE_ATTRIBUTE_NAME, new Double(0), false, true);
    }

    /**
     * Dates all tips of a node to 0.
     * 
     * @param node
     *            the node to date.
     */
    public static void initDates(XNode node) {
	XTreeTools.setAttributeToAllSubtrees(node, DATE_ATTRIBUTE_NAME, new Double(0), false, true);
    }

    /**
     * Computes branches lengths of a date tree. The length of a branch between
     * the parent node and its son is the difference of the date of the son and
     * the date of the parent.
     * 
     * @param tree
     *            the date tree.
     * @see #isChronological(XTree)
     */
    public static void computeBranchLengths(XTree tree) {
	computeBranchLengths((XNode) tree.getRootNode());
    }

    /**
     * Recursively computes branches lengths of a date tree.
     * 
     * @param node
     *            the date node.
     * @see #computeBranchLengths(XTree)
     */
    public static void computeBranchLengths(XNode node) throws NumberFormatException {
	// A leaf has no sons, so recursion stops here; a leaf's own length is set by its parent's
	// loop.
	if (!node.isLeaf()) {
	    double localDate;
	    try {
		// A date may be held as a Double or as another object whose text is a number, so the cast
		// is tried first and parsing is the fallback.
		localDate = ((Double) node.getAttribute(DATE_ATTRIBUTE_NAME)).doubleValue();
	    } catch (ClassCastException e) {
		// Text that is not a number throws NumberFormatException; a missing attribute fails on
		// toString with NullPointerException.
		localDate = Double.parseDouble(node.getAttribute(DATE_ATTRIBUTE_NAME).toString());
	    }
	    for (int i = 0; i < node.getNumberOfSons(); ++i) {
		XNode son = (XNode) node.getSon(i);
		// The son's date is always parsed from its text, which also works for a Double. For
		// example, a parent dated 2.0 and a son dated 5.5 give a branch length of 3.5.
		son.setLength(Double.parseDouble(son.getAttribute(DATE_ATTRIBUTE_NAME).toString())
			- localDate);
		computeBranchLengths(son);
	    }
	}
    }

    /**
     * Does a tree has a date attribute for each subtree.
     * 
     * @param tree
     *            the date tree.
     * @return <b>true</b> if all subtrees have a dating attribute.
     */
    public static boolean hasDates(XTree tree) {
	return XTreeTools.hasAttributeForEachSubtree(tree, DATE_ATTRIBUTE_NAME);
    }

    /**
     * Does a node has a date attribute for each tip.
     * 
     * @param node
     *            the date node.
     * @return <b>true</b> if all subtrees have a dating attribute.
     */
    public static boolean hasDates(XNode node) {
	return XTreeTools.hasAttributeForEachSubtree(node, DATE_ATTRIBUTE_NAME);
    }

    /**
     * Does a tree is chronological. A chronological tree is a tree which has a
     * date attributed to each node and which is consistent: the date of a node
     * is not lower than the date of its ancestors.
     * 
     * @param tree
     *            the date tree.
     * @return <b>true</b> if the tree is chronological.
     * @see #hasDates(XTree)
     */
    public static boolean isChronological(XTree tree) {
	return isChronological((XNode) tree.getRootNode());
    }

    /**
     * Is a node chronological, i.e. has date attribute and the dates are
     * coherent: the date of a node is not lower than the dates of its ancestors.
     * 
     * @param node
     *            the date node.
     * @return <b>true</b> if the node and its descendants have date attributes
     *         and no son is dated before its parent.
     * @see #isChronological(XTree)
     */
    public static boolean isChronological(XNode node) {
	// A leaf's date is checked only against its parent, by the parent's loop. A root that is a
	// leaf is therefore chronological without reading its date.
	if (node.isLeaf())
	    return true;
	if (!node.hasAttribute(DATE_ATTRIBUTE_NAME))
	    return false;
	double localDate;
	try {
	    localDate = ((Double) node.getAttribute(DATE_ATTRIBUTE_NAME)).doubleValue();
	} catch (ClassCastException e) {
	    // Should be Double but it is a String.
	    localDate = Double.parseDouble(node.getAttribute(DATE_ATTRIBUTE_NAME).toString());
	}
	for (int i = 0; i < node.getNumberOfSons(); ++i) {
	    XNode son = (XNode) node.getSon(i);
	    if (!son.hasAttribute(DATE_ATTRIBUTE_NAME))
		return false;
	    double sonDate;
	    try {
		sonDate = ((Double) son.getAttribute(DATE_ATTRIBUTE_NAME)).doubleValue();
	    } catch (ClassCastException e) {
		// Should be Double but it is a String.
		sonDate = Double.parseDouble(son.getAttribute(DATE_ATTRIBUTE_NAME).toString());
	    }
	    // Equal dates are allowed: a parent and son both dated 3.0 pass, and only a son strictly
	    // earlier than its parent fails.
	    if (sonDate < localDate)
		return false;
	    // The check is depth first and stops at the first violation found.
	    if (!isChronological(son))
		return false;
	}
	return true;
    }
}
