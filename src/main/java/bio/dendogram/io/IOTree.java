package bio.dendogram.io;

/**
 * Interface structure for <code>ITree</code> and <code>OTree</code> to inherit from.
 * <p>
 */
public interface IOTree {
 
}
