package bio.dendogram.statistics;

import bio.dendogram.NodeException;
import bio.dendogram.xml.XNode;

import gnu.jtools.stats.array.ArrayStatTools;
import gnu.jtools.utils.attributes.AttributeNotFoundException;

/*
 ############ PIC : PHYLOGENETIC INDEPENDENT CONTRASTS ##############
 */


public class PIC {


	/**
	 * ancestor: walks the tree and makes the selected attribute become the arithmetic mean of the sons' values.
	 * @param node XNode node to explore
	 */
	public static void ancestor( XNode node, String attribute ) throws AttributeNotFoundException {
		// Leaves keep their own value; only internal nodes receive the mean of their sons.
		if ( node.isLeaf() )
			return;
		double[] x = new double[ node.getNumberOfSons() ];
		for ( int i = 0; i < node.getNumberOfSons(); i++ ) {
			XNode current = (XNode) node.getSon(i);
			// Recursing before reading the son means each son already holds its own subtree mean,
			// so values are filled bottom-up.
			ancestor( current, attribute );
			// Every son must carry the attribute once its subtree is done, or the whole walk stops
			// with an exception.
			if ( current.hasAttribute( attribute ) )
				x[ i ] = Double.parseDouble( current.getAttribute( attribute ).toString() );
			else
				throw new AttributeNotFoundException("Attribute \"" + attribute + "\" not found in node " + node.getId() + ".");
		}
		node.setAttribute( attribute, new Double( ArrayStatTools.mean(x) ), true, true );
	}

	/**
	 * ancestorWeighted: walks the tree and makes the selected attribute become the mean of the sons' values,
	 * weighted by the inverse of the sons' branch lengths. The variance is saved as "attribute.variance".
	 * @param node XNode node to explore
	 */
	public static void ancestorWeighted( XNode node, String attribute )
			throws AttributeNotFoundException, NodeException {
		// A leaf's variance is just its branch length, so every leaf needs one.
		if ( node.isLeaf() ) {
			if ( !node.hasLength() )
				throw new NodeException(node, "No branch length." );
			double t = node.getLengthValue();
			node.setAttribute( attribute + ".variance", new Double(t), true, true );
			return;
		}
		double[] branch = new double[ node.getNumberOfSons() ];
		for ( int j = 0; j < node.getNumberOfSons(); j++ ) {
			XNode current = (XNode) node.getSon(j);
			ancestorWeighted( current, attribute );
			if ( !current.hasLength() )
				throw new NodeException(current, "No branch length." );
			branch[ j ] = current.getLengthValue();
		}
		// The root has no father, so it gets no variance entry.
		if ( node.hasFather() ) {
			if ( !node.hasLength() )
				throw new NodeException(node, "No branch length." );
			// Own length plus product over sum of the sons' lengths: sons 1 and 3 give 3/4 = 0.75,
			// so a length of 2 gives 2.75.
			double t = node.getLengthValue() + ArrayStatTools.prod(branch)/ArrayStatTools.sum(branch);
			node.setAttribute( attribute + ".variance", new Double(t), true, true );
		}
		double[] x = new double[ node.getNumberOfSons() ];
		for ( int i = 0; i < node.getNumberOfSons(); i++ ) {
			XNode son = (XNode) node.getSon(i);
			if ( !son.hasAttribute( attribute ) )
				throw new AttributeNotFoundException(attribute);
			x[ i ] = Double.parseDouble( son.getAttribute( attribute ).toString() );
		}
		double a, b;
		a = b = 0;
		for ( int i = 0; i < node.getNumberOfSons(); i++ ) {
			// Each son is weighted by 1/branch: values 10 and 20 with lengths 1 and 3 give (10 +
			// 20/3) / (1 + 1/3) = 12.5.
			a += ( 1/branch[i] ) * x[ i ];
			b += ( 1/branch[i] );
		}
		node.setAttribute( attribute, new Double( a/b ), true, true );
	}
	
	/**
	 * pic:   computes the difference in the selected attribute between the two sons of the node
	 *        (second son - first son). The result is saved as "attribute.contrast".
	 *        Thus, in order to make "pic" work properly it requires that the node has
	 *        at least 2 sons.
	 * @param node XNode node to explore
	 */
	public static void pic( XNode node, String attribute ) {
		// Only sons 0 and 1 are read; any further sons are ignored.
		if ( node.isLeaf() ) return;
		double x0, x1;
		x0 = Double.parseDouble( ( (XNode) node.getSon(0) ).getAttribute( attribute ).toString() );
		x1 = Double.parseDouble( ( (XNode) node.getSon(1) ).getAttribute( attribute ).toString() );
		node.setAttribute( attribute + ".contrast", new Double( x1 - x0 ), true, true );
	}

}
