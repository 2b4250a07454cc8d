package bio.dendogram.io;

import bio.dendogram.Tree;
import bio.dendogram.TreeTools;
import bio.sequences.io.NEXUSTools;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.StringOperators;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * Nexus tree format files IO.
 */
public class NexusFormat extends AbstractOTree implements ITree {

    /** File filter for nexus format. */
    public static FileFilter NEXUS_FILTER = new FileFilter() {
	public boolean accept(File f) {
	    // Directories are accepted so a file chooser can navigate into them.
	    if (f.isDirectory())
		return true;
	    String extension = FileTools.getExtension(f);
	    if (extension != null) {
		if (extension.equals("tre") || extension.equals("trees") || extension.equals("nex"))
		    return true;
		else
		    return false;
	    }
	    return false;
	}
	
	public String getDescription() {
	    return "Nexus tree files (*.tre, *.trees, *.nex)";
	}
    };
    
    /**
     * Builds trees from a Nexus-file.
     * 
     * @param nexusFile a File read in Nexus format
     * @return the trees read in the file
     */
    public Tree[] readTree(File nexusFile) throws IOException {
	ArrayList trees = new ArrayList();
	NEXUSTools.NEXUSCommand translateCommand = null;
	NEXUSTools.NEXUSEnvironment environments[] = NEXUSTools.getEnvironments(NEXUSTools
		.getLines(nexusFile));
	for (int i = 0; i < environments.length; i++) {
	    // Block and command names are compared case-insensitively.
	    if (environments[i].getName().toUpperCase().equals("TREES")) {
		// We get trees...
		for (int j = 0; j < environments[i].numberOfCommands(); j++) {
		    NEXUSTools.NEXUSCommand c = environments[i].getCommand(j);
		    // The last TRANSLATE seen is kept and never reset, so it applies to every later tree,
		    // including trees in later TREES blocks.
		    if (c.getName().toUpperCase().equals("TRANSLATE"))
			translateCommand = c;
		    if (c.getName().toUpperCase().equals("TREE")) {
			// We have a new tree!
			Tree tree = new Tree();
			// The tree's parenthesis text is the value stored under the first key of the command.
			// Blanks are removed as NewickFormat does, so "(1, 2)" gives the leaves "1" and "2".
			tree.setRootNode(TreeTools.parenthesisToNode(tree,
				StringOperators.removeChar(c.get(c.keySet().toArray()[0]).toString(), ' ')));
			// Without a TRANSLATE command the names stay as they are.
			if (translateCommand != null)
			    TreeTools.translateNames(tree, translateCommand);
			trees.add(tree);
		    }
		}
	    }
	}
	return (Tree[]) trees.toArray(new Tree[0]);
    }
    
    /**
     * Write a tree to a PrintWriter.
     * @param tree the tree to write.
     * @param out the file to write on.
     * @throws IOException
     */
    public void writeTree(Tree tree, PrintWriter out) throws IOException {
	System.out.println("Not implemented yet :-(");
    }
}
