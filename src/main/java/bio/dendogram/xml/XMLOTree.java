package bio.dendogram.xml;

import bio.dendogram.io.OTree;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/** 
 * Interface for a xtree, exported to a XML file.  
 * 
 */

public interface XMLOTree extends XMLIOTree, OTree {

	/**
	 * Prints to a Print writer the contents of a tree.
	 * 
	 * @param t				Tree to print into disk
	 * @param pw			PrintWriter linked to output disk file
	 * @throws IOException
	 */
	public void writeTree( XTree t, PrintWriter pw ) throws IOException;
	
	/**
	 * Prints to a Print writer the contents of a set of trees.
	 * 
	 * @param t				Trees to print into disk
	 * @param pw			PrintWriter linked to output disk file
	 * @throws IOException
	 */
	public void writeTree( XTree[] t, PrintWriter pw ) throws IOException;
	
	
	/**
	 * Writes one tree into the given file.
	 */
	public void writeTree( XTree t, File file ) throws IOException;
	
	/**
	 * Writes all the trees into one file.
	 */
	public void writeTree( XTree[] t, File file ) throws IOException;
	
	/**
	 * Like the File variant, but the writer is obtained with the given component as parent.
	 */
	public void writeTree( XTree t, File file, Component c ) throws IOException;
	
	public void writeTree( XTree[] t, File file, Component c ) throws IOException;
	
}
