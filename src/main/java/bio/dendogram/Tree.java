package bio.dendogram;

import gnu.jtools.stats.array.ArrayOperators;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** A root with ramifications. This object can describe a tree. 
 */
public class Tree {
    /** Root of the tree. */
    protected Node root;
    
    /** Id number of the next node created with createNode.
     * @see #createNode
     */
    protected int nextId;
    
    /** Name of the tree. */
    protected String name;
    
    protected List modificationListeners;
    
    /** Create a Tree with no name. */
    public Tree() {
	this.nextId = 0;
	this.name = null;
	this.root = null;
	
	modificationListeners = new ArrayList();
    }
    
    /** Create the tree with the given name. */
    public Tree(String name) {
	this.nextId = 0;
	this.name = name;
	this.root = null;
	
	modificationListeners = new ArrayList();
    }
    
    /** Create the tree with the given node as root. */
    public Tree(Node r) {
	this.nextId = 0;
	this.name = null;
	this.root = r;
	
	modificationListeners = new ArrayList();
    }
    
    /** Create the tree with the given name and the given root. */
    public Tree(String name, Node r) {
	this.nextId = 0;
	this.name = name;
	this.root = r;
	
	modificationListeners = new ArrayList();
    }
    
    /** Create a copy of a Tree, with new nodes built from the nodes of the given tree. 
     * @see #clone()
     */
    public Tree(Tree t) {
	this.root = convertSubtree(t.getRootNode());
	
	if (t.name != null) {
	    this.name = new String(t.name);
	}
	
	// The new list holds the same listener objects, so they hear of changes to both trees.
	modificationListeners = new ArrayList(t.modificationListeners);
    }
    
    /**
     * Copies come from createNode, so they get new ids in preorder; each is detached from the
     * original father and sons before its own copied sons are linked.
     */
    public final Node convertSubtree(Node subTreeRoot) {
	Node n = createNode(subTreeRoot);
	n.deleteFather();
	n.removeSons();
	
	for (int i = 0; i < subTreeRoot.getNumberOfSons(); i++) {
	    Tree.addNode(n, convertSubtree(subTreeRoot.getSon(i)));
	}
	
	return n;
    }
    
    /**
     * The copies come from Node.clone, so node ids are kept.
     */
    public final static Node cloneSubtree(Node n) {
	Node nn = (Node)(n.clone());
	nn.deleteFather();
	nn.removeSons();
	
	for (int i = 0; i < n.getNumberOfSons(); i++) {
	    Tree.addNode(nn, cloneSubtree(n.getSon(i)));
	}
	
	return nn;
    }
    
    public Node createNode() {
	return new Node(nextId++);
    }
    
    public Node createNode(String name, boolean notTwice) throws NodeException {
	// The check runs before nextId is incremented, so a rejected name uses no id.
	if (notTwice && TreeTools.subtreeContainsNodeName(root, name)) {
	    throw new NodeException("Name already used: "+name);
	}
	return new Node(nextId++, name);
    }
    
    /** Create a copy of the given node with a new id. */
    public Node createNode(Node node) {
	Node newNode = new Node(node);
	newNode.setId(nextId++);
	return newNode;
    }
    
    /** Get the root of the tree. */
    public Node getRootNode() {
	return root;
    }
    
    /** Modify the tree root. */
    public void setRootNode(Node root) {
        this.root = root;
    }
    
    /** Get the name of the tree. */
    public String getName() {
	return name;
    }
    
    /** Modify the name of the tree. */
    public void setName(String name) {
	this.name = name;
    }
    
    /** Clone the tree. You have a real and complete copy of the tree : 
     * subtrees can be modified without moving on the original tree.*/
    public Object clone() {
	// The copy keeps node ids and name but starts with no modification listeners, unlike the copy
	// constructor.
	Tree nt = new Tree(cloneSubtree(root));
	nt.name = this.name;
	nt.nextId = this.nextId;
	return nt;
    }
    
