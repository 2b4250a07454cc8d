package bio.dendogram;

/**
 * Checked exception that may carry the node involved; getNode returns null when only a message was
 * given.
 */
public class NodeException extends java.lang.Exception {

  protected Node node;

  public NodeException(String msg) {
    super(msg);
    node = null;
  } // end of NodeException constructor

  public NodeException(Node n, String msg) {
    super(msg);
    node = n;
  }

  public NodeException(Node n) {
    node = n;
  }

  public Node getNode() {
    return node;
  }

} // end of NodeException class
