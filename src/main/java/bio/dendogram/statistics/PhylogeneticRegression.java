package bio.dendogram.statistics;

import bio.dendogram.Node;
import bio.dendogram.TreeTools;

public class PhylogeneticRegression {

	/**
	 * compute branch lengths
	 * Branch length from node S X ranged from 0 in extant TUs to b (here b = ((n - 1) / a)^x) 
	 * for the most recent common ancestor (MRCA) of all TUs under that node minus the 
	 * predecessor node estimate:
	 * 
	 * t(S,X) = 0          if S is an external node 
	 *        = b - t(S',X) if S is an internal node
	 * @param node subtree root whose branch lengths are set
	 * @param x    exponent
	 * @param a    divisor of the number of leaves minus one
	 * @return b for the given node
	 */
	public static double computeBranchLengths( Node node, double x, double a ) {
		if( node.isLeaf() )
			return 0d;
		// b = ((leaves - 1) / a)^x: 5 leaves with a = 2 and x = 1 give b = 2.
		double b = Math.pow( ( TreeTools.getNumberOfLeaves( node ) - 1 )/a, x );
		for ( int i = 0; i < node.getNumberOfSons(); i++ ) {
			// The son's length is this node's b minus the son's own b, so leaves get the full b
			// and each path from here to a leaf sums to b.
			node.getSon( i ).setLength( b - computeBranchLengths( node.getSon( i ), x, a ) );
		}
		return b;
	}
	
}
