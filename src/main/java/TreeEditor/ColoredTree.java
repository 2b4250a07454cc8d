package TreeEditor;

import bio.dendogram.Node;
import bio.dendogram.NodeException;
import bio.dendogram.Tree;
import bio.dendogram.xml.XTree;

import java.awt.Color;

/**
 * Class ColoredTree
 *
 * This class is a Tree with colored Node
 *
 */

  /*
   * Constructors
   */
public class ColoredTree extends XTree {
    
  public ColoredTree() {
    super();
  }

  /**
   * Constructor of <code>ColoredTree</code>
   *
   * @param name the name of the new <code>ColoredTree</code>
   */
  public ColoredTree(String name) {
    super(name);
  }

  /**
   * Constructor of <code>ColoredTree</code>
   *
   * @param root the root of the new <code>ColoredTree</code>
   */
  public ColoredTree(ColoredNode root) {
    super(root);
  }

  /**
   * Constructor of <code>ColoredTree</code>
   *
   * @param name the name of the new <code>ColoredTree</code>
   * @param root the root of the new <code>ColoredTree</code>
   */
  public ColoredTree(String name, ColoredNode root) {
    super(name, root);
  }

  /**
   * Constructor of <code>ColoredTree</code> from <code>Tree</code>
   *
   * @param tree the <code>Tree</code> which is copied.
   */
  public ColoredTree(Tree tree) {
    super(tree);
  }

  /**
   * This method clones the <code>ColoredTree</code> object.
   *
   * @return a clone of this <code>ColoredTree</code>.
   */
  public Object clone() {
    // The cast assumes every node in this tree is a ColoredNode; a plain Node root makes clone
    // throw ClassCastException. The name and the id counter are carried over besides the nodes.
    ColoredTree copy = new ColoredTree((ColoredNode) cloneSubtree(root));
    copy.setName(name);
    copy.nextId = nextId;
    return copy;
  }
  


  /**
   * Creates an <code>ColoredNode</code> in this <code>ColoredTree</code>
   * This method complete the <code>createNode()</code> in <code>Tree</code> in only create
   * <code>ColoredNode</code> instances.
   *
   * @return the created <code>ColoredNode</code> object.
   */
  public Node createNode() {
    // Wrapping the node the superclass built makes every node created through this tree a
    // ColoredNode, which the color setters below and ColoredTreeDrawing cast to.
    return new ColoredNode(super.createNode());
  }


  /**
   * Creates an <code>ColoredNode</code> in this <code>ColoredTree</code>
   * This method complete the <code>createNode(String,boolean)</code> in <code>Tree</code> in only create
   * <code>ColoredNode</code> instances.
   *
   * @param name The name of the new node.
   * @param terminal states if the node is a terminal one.
   * @return the newly created <code>ColoredNode</code> object.
   * @see Node#getName
   * @see Node#isTerminal
   */
  public Node createNode(String name, boolean terminal) throws NodeException {
    return new ColoredNode(super.createNode(name, terminal));
  }
	

  /**
   * Creates an <code>ColoredNode</code> in this <code>ColoredTree</code>
   * This method complete the <code>createNode(Node)</code> in <code>Tree</code> in only create
   * <code>ColoredNode</code> instances.
   *
   * @param node The node the new node is built from.
   * @return the newly created node.
   */
  public Node createNode(Node node) {
    Node n = new ColoredNode(node);
    // This overload does not go through the superclass, so it assigns the id itself, as
    // Tree.createNode does.
    n.setId(nextId++);
    return n;
  }
	
	
	/**
	 * Gives the node and all its descendants the same color at the given level. Recursion depth
	 * equals the depth of the subtree.
	 */
	public static void setColorsOfAllSubtrees( ColoredNode node, Color c, int level) {
		node.setColor(c, level);
		if(!node.isLeaf())
			for(int i = 0; i < node.getNumberOfSons(); i ++)
				setColorsOfAllSubtrees((ColoredNode) node.getSon(i), c, level);
	}
	
  public void setColorsOfTree(Color c, int level) {
  	// The root must be a ColoredNode, or the cast throws ClassCastException.
  	setColorsOfAllSubtrees((ColoredNode) root, c, level);
  }
  
	public static void setColorsOfAllSubtrees( ColoredNode node, Color[] colors ) {
		// Each node gets its own array copy, so a later change to one node's array does not reach
		// the others. The Color objects themselves are shared, which Color's immutability allows.
		node.setColors( colors.clone() );
		if ( !node.isLeaf() )
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
				setColorsOfAllSubtrees((ColoredNode) node.getSon(i), colors);
	}
	
  public void setColorsToTree(Color[] colors) {
  	setColorsOfAllSubtrees((ColoredNode) root, colors);
  }
  

  

}
