package bio.dendogram.io;

import bio.dendogram.Tree;

import java.io.File;
import java.io.IOException;

/**
 * This interface provides methods to read trees from files.
 * <p>
 */
public interface ITree extends IOTree {

  // ==============================================================
  // Methods.
  // ==============================================================

	/**
	 * Read a tree file.
	 *
	 * @param treeFile the file containing the trees.
	 * @return <code>Tree[]</code> containing all the trees in the file.
	 * @throws IOException if can't read file.
	 */
  public Tree[] readTree(File treeFile) throws IOException;

}