    public static boolean contains(Node n, Node n2) {
	if (n2 == n) return true;
	
	for (int i = 0; i < n.getNumberOfSons(); i++) {
	    if (contains(n.getSon(i), n2)) return true;
	}
	
	return false;
    }
    
    public boolean contains(Node n2) {
	return contains(root, n2);
    }
    
    public static void setLengthsOfSubtree(Node pnode, double length) {
	// pnode's own branch is set too, not only its descendants'.
	pnode.setLength(length);
	
	if (pnode.isLeaf()) return;
	
	for (int i = 0; i < pnode.getNumberOfSons(); i++) {
	    setLengthsOfSubtree(pnode.getSon(i), length);
	}
    }
    
    /** Set the given length on all the branches of the tree. */
    public void setLengthsOfTree(double length) {
	setLengthsOfSubtree(root, length);
    }
    
    public void setLengthsOfTreeExceptRoot(double length) {
	// The root's own branch length is left as it is.
	for (int i = 0; i < root.getNumberOfSons(); i++) {
	    setLengthsOfSubtree(root.getSon(i), length);
	}
    }
    
    public static void setBootstrapsOfSubtree(Node pnode, double bootstrap) {
	// Leaves are skipped, so only internal nodes, pnode included, get the bootstrap.
	if (pnode.isLeaf()) return;
	
	pnode.setBootstrap(bootstrap);
	
	for (int i = 0; i < pnode.getNumberOfSons(); i++) {
	    setBootstrapsOfSubtree(pnode.getSon(i), bootstrap);
	}
    }
    
    /** Set the given bootstrap on all the internal nodes of the tree. */
    public void setBootstrapsOfTree(double bootstrap) {
	setBootstrapsOfSubtree(root, bootstrap);
    }
    
    public void setBootstrapsOfTreeExceptRoot(double bootstrap) {
	for (int i = 0; i < root.getNumberOfSons(); i++) {
	    setBootstrapsOfSubtree(root.getSon(i), bootstrap);
	}
    }
    
    public static void deleteInternalNodesNames(Node n) {
	if (n.isLeaf()) return;
	
	n.deleteName();
	
	for (int i = 0; i < n.getNumberOfSons(); i++) {
	    deleteInternalNodesNames(n.getSon(i));
	}
    }
    
    /** Remove all the internal nodes names. */
    public void deleteInternalNodesNames() {
	deleteInternalNodesNames(root);
    }
    
    public static void deleteLengthsOfSubtree(Node subtree) {
	subtree.deleteLength();
	
	for (int i = 0; i < subtree.getNumberOfSons(); i++) {
	    deleteLengthsOfSubtree(subtree.getSon(i));
	}
    }
    
    public void deleteLengthsOfTree() {
	deleteLengthsOfSubtree(root);
    }
    
    public static void deleteBootstrapsOfSubtree(Node subtree) {
	subtree.deleteBootstrap();
	
	for (int i = 0; i < subtree.getNumberOfSons(); i++) {
	    deleteBootstrapsOfSubtree(subtree.getSon(i));
	}
    }
    
    public void deleteBootstrapsOfTree() {
	deleteBootstrapsOfSubtree(root);
    }
    
    /** True if the tree owns branch lengths. */
    public boolean hasLengths() {
	return TreeTools.hasLengths(root);
    }
    
    /**
     * True if every subtree of the root owns branch lengths; the root itself is not checked.
     */
    public boolean hasLengthsIgnoreRoot() {
	boolean[] hasLengths = new boolean[root.getNumberOfSons()];

	for (int i = 0; i < hasLengths.length; i++) {
	    hasLengths[i] = TreeTools.hasLengths(root.getSon(i));
	}
	
	return ArrayOperators.inter(hasLengths);
    }
    
    /** True if the tree owns bootstraps. */
    public boolean hasBootstraps() {
	return TreeTools.hasBootstraps(root);
    }
    
    /** Number of leaves. */
    public int getNumberOfLeaves() { return root.getNumberOfLeaves(); }
    
    /** Dimension, that gives the number of internal nodes. */
    public int getDimension() { return root.getDimension(); }
    
