package bio.dendogram.io;

import bio.dendogram.Tree;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This interface provides methods to save trees to files.
 * <p>
 *
 */
public interface OTree extends IOTree {

  // ==============================================================
  // Methods.
  // ==============================================================
  
  /**
   * Write a tree to a PrintWriter.
   * @param tree the tree to write.
   * @param out the file to write on.
   * @throws IOException
   */
  public void writeTree(Tree tree,PrintWriter out) throws IOException;

/**
 * Writes an array of trees to a PrintWriter.
 * @param trees the trees to be written.
 * @param out the file to write on.
 * @throws IOException
 */
  public void writeTree(Tree[] trees,PrintWriter out) throws IOException;

  /**
   * Writes a tree to a file.
   * @param tree the tree to be written
   * @param newickFile
   *            the file to write the Newick format to.
   */
  public void writeTree(Tree tree,File newickFile) throws IOException;
  
  /**
   * Writes an array of trees to a file.
   * @param trees the trees to be written.
   * @param newickFile
   *            the file to write the Newick format to.
   */
public void writeTree(Tree[] trees,File newickFile) throws IOException;

    /**
   * Writes a tree to a file, asking the user what to do if the file already exists.
   * @param tree the tree to be written
   * @param newickFile
   *            the file to write the Newick format to.
   * @param frame a java.awt.Component to be used as parent for the dialog asking what to do if newickFile already exits.
   */
    public void writeTree(Tree tree,File newickFile,java.awt.Component frame) throws IOException;
  

/**
 * Writes an array of trees to a file, asking the user what to do if the file already exists.
 * @param trees the trees to be written.
 * @param newickFile
 *            the file to write the Newick format to.
   * @param frame a java.awt.Component to be used as parent for the dialog asking what to do if newickFile already exits.
 */
    public void writeTree(Tree[] trees,File newickFile,java.awt.Component frame) throws IOException;
  

}
