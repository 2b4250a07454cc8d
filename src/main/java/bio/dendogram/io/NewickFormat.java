package bio.dendogram.io;

import bio.dendogram.Tree;
import bio.dendogram.TreeTools;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.StringOperators;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * Newick tree format files IO.
 */
public class NewickFormat extends AbstractOTree implements ITree {

  // ==============================================================
  // File filter.
  // ==============================================================

  /** File filter for newick format. */
  public static FileFilter NEWICK_FILTER = new FileFilter() {
    public boolean accept(File f) {
      // Directories are accepted so a file chooser can navigate into them.
      if (f.isDirectory())
        return true;
      String extension = FileTools.getExtension(f);
      if (extension != null) {
        // Only files with these three extensions are accepted.
        if (extension.equals("newick") || extension.equals("dnd") || extension.equals("ph"))
          return true;
        else
          return false;
      }
      return false;
    }
    public String getDescription() {
      return "Newick tree files (*.newick, *.dnd, *.ph)";
    }
  };

  // ==============================================================
  // Private static methods.
  // ==============================================================

  /** Removes the leading bracketed comments of a tree description. */
  private static String removeComments(String s) {
    s = new String(s);
    // Only comments at the very start are stripped; each leading "[...]" is removed in turn. A
    // comment that is never closed runs to the end of the description.
    while (s.startsWith("[")) {
      s = (s.indexOf("]") < 0) ? "" : s.substring(s.indexOf("]") + 1, s.length());
    }
    return s;
  }

  // ==============================================================
  // Public methods.
  // ==============================================================

  /**
   * Builds trees from a Newick-file.
   *
   * @param newickFile a File read in Newick format
   * @return the trees read in the file
   */
  public Tree[] readTree(File newickFile) throws IOException
  {
    String w = "";
    String parenthesis = "";
    ArrayList rta = new ArrayList(); // result trees.
    // Read Newick-file
    BufferedReader in = new BufferedReader(new FileReader(newickFile));
    String temp = in.readLine();
    while (temp != null) {
      // Lines are joined with no separator, so one tree may span several lines.
      w += temp;
      temp = in.readLine();
    }

    in.close();

    // Remove white spaces in w
    parenthesis = StringOperators.removeChar(w, ' ');

    // Each tree ends with ';'. StringTokenizer skips empty tokens, and any text after the last ';'
    // still becomes a tree.
    StringTokenizer stringTokenizer = new StringTokenizer(parenthesis, ";");
    // The count is taken before any token is consumed, so it covers all trees.
    int max = stringTokenizer.countTokens();

    try {
      // Read trees in the buffer.
      for (int i = 0; i < max; ++i) {
	String val = stringTokenizer.nextToken();
	val = removeComments(val);
	Tree treeBuilded = new Tree();
	treeBuilded.setRootNode(TreeTools.parenthesisToNode(treeBuilded, val));
	rta.add(treeBuilded);
      }
    }
    catch (NumberFormatException e) {
      // A bad number is turned into an IOException, so callers handle a single exception type.
      throw new IOException("Can't read length or bootstrap value: it is not a number.");
    }
    // A file with no trees gives an empty array.
    return (Tree[]) rta.toArray(new Tree[0]);
  }

  /**
   * Write a tree to a PrintWriter.
   * @param tree the tree to write.
   * @param out the file to write on.
   * @throws IOException
   */
  public void writeTree(Tree tree,PrintWriter out) throws IOException {
    out.println(TreeTools.treeToParenthesis(tree));
  }

}
