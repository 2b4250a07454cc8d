package bio.dendogram.xml;

import bio.dendogram.Tree;
import bio.dendogram.io.AbstractOTree;

import gnu.jtools.utils.storage.ReverseMap;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Every File, Component and array overload ends in writeTree(XTree, PrintWriter), which subclasses
 * supply.
 */
public abstract class AbstractXMLOTree extends AbstractOTree implements XMLOTree {


	/**
	 * Stores the results of the corellation of two different kinds of tag:
	 *  - internal tags (encapsulating non-arbitrary names)
	 *  - external tags (encapsulating user-defined arbitrary names)
	 * 
	 * E.g.: 
	 *    - "Bootstrap value"
	 *  or: - "BootstrappValue"
	 *        
	 *                      For:
	 *                      
	 *     <NODE>
	 *        <NODE>
	 *            <NODE>
	 *                <BLENGTH> 0.237262 </BLENGTH>
	 *                <BOOTSTRAPP_VALUE> 62 </BOOTSTRAPP_VALUE>
	 *                <LABEL> Species name </LABEL>
	 *            </NODE>
	 *            ...more nodes
	 *        </NODE>
	 *        ...more nodes
	 *    </NODE>
	 *
	 * The asociated data structure is organized as it follows:
	 *
	 *  external (user defined tag)    internal (standarized tag)
	 *      BLENGTH						"Branch length"
	 *      BOOTSTRAPP_VALUE			"Bootstrap value"
	 *      LABEL						"Node name"
	 */
	protected ReverseMap tagDescription;


	public ReverseMap getTagDescription() {
		return tagDescription;
	}

	public void setTagDescription(ReverseMap tagDescription) {
		this.tagDescription = tagDescription;
	}


	public void writeTree(XTree t, File file) throws IOException {
		try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
			writeTree(t, pw);
		}
	}

	public void writeTree(XTree[] t, File file) throws IOException {
		try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
			writeTree(t, pw);
		}
	}

	public void writeTree(XTree[] t, PrintWriter pw) throws IOException{
		for(int i = 0; i < t.length; i++) {
			writeTree(t[i], pw);
			// Each tree is followed by a line break, so consecutive trees start on separate lines.
			pw.println();
		}
	}


	public void writeTree(XTree t, File file, Component parent) throws IOException {
		try (PrintWriter pw = getPrintWriter(file, parent)) {
			writeTree(t, pw);
		}
	}

	public void writeTree(XTree[] t, File file, Component parent) throws IOException {
		try (PrintWriter pw = getPrintWriter(file, parent)) {
			writeTree(t, pw);
		}
	}

	public void writeTree(Tree t, PrintWriter pw) throws IOException {
		// A plain Tree is wrapped in an XTree so that the XTree writer handles it.
		writeTree( new XTree(t), pw );
	}


}
