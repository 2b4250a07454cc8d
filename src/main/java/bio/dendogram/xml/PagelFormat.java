package bio.dendogram.xml;

import bio.dendogram.Node;
import bio.dendogram.Tree;

import gnu.jtools.utils.file.FileTools;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

public class PagelFormat extends AbstractXMLOTree {

	public PagelFormat() {

	}


	/*
	 * 
	 * IO Tree interface implementation
	 * 
	 */


	public static FileFilter PAGEL_FILTER = new FileFilter() {
		// Directories are accepted so the file chooser can browse into them.
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			String extension = FileTools.getExtension(f);
			// The extension is compared ignoring case; a file without an extension is rejected.
			if (extension != null)
				if (extension.equalsIgnoreCase("pag"))
					return true;
				else
					return false;

			return false;
		}
		public String getDescription() {
			return "Pagel tree files (*.pag)";
		}
	};


	/**
	 * Writes a tree in node_1 \t node_2 \n format, in a plain non-nested way. 
	 * The info linked to each node is completely irrelevant and may be ignored.
	 * Only NODE NAME (& THEREFORE, TREE WELLFORMEDNESS) is relevant.
	 */
	public void writeTree( Tree t, PrintWriter pw ) throws IOException {
		writeNode( t.getRootNode(), pw );
	}

	public void writeNode( Node n, PrintWriter pw ) {
		Node f = n.getFather();
		// The root has no father, so the plain format writes no line for it; each line is "child
		// \t father", with the id used when a node has no name.
		if (f != null) 		
			pw.println(((n.hasName())? n.getName() : ""+n.getId()) + "\t" + (f.hasName()? f.getName() : ""+f.getId()));
		for (int i = 0; i < n.getNumberOfSons(); i++)
			writeNode(n.getSon(i), pw);
	}

	public void writeTree( XTree t, PrintWriter pw ) throws IOException {
		Set tags = XTreeTools.getAvailableTags(t, false);
		// Tag columns follow the set's iteration order, which is the same for every line of one
		// call.
		writeNode((XNode) t.getRootNode(), pw, (String[]) tags.toArray(new String[0]) );
	}

	public void writeNode( XNode n, PrintWriter pw, String[] tags) {
		XNode f = (XNode) n.getFather();
		if (f != null) 		
			pw.print(((n.hasName())? n.getName() : ""+n.getId()) + "\t" + (f.hasName()? f.getName() : ""+f.getId()));
		else
			pw.print(((n.hasName())? n.getName() : ""+n.getId()) + "\t" + "ROOT");
		for (int i = 0; i < tags.length; i++ ) {
			// The attribute is looked up under its own name; attributes not present are written as NA.
			Object value = n.getAttribute(tags[i]);
			pw.print( "\t" + ((value == null)? "NA" : value.toString() ) );
		}
		pw.println();
		for (int i = 0; i < n.getNumberOfSons(); i++)
			writeNode( (XNode) n.getSon(i), pw, tags );
	}


}