    public void actualizeNumberOfLeaves() {
	TreeTools.actualizeNumberOfLeavesUp(root);
    }
    
    public void actualizeDimension() {
	TreeTools.actualizeDimensionUp(root);
    }
    
    /**
     * Numbers the subtree in preorder and returns the next unused id, e.g. from 5, a root with
     * sons A (two leaves) and B gives root 5, A 6, leaves 7 and 8, B 9, and returns 10.
     */
    public static int actualizeId(Node n, int nb) {
	n.setId(nb++);
	
	for (int i = 0; i < n.getNumberOfSons(); i++) {
	    nb = actualizeId(n.getSon(i), nb);
	}
	
	return nb;
    }
    
    public void actualizeId(int id) {
	// nextId follows the last id given, so later createNode calls do not reuse one.
	nextId = actualizeId(root, id);
    }
    
    public Node getNode(TreePath path) {
	Node n = root;
	
	for (int i = 0; i < path.size(); i++) {
	    // Each element is a son index, parsed from its text so Integer or String elements both
	    // work; an empty path gives the root.
	    n = n.getSon(Integer.parseInt(""+path.get(i)));
	}
	
	return n;
    }
    
    public static int indexOf(Node n) {
	// Position found with List.indexOf, hence by equals.
	return n.getFather().getSons().indexOf(n);
    }
    
    /** Return the leaves of the tree. */
    public NodeList getLeaves() {
	return TreeTools.getLeaves(root);
    }
    
    /** Return all the leaves names of a tree. */
    public TaxonomicGroup listOfLeavesNames() {
	return TreeTools.listOfLeavesNames(root);
    }
    
    /** Register  a modification listener, which will put in parameter the tree */
    public void addModificationListener(ActionListener listener) {
	if (!modificationListeners.contains(listener)) {
	    modificationListeners.add(listener);
	}
    }
    
    /** Return all the modification listeners */
    public List getModificationListeners() {
	return modificationListeners;
    }
    
    public void treeIsModified(String command) {
	for (int i = 0; i < modificationListeners.size(); i++) {
	    ((ActionListener)modificationListeners.get(i)).
		actionPerformed(new ActionEvent(this, 0, command));
	}
    }
    
    /** Linking a node in a son of a tree. 
     * This method does not clone the added node : it is added to newFather and newFather is set to its father.
     * This is why you have to clone newSon before using addNode if you want to clone the subtree.
     * @param newFather The father that will carry the new son in the tree. 
     * @param newSon The son that will become the last son of newFather.
     */
    public static void addNode(Node newFather, Node newSon) {
	// Appended as last son; leaf count and dimension are refreshed from newFather because both
	// change with the new son.
	newFather.getSons().add(newSon);
	newSon.setFather(newFather);
	
	TreeTools.actualizeNumberOfLeavesDown(newFather);
	TreeTools.actualizeDimensionDown(newFather);
    }
    
    /** Linking a node in a son of a tree. 
     * This method does not clone the added node : it is added to newFather.
     * This is why you have to clone newSon before using addNode if you want to clone the subtree.
     * @param newFather The father that will carry the new son in the tree. 
     * @param newSon The son that will be added to newFather.
     * @param nbSon Position of newSon among the sons of newFather.
     */
    public static void addNode(Node newFather, Node newSon, int nbSon) {
	newFather.addSon(nbSon, newSon);
	
	TreeTools.actualizeNumberOfLeavesDown(newFather);
	TreeTools.actualizeDimensionDown(newFather);
    }
    
    /** Linking a list of nodes in the same time to a node. Not very useful.*/
    public static void addAllNodes(Node newFather, NodeList nodes) {
	for (int i = 0; i < nodes.size(); i++) {
	    newFather.addSon((Node)nodes.get(i));
	}
	
	TreeTools.actualizeNumberOfLeavesDown(newFather);
	TreeTools.actualizeDimensionDown(newFather);
    }
    
