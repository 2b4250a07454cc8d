package bio.dendogram;

import gnu.jtools.stats.array.ArrayOperators;
import gnu.jtools.stats.list.ListOperators;
import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.TextTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains various static methods for general tasks about Tree-classe objects.
 * <br>
 * Its methods contain various useful tools like conversion fonctions (for example,
 * with a parenthesis format), tools for analysing or modifying tree-objects, ...
 * @see bio.dendogram.Tree
 */
public class TreeTools {
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : FONCTIONS DE CONVERSIONS
	//----------------------------------------------------------------------------------------------------------------------
	
	/**
	 * This method has the function of unrooting a Tree-object, joining the two sons of the root.<br>
	 * Notice that lengths are transferred as well as possible.
	 * @param tree
	 */
	public static boolean unroot( Tree tree ) { // renvoie false si l'arbre ne peut pas être deroote.
		Node rootNode = tree.getRootNode();
		if ( rootNode.getNumberOfSons() == 2 ) {
			Node oldestSon_01 = rootNode.getSon( 0 );
			Node oldestSon_02 = rootNode.getSon( 1 );
			// A root whose two sons are both leaves has no internal node to become the new root,
			// so the tree is left as it is.
			if ( oldestSon_01.isLeaf() && oldestSon_02.isLeaf() ) return false;
			// A leaf son is moved to index 1 so that the internal son becomes the new root.
			if ( oldestSon_01.isLeaf() ) { // must keep the best root node.
				rootNode.swap( 0, 1 ); // oldestSon inverted...
				oldestSon_01 = rootNode.getSon( 0 );
				oldestSon_02 = rootNode.getSon( 1 );
			}
			// The two root branch lengths merge into one edge, e.g. 0.3 and 0.5 become 0.8 on the
			// son that now hangs under the new root.
			if ( oldestSon_01.hasLength() ) { // move the length to the new root...
				if ( oldestSon_02.hasLength() )
					oldestSon_02.setLength( oldestSon_01.getLengthValue() + oldestSon_02.getLengthValue() );
				else
					oldestSon_02.setLength( oldestSon_01.getLengthValue() );
				oldestSon_01.deleteLength(); // remove the length on the new root.
			}
			// Both sons are detached from the old root before one is attached under the other.
			rootNode.removeSons();
			oldestSon_01.deleteFather(); // removeSons keeps the sons' father links.
			oldestSon_01.addSon( oldestSon_02 );
			tree.setRootNode( oldestSon_01 ); // make the modifify effective.
			// The leaf count should not change, but the dimension does because the root moved.
			tree.actualizeNumberOfLeaves(); // actualize the number of leaves(must be the same)
			tree.actualizeDimension(); // dimension must change.
			return true;
		} else
			return false;
	} // end method	
	
	public static Node getMonophyleticSubtreeThatContainsTheseSpecies( Node node, TaxonomicGroup specGroup ) {
		Node monophyleticSubtree = null;
		// The node must have exactly the group's leaf names: all of them and no others, going by
		// count. Unnamed leaves are not counted. The first match in depth-first son order is
		// returned, or null if there is none.
		if ( listOfLeavesNames( node ).containsAll( specGroup ) && listOfLeavesNames( node ).size() == specGroup.size() ) // if the actual group of plural 1 contains the group...
			monophyleticSubtree = node;
		else {
			for ( int i = 0; i < node.getNumberOfSons() && monophyleticSubtree == null; i++ )
				monophyleticSubtree = getMonophyleticSubtreeThatContainsTheseSpecies( node.getSon( i ), specGroup );
		}
		return monophyleticSubtree;
	}		
	
