package bio.dendogram.xml;

import bio.dendogram.Node;
import bio.dendogram.NodeException;
import bio.dendogram.Tree;

/**
 * Tree with XNode's instead of the default ones. This allows the waranty that more complex attributes can be associated
 * to trees.
 */
public class XTree extends Tree {
	
	public XTree() {
		super();
	}
	
	public XTree(String name) {
		super(name);
	}
	
	public XTree(String name, XNode root) {
		super(name, root);
	}
	
	public XTree(XNode root) {
		super(root);
	}
	
	public XTree(Tree tree) {
		super(tree);
	}
	
	@Override
	public Object clone() {
		// The cast requires the cloned root to be an XNode.
		XTree result = new XTree((XNode) cloneSubtree(root));
		result.setName(name); // the name isn't cloned in the constructor.
		result.nextId = nextId;
		return result;
	}
	
	@Override
	public Node createNode() {
		// Wraps the node built by Tree so its id and standard values become attributes.
		return new XNode(super.createNode());
	}
	
	@Override
	public Node createNode(String name, boolean fixedName) throws NodeException {
		return new XNode(super.createNode(name, fixedName));
	}
	
	/**
	 * Creates a new XNode from a Node.
	 * @param n The node to be converted to an XNode.
	 * @return A new XNode node, unconnected, with attributes the same as for the original node <code>n</code>.
	 */
	@Override
	public Node createNode(Node n) {
		Node newNode = new XNode(n);
		// The id comes from this tree's counter, not from n: with nextId at 7 the new node gets 7.
		newNode.setId(nextId++);
		return newNode;
	}
	
}