    /** Linking a node in a son position. The last element of the path is removed
     * and used as the son position.
     */
    public void addNode(Node newSon, TreePath pathToMother) {
	// The last element must be an Integer son position; it is removed from the caller's path,
	// which then points at the future father.
	int i = (Integer) pathToMother.get(pathToMother.size()-1);
	
	pathToMother.remove(pathToMother.size()-1);
	
	addNode(newSon, pathToMother, i);
    }
    
    /** Linking a node in a son position. 
     */
    public void addNode(Node newSon, TreePath pathToMother, int nbrSonToBe) {
	addNode(getNode(pathToMother), newSon, nbrSonToBe);
    }
    
    /** Insert a node between two others. 
     */
    public void insertNode(Node newSon, TreePath where) {
	Node insertedNode = createNode();
	Node less = getNode(where);
	
	if (where.size() > 0) {
	    if (less.hasLength()) {
		// The branch is split in half between insertedNode and less, e.g. a length of 0.8 becomes
		// 0.4 above and 0.4 below insertedNode.
		insertedNode.setLength(less.getLengthValue()/2.);
		(less).setLength(less.getLengthValue()/2.);
	    }
	    
	    // Cut through a copy, because cutNode strips the last element of its path, and where must
	    // stay whole to link insertedNode at the same spot afterwards.
	    cutNode(new TreePath(where));
	    
	    // insertedNode takes less as first son and newSon as second, then goes where less was; the
	    // last element of where gives the position, read from a copy so the caller's path stays.
	    addNode(insertedNode, less);
	    addNode(insertedNode, newSon);
	    
	    addNode(insertedNode, new TreePath(where));
	} else {
	    // An empty path points at the root, so a new root is made with newSon and the old root as
	    // its sons.
	    Node newRoot = createNode();
	    if (newSon.hasLength()) {
		root.setLength(newSon.getLengthValue()/2.);
		(newSon).setLength(newSon.getLengthValue()/2.);
	    }
	    addNode(newRoot, newSon);
	    addNode(newRoot, root);
	    root = newRoot;
	}
    }
    
    /** Insert a node between two others. 
     */
    public void insertNode(Node where, Node newSon) {
	// Arguments come in the opposite order to insertNode(Node, TreePath).
	insertNode(newSon, getTreePath(where));
    }
    
    /** Decoupling a subtree, which is returned. 
     * @param father The node whose ramification is decoupled.
     * @param includedSon Position of the son to separate (in the son list of father).
     */
    public Node cutNode(Node father, int includedSon) {
	Node cutted = father.removeSon(includedSon);
	
	TreeTools.actualizeNumberOfLeavesDown(father);
	TreeTools.actualizeDimensionDown(father);
	
	return cutted;
    }
    
    /** Decoupling a subtree from its father. Returns the result of the removal.
     */
    public boolean cutNode(Node cutted) {
	Node father = cutted.getFather();
	
	boolean value = father.removeSon(cutted);
	
	TreeTools.actualizeNumberOfLeavesDown(father);
	TreeTools.actualizeDimensionDown(father);
	
	return value;
    }
    
    /** Decoupling a subtree, which is returned. 
     * @param cutted The TreePath to the node to separate. Its last element is removed.
     */
    public Node cutNode(TreePath cutted) {
	// The caller's path is changed: its last element, an Integer son index, is removed and the
	// rest points at the father.
	int i = (Integer) cutted.get(cutted.size()-1);
	cutted.remove(cutted.size()-1);
	
	return cutNode(cutted, i);
    }
    
    /** Decoupling a subtree, which is returned. 
     * @param father The TreePath to the big father, whose ramification is decoupled.
     * @param includedSon Position of the son to separate (in the son list of father).
     */
    public Node cutNode(TreePath father, int includedSon) {
	return cutNode(getNode(father), includedSon);
    }
    
    /** Change a subtree position in the tree for another. 
     * Ex: I want nh to take son's place.
     */
    public void exchangeSubtrees(Node son, Node nh) {
	Node father = son.getFather();
	
	int position = father.getSons().indexOf(son);
	
	// If son is not among its father's sons, only an error is printed and the tree is unchanged.
	if (position == -1) {
	    System.err.println("ERROR: in Tree.replaceNode(Node, Node), first node is not valid.");
	} else {
	    nh.setFather(father);
	    son.deleteFather();
	    cutNode(father, position);
	    addNode(father, nh, position);
	}
    }
    