	public static Node getParaphyleticSubtreeThatContainsTheseSpecies( Node node, TaxonomicGroup specGroup ) {
		Node paraphyleticSubtree = null;
		// Sons are searched first; the node itself is returned only when its leaves include the
		// whole group and no son's do.
		for ( int i = 0; i < node.getNumberOfSons() && paraphyleticSubtree == null; i++ )
			paraphyleticSubtree = getParaphyleticSubtreeThatContainsTheseSpecies( node.getSon( i ), specGroup );
		if ( paraphyleticSubtree == null && listOfLeavesNames( node ).containsAll( specGroup ) ) // if the actual group of plural 1 contains the group...
			paraphyleticSubtree = node;
		return paraphyleticSubtree;
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : Tree modifications
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static void insertASubTreeToEachTreeInAList( List listOfTrees, Node newOS, TreePath nodeTreePath ) {
		for ( int i = 0; i < listOfTrees.size(); i++ ) {
			Tree tree = (Tree) listOfTrees.get( i );
			// Each tree gets its own clone, so no node is shared between trees.
			tree.insertNode( (Node) newOS.clone(), nodeTreePath );
		}
	}	
	
	public static void rerootEachTreeInAList( List listOfTrees, Node newOG ) throws NodeException {
		// newOG belongs to the first tree; every tree is rerooted at the node on the same path.
		TreePath path = ( (Tree) listOfTrees.get( 0 ) ).getTreePath( newOG );
		for ( int i = 0; i < listOfTrees.size(); i++ ) {
			Tree tree = (Tree) listOfTrees.get( i );
			// A NodeException stops the loop and leaves the earlier trees already rerooted.
			tree.newOutGroup( path );
		}
	}	
	
	public static void unrootEachTreeInAList( List listOfTrees ) {
		for ( int i = 0; i < listOfTrees.size(); i++ ) {
			Tree tree = (Tree) listOfTrees.get( i );
			// The return value is ignored, so trees that cannot be unrooted are left rooted.
			TreeTools.unroot( tree );
		}
	}	
	
	public static void unresolve( Node node ) {
		// The loop runs backwards, so grandchildren inserted at index i do not shift the sons
		// still to be visited. Each grandchild is inserted at i, which reverses their order. Only
		// one level is flattened.
		for ( int i = node.getNumberOfSons() - 1; i >= 0; i-- ) {
			Node son = node.getSon( i );
			if ( !son.isLeaf() ) {
				node.removeSon( son );
				for ( int j = 0; j < son.getNumberOfSons(); j++ )
					node.addSon( i, son.getSon( j ) );
			}
		}
		actualizeNumberOfLeavesDown( node );
		actualizeDimensionDown( node );
	}	
	
	/*
	 * this method transform the node in a polytomic subtree whose sons are all of its leaves.
	 */
	public static void deepUnresolve( Node node ) {
		// The leaves are collected before removeSons, because getLeaves walks the current sons.
		// Internal nodes are dropped together with their lengths and bootstraps.
		NodeList leaves = getLeaves( node );
		node.removeSons();
		for ( int i = 0; i < leaves.size(); i++ )
			node.addSon( (Node) leaves.get( i ) );
		actualizeNumberOfLeavesDown( node );
		actualizeDimensionDown( node );
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : INTERROGATION FONCTIONS
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static boolean isThisPathASonOf( List fPath, List sonPath ) {
		boolean breakPoint = true;
		if ( fPath.size() < sonPath.size() )
			breakPoint = false;
		// The size check has to come first: once breakPoint is false, && skips the get calls, so a
		// shorter fPath never gets indexed past its end. The result is true only when sonPath is a
		// prefix of fPath, e.g. [0,1] against [0,1,2].
		for ( int i = 0; i < sonPath.size(); i++ )
			breakPoint = breakPoint && sonPath.get( i ).equals( fPath.get( i ) );
		return breakPoint;
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : METHODES SUR LES SPECIMENS
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static void correctName( Node node, String problemCharacters ) {
		if ( node.hasName() ) {
			StringBuffer newName = new StringBuffer( node.getName() );
			// Deleting from the end keeps the unvisited indices valid, e.g. "a_b_" with "_"
			// becomes "ab".
			for ( int i = newName.length() - 1; i >= 0; i-- )
				if ( problemCharacters.indexOf( newName.charAt( i ) ) > -1 ) newName.deleteCharAt( i );
			node.setName( newName.toString() );
		}
	}	
	
	// correct the names of all sub-nodes, deleting problemmatic caracters of the argument String.
	public static void correctNames( Node node, String problemCharacters ) {
		correctName( node, problemCharacters );
		for ( int i = 0; i < node.getNumberOfSons(); i++ )
			correctNames( node.getSon( i ), problemCharacters );
	}	
	
	public static void correctNames( Tree tree, String problemCharacters ) {
		correctNames( tree.getRootNode(), problemCharacters );
	}	
	
	public static boolean checkLeavesNames( Tree tree, String wrongCharacters ) {
		TaxonomicGroup leavesNames = tree.listOfLeavesNames();
		for ( int i = 0; i < leavesNames.size(); i++ )
			if ( TextTools.indexOfFirstOf( (String) leavesNames.get( i ), wrongCharacters ) > -1 ) return false;
		return true;
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : RETOURNE DES LISTES DE NODES
	//----------------------------------------------------------------------------------------------------------------------
	
	public static NodeList getLeaves( Node node ) {
		NodeList roll = new NodeList( 10 );
		if ( node.isLeaf() )
			roll.add( node );
		else
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
				roll.addAll( getLeaves( node.getSon( i ) ) );
		return roll;
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : TRANSFORMATIONS DE NOMS
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static void truncLeavesNames( Node node, int lengthValue ) throws StringIndexOutOfBoundsException {
		// Checked at every level, so 0 or a negative value throws even for a single leaf. With 4,
		// "Homo_sapiens" becomes "Homo".
		if ( lengthValue <= 0 )
			throw new StringIndexOutOfBoundsException();
		else if ( node.isLeaf() ) {
			if ( node.getName().length() > lengthValue )
				node.setName( node.getName().substring( 0, lengthValue ) );
		} else
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
				TreeTools.truncLeavesNames( node.getSon( i ), lengthValue );
	}	
	
	public static void truncLeavesNames( Tree tree, int lengthValue ) throws StringIndexOutOfBoundsException {
		TreeTools.truncLeavesNames( tree.getRootNode(), lengthValue );
	}	
	
	public static Map loadTranslationMapFromFile( File file, int beginAt, char separator ) throws IOException {
		BufferedReader br = new BufferedReader( new FileReader( file ) );
		String nextLine = "";
		int i = 0;
		// The first beginAt lines are skipped raw. Later lines are read through
		// FileTools.getNextLine.
		while ( ( i < beginAt ) && ( nextLine != null ) ) { // loop 01 (reading the header).
			nextLine = br.readLine();
			i++;
		}
		// reading each lines.
		StringTokenizer stToken;
		Map table = new HashMap();
		nextLine = FileTools.getNextLine( br );
		while ( nextLine != null ) {
			// StringTokenizer merges consecutive separators and ignores leading and trailing ones,
			// so "a;;b" is still two tokens. Any other count aborts the whole load. A repeated key
			// keeps its last value.
			stToken = new StringTokenizer( nextLine, "" + separator );
			if ( stToken.countTokens() == 2 )
				table.put( stToken.nextToken(), stToken.nextToken() );
			else {
				br.close();
				throw new IOException( "Invalid number of rows in file " + file.getAbsolutePath() );
			}
			nextLine = FileTools.getNextLine( br );
		} // loop02(read files lines)
		br.close();
		return table;
	}	
	
	public static void translateNames( Node node, Map translationMap ) {
		// Internal node names are translated too. Names missing from the map are left unchanged.
		String goodName = (String) translationMap.get( node.getName() );
		if ( goodName != null ) // if the key exists...
			if ( !goodName.equals( node.getName() ) ) node.setName( goodName );
		for ( int i = 0; i < node.getNumberOfSons(); i++ )
			translateNames( node.getSon( i ), translationMap );
	}	
	
	public static void translateNames( Tree tree, Map translationMap ) {
		TreeTools.translateNames( tree.getRootNode(), translationMap );
	}	
	
	public static void translateLeavesNames( Node node, Map translationMap ) {
		if ( node.isLeaf() ) // if node leaf try to translate it's name.
		{
			String goodName = (String) translationMap.get( node.getName() );
			// test if the name change.
			if ( goodName != null ) // if the key exists...
				if ( !goodName.equals( node.getName() ) ) node.setName( goodName );
		}
		for ( int i = 0; i < node.getNumberOfSons(); i++ )
			translateLeavesNames( node.getSon( i ), translationMap );
	}	
	
	public static void translateLeavesNames( Tree tree, Map translationMap ) {
		TreeTools.translateLeavesNames( tree.getRootNode(), translationMap );
	}	
	
	public static Map reverseTranslation( Map map ) {
		Map reversedTableDelim = new HashMap();
		Iterator iter = map.keySet().iterator();
		Object key, value;
		while ( iter.hasNext() ) {
			key = iter.next();
			value = map.get( key );
			// If several keys share a value, only one survives, depending on HashMap iteration
			// order.
			reversedTableDelim.put( value, key );
		}
		return reversedTableDelim;
	}	
	
	public static boolean treeHasRepeatedLeavesNames( Tree tree ) {
		TaxonomicGroup list = tree.listOfLeavesNames();
		String[] array = ArrayOperators.repeatedELements( (String[]) list.toArray( new String[0] ) );
		return array.length != 0;
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : RECHERCHES
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static boolean subtreeContainsNodeName( Node node, String nodeName ) {
		boolean accumulator = false;
		if ( node.isLeaf() ) {
			// A leaf's name must be non-null here. An internal node's name is compared only when
			// it has one.
			if ( node.getName().equals( nodeName ) )
				return true;
			else
				return false;
		} else if ( node.hasName() && node.getName().equals( nodeName ) )
			return true;
		else
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
				if ( subtreeContainsNodeName( node.getSon( i ), nodeName ) ) return true;
		return accumulator;
	}	
	
	public static boolean treeContainsNodeName( Tree tree, String nodeName ) {
		return subtreeContainsNodeName( tree.getRootNode(), nodeName );
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : TEST DE PROPRIETES BOOLEENNES
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static boolean hasAtLeastOneLength( Node node ) {
		if ( node.isLeaf() ) return node.hasLength();
		// Index 0 holds this node's own length and index i holds son i-1, so the root's length
		// counts too.
		boolean[] boolArray = new boolean[node.getNumberOfSons() + 1];
		boolArray[0] = node.hasLength();
		for ( int i = 1; i < boolArray.length; i++ )
			boolArray[i] = TreeTools.hasAtLeastOneLength( node.getSon( i - 1 ) );
		return ArrayOperators.union( boolArray );
	}	
	
	public static boolean hasAtLeastOneLength( Tree tree ) {
		return TreeTools.hasAtLeastOneLength( tree.getRootNode() );
	}	
	
	/**
	 * Return <code>true</code> if the tree has at least one length value, ignoring the length of the root node itself.
	 */
	public static boolean hasAtLeastOneLengthIgnoreRoot( Tree tree ) {
		Node rootNode = tree.getRootNode();
		boolean[] booleanArray = new boolean[rootNode.getNumberOfSons()];
		for ( int i = 0; i < booleanArray.length; i++ )
			booleanArray[i] = TreeTools.hasAtLeastOneLength( rootNode.getSon( i ) );
		return ArrayOperators.union( booleanArray );
	}	
	
	/**
	 * Return <code>true</code> if the tree has at least one bootstrap value (excluding bootstrap values connected to the leaves).
	 */
	public static boolean hasAtLeastOneBootstrap( Node node ) {
		// Leaves never count, so only bootstraps on internal nodes make this true.
		if ( node.isLeaf() ) return false;
		boolean[] booleanArray = new boolean[node.getNumberOfSons() + 1];
		booleanArray[0] = node.hasBootstrap();
		for ( int i = 1; i < booleanArray.length; i++ )
			booleanArray[i] = hasAtLeastOneBootstrap( node.getSon( i - 1 ) );
		return ArrayOperators.union( booleanArray );
	}	
	
	public static boolean hasAtLeastOneBootstrap( Tree tree ) {
		return TreeTools.hasAtLeastOneBootstrap( tree.getRootNode() );
	}	
	
	public static boolean isMonophyletic( Node node, TaxonomicGroup specGroup ) {
		boolean isMonophyletic = false;
		ArrayList listOfLeaves = listOfLeavesNames( node );
		if ( listOfLeaves.containsAll( specGroup ) && listOfLeaves.size() == specGroup.size() ) // if the actual
			// group of plural 1
			// contains the group...
			isMonophyletic = true;
		else {
			for ( int i = 0; i < node.getNumberOfSons() && !isMonophyletic; i++ )
				isMonophyletic = isMonophyletic( node.getSon( i ), specGroup );
		}
		return isMonophyletic;
	}	
	
	public static boolean isLeaf( Node node ) {
		if ( node.getNumberOfSons() == 0 ) return true;
		return false;
	}	
	
	public static boolean isRoot( Node node ) {
		if ( node.getFather() == null )
			return true;
		else
			return false;
	}	
	
	public static boolean hasLengths( Node node ) {
		if ( node.isLeaf() ) return node.hasLength();
		boolean[] boolArray = new boolean[node.getNumberOfSons() + 1];
		boolArray[0] = node.hasLength();
		for ( int i = 1; i < boolArray.length; i++ )
			boolArray[i] = TreeTools.hasLengths( node.getSon( i - 1 ) );
		// Every node in the subtree, this one included, must have a length.
		return ArrayOperators.inter( boolArray );
	}	
	
	public static boolean hasBootstraps( Node node ) {
		if ( node.isLeaf() ) return false;
		boolean[] boolArray = new boolean[node.getNumberOfSons() + 1];
		boolArray[0] = node.hasBootstrap();
		for ( int i = 1; i < boolArray.length; i++ )
			boolArray[i] = ( hasBootstraps( node.getSon( i - 1 ) ) || node.getSon( i - 1 ).isLeaf() );
		return ArrayOperators.inter( boolArray );
	}	
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : RETOURNE DES VALEURS
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static int getNumberOfLeaves( Node node ) {
		if ( node.isLeaf() )
			return 1;
		else {
			int total = 0;
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
				total += TreeTools.getNumberOfLeaves( node.getSon( i ) );
			return total;
		}
	}	
	
	public static TaxonomicGroup listOfLeavesNames( Node node ) {
		TaxonomicGroup array = new TaxonomicGroup( 10 );
		if ( node.isLeaf() ) {
			// Unnamed leaves are skipped, so the size can be smaller than the leaf count.
			if ( node.hasName() ) array.add( node.getName() );
		} else
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
				array.addAll( TreeTools.listOfLeavesNames( node.getSon( i ) ) );
		return array;
	}	
	
	public static int getDimension( Node node ) {
		if ( node.isLeaf() )
			return 0;
		else {
			int max = 0;
			for ( int i = 0; i < node.getNumberOfSons(); i++ ) {
				int tmpValue = TreeTools.getDimension( node.getSon( i ) );
				if ( tmpValue > max ) max = tmpValue;
			}
			return max + 1;
		}
	}		
	
	//----------------------------------------------------------------------------------------------------------------------
	// Method : ACTUALISATEURS
	//----------------------------------------------------------------------------------------------------------------------	
	
	public static void actualizeNumberOfLeavesUp( Node node ) {
		if ( node.isLeaf() )
			node.setNumberOfLeaves( 1 );
		else {
			int accumulator = 0;
			for ( int i = 0; i < node.getNumberOfSons(); i++ ) {
				// Sons are updated before their counts are summed.
				TreeTools.actualizeNumberOfLeavesUp( node.getSon( i ) ); // call
				accumulator = accumulator + node.getSon( i ).getNumberOfLeaves(); // accumulating.
			}
			node.setNumberOfLeaves( accumulator );
		}
	}	
	
	// Actualize the dimension of the node and all of the subNodes.
	public static void actualizeDimensionUp( Node node ) {
		if ( node.isLeaf() )
			node.setDimension( 0 );
		else {
			int accumulator = 0;
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
			{
				TreeTools.actualizeDimensionUp( node.getSon( i ) ); // auto actualize.
				int higherValue = node.getSon( i ).getDimension();
				if ( higherValue > accumulator ) accumulator = higherValue;
			}
			node.setDimension( accumulator + 1 ); // actualisation after evaluation !!
		}
	}	
	
	public static void actualizeNumberOfLeavesDown( Node node ) {
		if ( node.isLeaf() )
			node.setNumberOfLeaves( 1 );
		else {
			int accumulator = 0;
			// The sons' counts are assumed correct already. Only this node and its fathers up to
			// the root are recomputed.
			for ( int i = 0; i < node.getNumberOfSons(); i++ )
				accumulator += node.getSon( i ).getNumberOfLeaves(); // accumulating.
			node.setNumberOfLeaves( accumulator );
		}
		if ( node.hasFather() ) TreeTools.actualizeNumberOfLeavesDown( node.getFather() ); // recallMethod-up
	}	
	
	public static void actualizeDimensionDown( Node node ) {
		if ( node.isLeaf() )
			node.setDimension( 0 );
		else {
			int accumulator = 0;
			for ( int i = 0; i < node.getNumberOfSons(); i++ ) {
				int higherValue = node.getSon( i ).getDimension();
				if ( higherValue > accumulator ) accumulator = higherValue;
			}
			node.setDimension( accumulator + 1 ); // actualisation after evaluation !!
		}
		if ( node.hasFather() ) TreeTools.actualizeDimensionDown( node.getFather() ); // recallMethod-up
	}	
	
	/* RANDOM */
	// =====================================================================================
	/** Randomize the order of the sons in the corresponding Tree/clade. */
	public static void randomizeDisplay( Node root ) {
		if ( root.isLeaf() )
			return;
		else
			for ( int i = 0; i < root.getNumberOfSons(); i++ )
				randomizeDisplay( root.getSon( i ) );
		// dont shuffle if one son.
		if ( root.getNumberOfSons() == 1 ) return;
		ListOperators.shuffle( root.getSons() );
	}
	// =====================================================================================
	/** Randomize the order of the sons in the corresponding Tree/clade. */
	public static void randomizeDisplay( Tree tree ) {
		TreeTools.randomizeDisplay( tree.getRootNode() );
	}
	
	/* helper methods for the parenthetical format. */
	private static boolean isLeaf( String text ) {
		// Any text without a comma counts as a leaf, so a single-son clade such as "(A)" is
		// treated as a leaf text.
		return ( text.indexOf( "," ) == -1 ) ? true : false;
	}
	private static String removeParenthesis( String text ) {
		String newText = text;
		// Only the first '(' and the last ')' are stripped, so nested clades stay whole for
		// extractElements.
		int begin = text.indexOf( "(" ) + 1;
		int end = text.lastIndexOf( ")" );
		if ( !isLeaf( text ) ) newText = text.substring( begin, end );
		return newText;
	}
	private static Vector extractElements( String text ) {
		Vector list = new Vector( 2, 1 );
		int counter = 0;
		int beginAt = 0;
		// split the text at the commas that are not inside parentheses.
		for ( int i = 0; i < text.length(); i++ ) {
			if ( text.charAt( i ) == '(' )
				counter++;
			else if ( text.charAt( i ) == ')' )
				counter--;
			else if ( ( counter == 0 ) && ( text.charAt( i ) == ',' ) ) // (>0) = sous_branche
			{
				list.addElement( text.substring( beginAt, i ).trim() );
				beginAt = i + 1;
			}
		} // add the part left over. Blanks around each part, as after the ", " that
		// nodeToParenthesis writes, are dropped.
		list.addElement( text.substring( beginAt ).trim() );
		return list;
	}
	private static Node analyseAttributs( Tree tree, String text ) throws NumberFormatException {
		Node node = tree.createNode();
		if ( !text.equals( "" ) ) {
			StringTokenizer attribut = new StringTokenizer( text, ":" );
			// One token without ':' is a bootstrap ("95"). One token with ':' is a length (":0.2",
			// since the leading delimiter is skipped). Two tokens are bootstrap then length
			// ("95:0.2"). An empty text gives a node with neither.
			if ( attribut.countTokens() == 1 ) {
				if ( text.indexOf( ":" ) > -1 )
					node.setLength( Double.parseDouble( attribut.nextToken() ) );
				else
					node.setBootstrap( Double.parseDouble( attribut.nextToken() ) );
			}
			if ( attribut.countTokens() == 2 ) {
				node.setBootstrap( Double.parseDouble( attribut.nextToken() ) );
				node.setLength( Double.parseDouble( attribut.nextToken() ) );
			}
		}
		return node;
	}
	/** return the Node by reading the Parenthetical Format and the Tree-Object parameters. */
	public static Node parenthesisToNode( Tree tree, String input ) throws NumberFormatException {
		// declarations
		Node node;
		String nodeName;
		String attributs;
		// find the attributes
		int begin;
		// A leaf's attributes start at its last ':', so "A:0.1" gives name "A" and length 0.1, and
		// a leaf bootstrap cannot be read. An internal node's attributes follow its last ')', as
		// in "(A,B)90:0.5".
		if ( isLeaf( input ) ) {
			begin = input.lastIndexOf( ":" );
			if ( begin == -1 ) begin = input.length();
		} else
			begin = input.lastIndexOf( ")" ) + 1;
		// The input must not end with the ';' added by treeToParenthesis. That ';' would be read
		// as an attribute, and parsing it as a number throws NumberFormatException.
		if ( begin < input.length() ) {
			attributs = input.substring( begin );
			nodeName = TreeTools.removeParenthesis( input.substring( 0, begin ) );
		} else {
			attributs = "";
			nodeName = TreeTools.removeParenthesis( input );
		}
		node = analyseAttributs( tree, attributs );
		if ( isLeaf( nodeName ) )
			// c'est une feuille
			node.setName( nodeName );
		else {
			Vector sousBranches = extractElements( nodeName );
			for ( int i = 0; i < sousBranches.size(); i++ )
				tree.addNode( node, TreeTools.parenthesisToNode( tree, (String) sousBranches.elementAt( i ) ) );
		}
		return node;
	}
	private static String writeAttributs( Node node ) {
		String attributs = "";
		// Attributes are written bootstrap first, then ":length", the order analyseAttributs reads
		// back.
		if ( node.hasBootstrap() ) attributs = attributs + node.getBootstrapValue();
		if ( node.hasLength() ) attributs = attributs + ":" + node.getLengthValue();
		return attributs;
	}
	public static String nodeToParenthesis( Node node ) {
		String retour = "(";
		if ( node.isLeaf() ) return node.getName() + TreeTools.writeAttributs( node );
		// The last son is written outside the loop so that it gets the closing ')' instead of a
		// trailing ", ".
		for ( int i = 0; i < node.getNumberOfSons() - 1; i++ ) {
			Node sousBranche = node.getSon( i );
			retour = retour + TreeTools.nodeToParenthesis( sousBranche ) + ", ";
		}
		Node sousBranche = node.getSon( node.getNumberOfSons() - 1 );
		retour = retour + TreeTools.nodeToParenthesis( sousBranche ) + ")";
		return retour + TreeTools.writeAttributs( node );
	}
	/** return the Tree (-> called Node) as parenthetical format */
	public static String treeToParenthesis( Tree tree ) {
		String parenthesis = TreeTools.nodeToParenthesis( tree.getRootNode() );
		return parenthesis + ";";
	}
	/**
	* Liste de nodes
	* récursive, cette methode liste le node et tous ses sous-nodes.
	*/
	public static List getListOfSubNodes(Node node){		
		List list = new ArrayList();
		// Preorder: each node comes before its sons.
		list.add(node); // maitre avant les enfants.	
		for (int i=0; i<node.getNumberOfSons(); i++)			
			list.addAll( getListOfSubNodes(node.getSon(i)) );			
		return list;
	} // end methode			
	
} // end class
