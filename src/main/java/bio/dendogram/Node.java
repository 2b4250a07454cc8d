/*
 * Tree node with an integer id, optional name, branch length and bootstrap value, a father link,
 * an ordered son list, and a leaf count and dimension that other code sets through the protected
 * setters. addSon and removeSon keep each son's father link in step with the list. The copy
 * constructor and clone give the copy its own son list but share the son nodes and the father with
 * the source.
 */
package bio.dendogram;

public class Node {

  // protected variables
  protected int id;
  protected String name;
  protected Double length;
  protected Double bootstrap;
  // Double instead of double so that they can be null
  protected Node father;
  protected NodeList sons;
  protected int numberOfLeaves;
  protected int dimension;


  // constructors
  public Node(int i) {
    this.id = i;
    this.name = null;
    this.length = null;
    this.bootstrap = null;
    this.sons = new NodeList(2);
    this.father = null;
    // A new node starts as a lone leaf, so its leaf count is 1 and its dimension 0.
    this.numberOfLeaves = 1;
    this.dimension = 0;
  }

  public Node(int i, String name) {
    // constructor with name
    this.id = i;
    this.name = name;
    this.length = null;
    this.bootstrap = null;
    this.sons = new NodeList(2);
    this.father = null;
    this.numberOfLeaves = 1;
    this.dimension = 0;
  }

  public Node(Node source) {
    // copy constructor; the son nodes themselves are shared, not copied
    this.id = source.id;
    if (source.hasName())
      this.name = new String(source.getName());
    if (source.hasLength())
      this.length = new Double(source.getLengthValue());
    if (source.hasBootstrap())
      this.bootstrap = new Double(source.getBootstrapValue());
    if (source.sons != null)
      this.sons = new NodeList(source.sons);
    else
      this.sons = new NodeList(2);
    this.father = source.father;
    this.numberOfLeaves = source.numberOfLeaves;
    this.dimension = source.dimension;

  }

  public Object clone() {
    Node result = new Node(this.id);
    // no need to call set methods (we access protected fields directly)
    if (this.name != null)
      result.name = new String(this.name);
    if (this.length != null)
      result.length = new Double(this.length.doubleValue());
    if (this.bootstrap != null)
      result.bootstrap = new Double(this.bootstrap.doubleValue());
    if (this.sons != null)
      // NodeList copy constructor
      result.sons = new NodeList(this.sons);
    // The copy keeps the father reference even though that father's son list does not hold the
    // copy; callers detach it with deleteFather when needed.
    result.father = this.father;
    result.numberOfLeaves = this.numberOfLeaves;
    result.dimension = this.dimension;

    return result;
  }

  /**
   * This overloads rather than overrides Object.equals, so list operations such as
   * sons.remove(son) still compare by identity, not by id.
   */
  public boolean equals(Node n) {
    return (this.id == n.id);
  }


  // querry methods

  public int getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public Double getLength() {
    return this.length;
  }

  public Double getBootstrap() {
    return this.bootstrap;
  }

  /**
   * Unboxing a missing length throws NullPointerException, so check hasLength first.
   */
  public double getLengthValue() throws NullPointerException {
    return this.getLength().doubleValue();
  }

  public double getBootstrapValue() throws NullPointerException {
    return this.getBootstrap().doubleValue();
  }

  public Node getFather() {
    return this.father;
  }

  public NodeList getSons() {
    return this.sons;
  }

  public Node getSon(int i) {
    return ((Node) sons.get(i));
  }

  public int getNumberOfLeaves() {
    return this.numberOfLeaves;
  }

  public int getDimension() {
    return this.dimension;
  }

  public int getNumberOfSons() {
    return this.sons.size();
  }


  // set methods

  public void setId(int i) {
    this.id = i;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLength(double length) {
    this.length = new Double(length);
  }

  public void setBootstrap(double bootstrap) {
    this.bootstrap = new Double(bootstrap);
  }

  public void setFather(Node n) {
    this.father = n;
  }

  protected void setNumberOfLeaves(int numberOfLeaves) {
    this.numberOfLeaves = numberOfLeaves;
  }

  protected void setDimension(int dimension) {
    this.dimension = dimension;
  }

  // delete methods

  public void deleteName() {
  	this.name = null;
 	}

	public void deleteLength() {
		this.length = null;
	}

	public void deleteBootstrap() {
		this.bootstrap = null;
	}

	public void deleteFather() {
		this.father = null;
	}

  // public boolean methods
  public boolean isLeaf() {
    // Leaf status comes from the son list alone, not from the cached numberOfLeaves.
    return this.getNumberOfSons() == 0;
  }

  public boolean hasName() {
    return !(this.name == null);
  }

  public boolean hasLength() {
    return !(this.length == null);
  }

  public boolean hasBootstrap() {
    return !(this.bootstrap == null);
  }

  public boolean hasFather() {
    return !(this.father == null);
  }


  /*********************************************************/
  // interaction with sons
  /*********************************************************/
  public Node removeSon(int i) {
    // The removed son is detached so it no longer points back to this node.
    Node son = ((Node) sons.remove(i));
    son.deleteFather();
    return son;
  }

  public boolean removeSon(Node son) {
    // The son's father is cleared even when it was not in the list and false is returned.
    boolean result = sons.remove(son);
    son.deleteFather();
    return result;
  }

  public void removeSons() {
    // Only the list is emptied; the removed sons keep their father references.
    this.sons.clear();
  }


  public void addSon(Node n) {
    // Leaf count and dimension are not updated here; callers refresh them.
    this.sons.add(n);
    n.setFather(this);
  }

  public void addSon(int i, Node n) {
    this.sons.add(i, n);
    n.setFather(this);
  }

  /**
   * Both sons are fetched before either removal, because removing shifts indices. Reinserting sonJ
   * at i and then sonI at j restores the positions when i < j, so i > j is turned around.
   */
  public void swap(int i, int j) {
    if (i == j)
      return;
    if (i > j) {
      swap(j, i);
      return;
    }
    Node sonI = this.getSon(i);
    Node sonJ = this.getSon(j);
    // e.g. sons A,B,C,D with swap(1,3): removing B and D leaves A,C; inserting D at 1 gives A,D,C;
    // inserting B at 3 gives A,D,C,B.
    this.removeSon(sonI);
    this.removeSon(sonJ);
    this.addSon(i, sonJ);
    this.addSon(j, sonI);
  }

} // end of Node class