    /** Remove a node of the tree. 
     * If the father falls with only one son, we free him of his duty : the tree looks better. 
     * Lengths are recalculated.
     */
    public void removeNode(Node removed) {
	Node father = removed.getFather();
	
	cutNode(removed);
	
	// Only a father left with exactly one son is collapsed; a father left with none stays as a
	// leaf.
	if (father.getNumberOfSons() == 1) {
	    Node c = cutNode(father, 0);
	    
	    // The surviving son inherits the father's branch: lengths add up, e.g. 0.3 + 0.5 = 0.8; if
	    // only the father has one, the son takes it.
	    if (c.hasLength() && father.hasLength()) {
		c.setLength(c.getLengthValue()+father.getLengthValue());
	    } else if (father.hasLength()) {
		c.setLength(father.getLengthValue());
	    }
	    
	    // A collapsed root is replaced by its only son, detached so it has no father.
	    if (father == root) {
		c.deleteFather();
		root = c;
		father.deleteFather();
	    } else {
		// Otherwise the son is linked to the grandfather before the emptied father is cut out.
		int i = indexOf(father);
		
		addNode(father.getFather(), c, i);
		cutNode(father);
	    }
	}
    }
    
    /** Remove a node of the tree. 
     */
    public void removeNode(TreePath removed) {
	removeNode(getNode(removed));
    }
    
    /** Remove a node and link it as a son of the father of newFather.
     */
    public void moveNode(Node ramification, Node newFather) {
	removeNode(ramification);
	
	// Linked under newFather's father, so the node becomes a sibling of newFather.
	addNode(newFather.getFather(), ramification);
    }
    
    /** Swap two sons of the node with the given TreePath.
     */
    public void swapAtNode(TreePath father, int nbrSon, int nbrSonToBe) {
	getNode(father).swap(nbrSon, nbrSonToBe);
    }
    
    /** Make the ancestor of n that is a son of the root the new root of the tree. */
    public void displayRoot(Node n) {
	// Walks up to the ancestor that is a direct son of the root; that node is cut off and the old
	// root becomes its last son.
	if (n.getFather() != root) {
	    displayRoot(n.getFather());
	} else {
	    cutNode(n);
	    addNode(n, root);
	    root = n;
	    
	    // Counts are recomputed over the whole tree because the root changed.
	    actualizeNumberOfLeaves();
	    actualizeDimension();
	}
    }
    
    /** New root of the tree. */
    public void newOutGroup(Node newOutGroup) throws NodeException {
	if (newOutGroup == root) return ; // no modification
	
	Node outGroupFather = newOutGroup.getFather();
	
	// A son of a root with two sons is already the outgroup; beside more sons, it and the old
	// root go under a new root.
	if (outGroupFather == root) {
	    if (root.getNumberOfSons() > 2) {
		// The root's own length lies above it, on no path between leaves, so it is dropped.
		root.deleteLength();
		cutNode(newOutGroup);
		insertNode(newOutGroup, new TreePath());
	    }
	    return;
	}
	
	// due to the fact that outGroupFather will be erased, keep him not at the top
	// of the ancestors chain.
	// A missing length met there is reported only once this reroot is complete too.
	NodeException missing = null;
	if (outGroupFather != root && outGroupFather.getFather() != root) {
	    try {
		newOutGroup(outGroupFather);
	    } catch (NodeException e) {
		missing = e;
	    }
	}
	Node outGroup = newOutGroup;
	
	// detach outGroup and remove its father from the tree.
	cutNode(outGroup);
	
	// The root's own length lies above it, on no path between leaves: dropped before removeNode
	// could add it to the son that replaces a collapsed root.
	root.deleteLength();
	removeNode(outGroupFather);
	
	// Read only after removeNode, since collapsing a root left with one son replaces it.
	Node oldRoot = root;
	// The old root hangs under outGroupFather; the new root then has outGroupFather and outGroup
	// as its two sons.
	addNode(outGroupFather, oldRoot);
	
	Node newRoot = createNode();
	
	addNode(newRoot, outGroupFather);
	addNode(newRoot, outGroup);
	
	// lengths recalculation.
	if (outGroupFather.hasLength() != outGroup.hasLength()) {
	    // Only one of the two had a length: the missing one is set to 0 and the lengths are
	    // recalculated below; a NodeException reports it once the tree is whole.
	    if (!outGroupFather.hasLength()) outGroupFather.setLength(0);
	    if (!outGroup.hasLength()) outGroup.setLength(0);
	    missing = new NodeException("Branch length missing, set to 0.");
	}
	if (outGroupFather.hasLength() && outGroup.hasLength()) {
	    // The old root takes the father's whole branch, added to its own where it has one (the
	    // son that replaced a collapsed root keeps its branch); the outgroup's branch is halved
	    // around the new root. E.g. father 0.4 and outgroup 0.6 give old root 0.4, father 0.3 and
	    // outgroup 0.3.
	    oldRoot.setLength(outGroupFather.getLengthValue() + (oldRoot.hasLength() ? oldRoot.getLengthValue() : 0));
	    outGroupFather.setLength(outGroup.getLengthValue()/2.);
	    outGroup.setLength(outGroup.getLengthValue()/2.);
	}
	
	actualizeNumberOfLeaves();
	actualizeDimension();
	
	setRootNode(newRoot);
	
	if (missing != null) throw missing;
    }
    
    /** New root of the tree. */
    public void newOutGroup(TreePath treePathOfNewOutGroup) throws NodeException {
	newOutGroup(getNode(treePathOfNewOutGroup));
    }
    
    /** Total path going from the first ancestor to the given node. */
    public static TreePath getTreePath(Node root, Node n)
    throws NullPointerException {
	// Paths hold Integer son indices from the root down, e.g. the second son of the first son
	// gives [0, 1]; the root gives an empty path.
	if (root == n) return new TreePath();
	
	// NullPointerException means not found: a leaf other than n ends the branch, and the caller
	// catches it.
	if (root.isLeaf()) throw new NullPointerException();
	
	// Recursive search.
	TreePath tp = null;
	
	for (int i = 0; i < root.getNumberOfSons(); i++) {
	    try {
		// A miss throws before tp is assigned, so a hit in an earlier son survives misses in later
		// sons.
		tp = getTreePath(root.getSon(i), n);
		
		tp.add(0, new Integer(i));
	    } catch (NullPointerException ne) {
	    }
	}
	
	if (tp == null)
	    throw new NullPointerException();
	    
	return tp;
    }
    
    /** Total path going from the first ancestor to the given node. */
    public TreePath getTreePath(Node n)
    throws NullPointerException {
	return getTreePath(root, n);
    }
    
    /** This method returns a true value is the group is monophyletic and a false value
     * if not : the taxa form or not clade(s) in the tree. If paraphyly (and other irregularities)
     * are asked, then use the treepath of the group in the tree (the common relatives).
     */
    public boolean isMonophyletic(TaxonomicGroup tg) {
	boolean value = false;
	
	ArrayList names = listOfLeavesNames();
	
	// The group covers the whole tree only with every leaf name and the same size; otherwise each
	// son of the root is checked until one holds it as a clade.
	if (names.containsAll(tg) && names.size() == tg.size()) {
	    value = true;
	} else {
	    for (int i = 0; i < root.getNumberOfSons() && value == false; i++) {
		value = TreeTools.isMonophyletic(root.getSon(i), tg);
	    }
	}
	
	return value;
    }
    
    /** This method returns a true value if all the taxa of the group are leaves of the tree
     * and the group is not monophyletic.
     */
    public boolean isParaphyletic(TaxonomicGroup tg) {
	// True when every taxon is a leaf but the group does not form a clade.
	return listOfLeavesNames().containsAll(tg) && !isMonophyletic(tg);
    }
}
