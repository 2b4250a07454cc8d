package bio.dendogram.xml;

import bio.dendogram.NodeException;
import bio.dendogram.TreeTools;
import bio.sequences.Alphabet;
import bio.sequences.BadCharException;
import bio.sequences.DefaultAlphabet;
import bio.sequences.SequenceContainer;
import bio.sequences.SequenceNotFoundException;
import bio.sequences.VectorSequenceContainer;
import bio.sequences.xml.XSequence;

import gnu.jtools.stats.table.Table;
import gnu.jtools.stats.table.TableRowNotFoundException;
import gnu.jtools.utils.attributes.Attribute;
import gnu.jtools.utils.attributes.AttributeNotFoundException;
import gnu.jtools.utils.attributes.AttributesMap;
import gnu.jtools.utils.attributes.BadAttributeNameException;
import gnu.jtools.utils.storage.CollectionTools;
import gnu.jtools.utils.storage.ReverseMap;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Static helpers that walk a subtree recursively. Every son is cast to XNode, so a plain Node
 * anywhere in the subtree throws ClassCastException.
 */
public class XTreeTools {
	
	/**
	 * Loads some sequences data into a subtree so that each leaf contains an XSequence object. The container should
	 * contain an entry for all the leaves of this subtree, in terms of names.
	 * @param root The root of the subtree.
	 * @param sequences
	 */
	public static void loadSequences(XNode root, SequenceContainer sequences) throws SequenceNotFoundException {
		// Leaves are matched to sequences by name. A missing name throws, and leaves visited
		// earlier keep their new attributes. The stored sequence is neither name- nor
		// value-editable.
		if (root.isLeaf()) {
			XSequence seq = new XSequence(sequences.getSequence(root.getName())); // this way we make a new XSequence, that we can modify.
			root.setAttribute("Sequence", seq, false, false);
			// The sequence's own attributes are also copied onto the leaf node.
			if (seq.getClass()==XSequence.class) root.getAttributes().putAll(seq.getAttributes());
		}
		else {
			for (int i=0; i<root.getNumberOfSons(); i++) loadSequences((XNode) root.getSon(i), sequences);
		}
	}
	
	/**
	 * Loads some sequences data into an XTree so that each leaf contains an XSequence object. The container should
	 * contain an entry for all the leaves of this tree, in terms of names.
	 * @param tree An XTree
	 * @param sequences
	 */
	public static void loadSequences(XTree tree, SequenceContainer sequences) throws SequenceNotFoundException {
		loadSequences((XNode) tree.getRootNode(), sequences);
	}
	
	
	public static XSequence getSequence(XNode node) throws BadCharException {
		Object o = node.getAttribute("Sequence");
		if (o==null) return null;
		XSequence seq=null;
		// When the stored value already is an XSequence, the object held by the node is returned
		// and its attributes are changed in place. Any other value is rebuilt from its text, which
		// may throw BadCharException.
		try {
			seq = (XSequence) o;
		} catch(ClassCastException e) { // there was no XSequence associated to the node, but a simple sequence. So we make an XSeq.
			seq = new XSequence(node.getName(), o.toString(), new DefaultAlphabet());
		}
		// we put all the node's attributes in the sequence.
		// in the sequence, the attributes map is a clone of that of the node, except for the sequence (this avoids having a recursive loop).
		AttributesMap attributes = new AttributesMap(node.getAttributes());
		attributes.remove("Sequence");
		seq.getAttributes().putAll(attributes);
		return seq;
	}
	
	/**
	 * Gets a list of the sequences that appear in this tree. Non-leaf node with an attribute for a sequence
	 * will also appear, which is not the case with leaves for which there is no such attribute.
	 * @return A list (ArrayList) of XSequences.
	 */
	public static ArrayList getListOfSequences(XNode node) throws NullPointerException, BadCharException {
		// Pre-order: a node's sequence comes before those of its sons, e.g. root, first son's
		// subtree, second son's subtree.
		ArrayList result = new ArrayList();
		XSequence seq = getSequence(node);
		if (seq!=null) result.add(seq);
		for (int i=0; i<node.getNumberOfSons(); i++) result.addAll(getListOfSequences((XNode) node.getSon(i)));
		return result;
	}
	
	/**
	 * Gets a SequenceContainer containing all the sequences from the tree.
	 * @param tree
	 * @param alphabet an Alphabet
	 * @return A SequenceContainer of XSequences.
	 * @see #getListOfSequences(XNode)
	 */
	public static SequenceContainer getSequenceContainer(XTree tree, Alphabet alphabet) throws Exception {
		return new VectorSequenceContainer(getListOfSequences((XNode) tree.getRootNode()), alphabet);
	}
	
	/**
	 * Gets a SequenceContainer containing all the sequences from the subtree below this node.
	 * @param node
	 * @param alphabet an Alphabet
	 * @return A SequenceContainer of XSequences.
	 * @see #getListOfSequences(XNode)
	 */
	public static SequenceContainer getSequenceContainer(XNode node, Alphabet alphabet) throws Exception {
		return new VectorSequenceContainer(getListOfSequences(node), alphabet);
	}
	
	/**
	 * The map is read from column name to attribute name. With only_leaves, inner nodes are never
	 * written. Otherwise recursion stops at the first named node, so its descendants are not
	 * visited. Non-null cells are stored as editable strings. A missing row throws after earlier
	 * nodes were already updated.
	 */
	public static void loadAttributesFromTable(XNode node, Table table, ReverseMap map, boolean only_leaves) throws TableRowNotFoundException {
		if (only_leaves) {
			if (node.isLeaf()) {
				List row = table.getRow(node.getName());
				for (int i=0; i<row.size();i++) {
					Object key = map.getKey(table.getColumnName(i));
					if (key!=null) {
						Object o = row.get(i);
						if (o!=null) node.attributes.put(key.toString(), o.toString(), true, true);
					}
				}
			}
			else for (int i=0; i<node.getNumberOfSons(); i++) loadAttributesFromTable((XNode) node.getSon(i), table, map, only_leaves);
		}
		else {
			if (node.hasName()) {
				List row = table.getRow(node.getName());
				for (int i=0; i<row.size();i++) {
					Object key = map.getKey(table.getColumnName(i));
					if (key!=null) {
						Object o = row.get(i);
						if (o!=null) node.attributes.put(key.toString(), o.toString(), true, true);
					}
				}
			}
			else for (int i=0; i<node.getNumberOfSons(); i++) loadAttributesFromTable((XNode) node.getSon(i), table, map, only_leaves);
		}
	}
	
	/**
	 * The reverse of loadAttributesFromTable, with the map read from column name to attribute name
	 * and the same visiting rule. A mapped attribute missing at a node throws, and cells written
	 * before stay written.
	 */
	public static void writeAttributesToTable(XNode node, Table table, ReverseMap map, boolean only_leaves) throws TableRowNotFoundException, AttributeNotFoundException {
		if (only_leaves) {
			if (node.isLeaf()) {
				int index = table.getRowIndex(node.getName());
				String[] names = table.getColumnNames();
				for (int i=0; i<names.length; i++) {
					Object nodeAttKey = map.getKey(names[i]);
					if (nodeAttKey!=null) {
						Object o = node.getAttribute(nodeAttKey.toString());
						if (o!=null) table.setCell(index, i, o);
						else throw new AttributeNotFoundException(names[i], "Attribute "+nodeAttKey+" not found in node "+node.getName()+".");
					}
				}
			}
			else for (int i=0; i<node.getNumberOfSons(); i++) writeAttributesToTable((XNode) node.getSon(i), table, map, only_leaves);
		}
		else {
			if (node.hasName()) {
				int index = table.getRowIndex(node.getName());
				String[] names = table.getColumnNames();
				for (int i=0; i<names.length; i++) {
					Object nodeAttKey = map.getKey(names[i]);
					if (nodeAttKey!=null) {
						Object o = node.getAttribute(nodeAttKey.toString());
						if (o!=null) table.setCell(index, i, o);
						else throw new AttributeNotFoundException(names[i], "Attribute "+nodeAttKey+" not found in node "+node.getName()+".");
					}
				}
			}
			else for (int i=0; i<node.getNumberOfSons(); i++) writeAttributesToTable((XNode) node.getSon(i), table, map, only_leaves);
		}
	}
	
	public static Set getAvailableTags(XNode node, boolean includeStandardTags) {
		HashSet result = new HashSet();
		ArrayList tags = new ArrayList(Arrays.asList(node.getAttributes().getNames()));
		int i;
		// The loop runs only when standard tags are excluded. It goes backwards so that remove(i)
		// never shifts an index not yet visited.
		for (i=tags.size()-1; !includeStandardTags && i>=0; i--) {
			if (tags.get(i).toString().equals(XNode.NODE_NAME)) tags.remove(i);
			else if (tags.get(i).toString().equals(XNode.NODE_LENGTH)) tags.remove(i);
			else if (tags.get(i).toString().equals(XNode.NODE_BOOTSTRAP)) tags.remove(i);
		}
		
		result.addAll(tags);
		// The result is the union over the whole subtree, each tag once.
		for (i=0; i<node.getNumberOfSons(); i++) result.addAll(getAvailableTags((XNode) node.getSon(i), includeStandardTags));
		return result;
	}
	
	public static Set getAvailableTags(XTree tree, boolean includeStandardTags) {
		return getAvailableTags((XNode) tree.getRootNode(), includeStandardTags);
	}
	
	
	
	public static boolean nodeHasNonStandardAttributes(XNode node) {
		// getAvailableTags recurses, so this looks at tags of every node below node, not just node
		// itself.
		Set availTags = getAvailableTags(node, false);
		if (!node.isLeaf()) availTags.remove(XNode.NODE_NAME);
		availTags.remove(XNode.NODE_LENGTH);
		availTags.remove(XNode.NODE_BOOTSTRAP);
		return (availTags.size()>0);
	}
	
	public static boolean subtreeHasNonStandardAttributes(XNode node) {
		boolean hasTags = nodeHasNonStandardAttributes(node);
		// The || stops recursing once a subtree with such tags is found.
		for (int i=0; i<node.getNumberOfSons(); i++) hasTags = hasTags || subtreeHasNonStandardAttributes((XNode) node.getSon(i));
		return hasTags;
	}
	
	public static boolean treeHasNonStandardAttributes(XTree tree) {
		return subtreeHasNonStandardAttributes((XNode) tree.getRootNode());
	}
	
	/**
	 * Counts edges whose father and son states differ by equals. The root is skipped because it
	 * has no father. E.g. root A with sons A and C gives 1. Every node needs the attribute, and
	 * note "1" and Integer 1 differ.
	 */
	public static int getParsimonyScoreKnowingAncestralStates(XNode root, String charId) throws AttributeNotFoundException {
		List subNodes = TreeTools.getListOfSubNodes(root);
		subNodes.remove(root);
		int result = 0;
		XNode node;
		for (Iterator iterator = subNodes.iterator(); iterator.hasNext(); )
		{
			node = (XNode) iterator.next();
			XNode father = (XNode) node.getFather();
			Object father_state_char = father.getAttribute(charId);
			if (father_state_char == null) throw new AttributeNotFoundException(charId, "Character not found in node "+father.getName()+"(Id="+father.getId()+").");
			Object node_state_char = node.getAttribute(charId);
			if (node_state_char == null) throw new AttributeNotFoundException(charId, "Character not found in node "+node.getName()+"(Id="+node.getId()+").");
			if (!father_state_char.equals(node_state_char)) result++;
		}
		return result;
	}
	
	public static int getParsimonyScoreKnowingAncestralStates(XTree tree, String charId) throws AttributeNotFoundException {
		return getParsimonyScoreKnowingAncestralStates((XNode) tree.getRootNode(),charId);
	}
	
	/**
	 * First pass of the parsimony inference: computes for each node of the subtree the set of candidate states of a
	 * character, and stores it in the given map.
	 * @param root
	 * @param charId The attribute name of the character.
	 * @param assignment Map from each node to its set of candidate states, filled by this call.
	 * @return The set of candidate states at <code>root</code>.
	 * @throws NodeException
	 */
	public static Collection computeAncestralStatesUsingParsimonyFirstPass(XNode root, String charId, Map assignment) throws NodeException,AttributeNotFoundException {
		// Fitch-style pass, filled bottom-up. A leaf's set is its own state, so a leaf without the
		// attribute contributes null. An inner node gets the intersection of its sons' sets, or
		// their union if that is empty: {A} and {C} give {A, C}, then {A, C} and {C} give {C}.
		// Every inner node needs at least two sons.
		Collection results;
		if (root.isLeaf()) 
		{
			results = new HashSet();
			results.add(root.getAttribute(charId));
		}
		else {
			int nSons = root.getNumberOfSons();
			if (nSons < 2) throw new NodeException(root, "Node with less than 2 sons.");
			Collection[] child_results = new Collection[nSons];
			child_results[0] = computeAncestralStatesUsingParsimonyFirstPass((XNode) root.getSon(0),charId, assignment);
			child_results[1] = computeAncestralStatesUsingParsimonyFirstPass((XNode) root.getSon(1),charId, assignment);
			results = CollectionTools.getIntersection(child_results[0], child_results[1]);
			int i;
			for (i=2; i<nSons; i++) {
				child_results[i] = computeAncestralStatesUsingParsimonyFirstPass((XNode) root.getSon(i), charId, assignment);
				results = CollectionTools.getIntersection(results, child_results[i]);
			}
			if (results.isEmpty()) //The intersection is empty
			{
				//Take union
				results = CollectionTools.getUnion(child_results[0],child_results[1]);
				for (i=2; i<nSons; i++) results = CollectionTools.getUnion(results, child_results[i]);
			}
		}
		assignment.put(root, results);
		return results;
	}
	
	/**
	 * Computes the ancestral states (and doesn't compute the parsimony scores) by reading the assignment table that has
	 * been previously computed using the first pass for this character. When several states remain possible at a node,
	 * the user is asked to pick one.
	 * After this call, the attribute <code>charId</code> is set at each node.
	 * @param root
	 * @param charId
	 * @param assignment Obtained from the first pass.
	 * @param component Parent component of the dialog.
	 */
	public static void computeAncestralStatesUsingParsimonySecondPassInteractive(XNode root, String charId, Map assignment, Component component) throws AttributeNotFoundException {
		// Top-down, so a node is set before its sons. The assignment must hold an entry for every
		// node of this subtree, as filled by the first pass on the same root.
		Collection set = (Collection) assignment.get(root);
		String value;
		if (set.size() == 1)
		{
			Iterator iter = set.iterator();
			value = new String(iter.next().toString());
		}
		else
		{
			// the state already chosen at the father, set before its sons
			Object father_value = root.hasFather() ? ((XNode) root.getFather()).getAttribute(charId) : null;
			if( set.contains(father_value) )
			{
				value = new String(father_value.toString());
			}
			else
			{
				Object[] possibleValues = set.toArray();
				int selected_value_index = JOptionPane.showOptionDialog(component, "Several ancestral states are possible in node "+root.getName()+"(id="+root.getId()+"), pick one","Ancestral States",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues[0]);
				// Closing the dialog without a choice takes the state it proposed first.
				value = new String( possibleValues[Math.max(selected_value_index, 0)].toString() );
			}
		}
		// Stored as a String from toString, with both name and value editable.
		root.setAttribute( new Attribute(charId, value, true, true, String.class) );
		for (int i=0; i<root.getNumberOfSons(); i++) computeAncestralStatesUsingParsimonySecondPassInteractive((XNode) root.getSon(i), charId, assignment, component);
	}
	
	/**
	 * Computes the ancestral states (and doesn't compute the parsimony scores). Does not need previous knowledge of a Map
	 * containing the assignments. The attribute <code>charId</code> is set at an inner node only if a single state
	 * is found in its subtree.
	 * @param root
	 * @param charId
	 * @return The set of states found in the subtree.
	 */
	public static Collection computeNonAmbiguousAncestralStates(XNode root, String charId) throws NodeException,AttributeNotFoundException
	{
		// Bottom-up union of leaf states. An inner node gets the attribute only when its whole
		// subtree shows one state: leaves A, A set A; leaves A, C set nothing. The value keeps its
		// original type rather than being converted to a String.
		Collection results;
		
		if(root.isLeaf())
		{
			results = new HashSet();
			results.add(root.getAttribute(charId));
		}
		else
		{
			int nSons = root.getNumberOfSons();
			if (nSons < 2) throw new NodeException(root, "Node with less than 2 sons.");
			Collection[] child_results = new Collection[nSons];
			child_results[0] = computeNonAmbiguousAncestralStates((XNode) root.getSon(0), charId);
			child_results[1] = computeNonAmbiguousAncestralStates((XNode) root.getSon(1), charId);
			results = CollectionTools.getUnion(child_results[0], child_results[1]); // if there should be only one state, it should appear in both sons.
			for(int i=2; i<nSons; i++)
			{
				child_results[i] = computeNonAmbiguousAncestralStates((XNode) root.getSon(i), charId);
				results = CollectionTools.getUnion(results, child_results[i]);
			}
			if(results.size()==1)
			{
				Object value = results.iterator().next();
				root.setAttribute( charId, value, true, true);
			}
		}
		return results;
	}
	
	
	
	public static void setAttributeToAllSubtrees(XNode root, Attribute a) {
		root.getAttributes().put(a);
		// Each son receives a clone of the Attribute passed to its father, so nodes never hold the
		// same Attribute object.
		for (int i=0; i<root.getNumberOfSons(); i++) setAttributeToAllSubtrees((XNode) root.getSon(i), (Attribute) a.clone());
	}
	
	public static void setAttributeToAllSubtrees(XTree root, Attribute a) {
		setAttributeToAllSubtrees((XNode) root.getRootNode(), a);
	}
	
	public static void setAttributeToAllSubtrees(XNode root, String name, Object value) {
		root.getAttributes().put(name, value);
		// The same value object is handed to every node.
		for (int i=0; i<root.getNumberOfSons(); i++) setAttributeToAllSubtrees((XNode) root.getSon(i), name, value);
	}
	
	public static void setAttributeToAllSubtrees(XTree root, String name, Object value) {
		setAttributeToAllSubtrees((XNode) root.getRootNode(), name, value);
	}
	
	public static void setAttributeNameEditableToAllSubtrees(XNode root, String name, boolean editable) {
		root.setAttributeNameEditable(name, editable);
		for (int i=0; i<root.getNumberOfSons(); i++) setAttributeNameEditableToAllSubtrees((XNode) root.getSon(i), name, editable);
	}
	
	
	public static void setAttributeNameEditableToAllSubtrees(XTree root, String name, boolean editable) {
		setAttributeNameEditableToAllSubtrees((XNode) root.getRootNode(), name, editable);
	}
	
	public static void setAttributeValueEditableToAllSubtrees(XNode root, String name, boolean editable) {
		root.setAttributeValueEditable(name, editable);
		for (int i=0; i<root.getNumberOfSons(); i++) setAttributeValueEditableToAllSubtrees((XNode) root.getSon(i), name, editable);
	}
	
	
	public static void setAttributeValueEditableToAllSubtrees(XTree root, String name, boolean editable) {
		setAttributeValueEditableToAllSubtrees((XNode) root.getRootNode(), name, editable);
	}
	
	public static void setAttributeToAllSubtrees(XNode root, String name, Object value, boolean nameEditable, boolean valueEditable) {
		root.getAttributes().put(name, value, nameEditable, valueEditable);
		for (int i=0; i<root.getNumberOfSons(); i++) setAttributeToAllSubtrees((XNode) root.getSon(i), name, value, nameEditable, valueEditable);
	}
	
	public static void setAttributeToAllSubtrees(XTree root, String name, Object value, boolean nameEditable, boolean valueEditable) {
		setAttributeToAllSubtrees((XNode) root.getRootNode(), name, value, nameEditable, valueEditable);
	}
	
	public static boolean hasAttributeForEachSubtree(XNode root, String name) {
		boolean result = root.hasAttribute(name);
		// The &= does not short-circuit, so every node is visited even after a miss.
		for (int i=0; i<root.getNumberOfSons(); i++) result &= hasAttributeForEachSubtree((XNode) root.getSon(i), name);
		return result;
	}
	
	public static boolean hasAttributeForEachSubtree(XTree root, String name) {
		return hasAttributeForEachSubtree((XNode) root.getRootNode(), name);
	}
	
	public static void removeAttributeFromAllSubtrees(XTree root, String name) {
		removeAttributeFromAllSubtrees((XNode) root.getRootNode(), name);
	}
	
	public static void removeAttributeFromAllSubtrees(XNode root, String name) {
		if (root.hasAttribute(name)) root.getAttributes().remove(name);
		for (int i=0; i<root.getNumberOfSons(); i++) removeAttributeFromAllSubtrees((XNode) root.getSon(i), name);
	}
	
	public static void removeAttributeFromAllSubtrees(XTree root, Attribute a) {
		removeAttributeFromAllSubtrees((XNode) root.getRootNode(), a);
	}
	
	public static void removeAttributeFromAllSubtrees(XNode root, Attribute a) {
		if (root.hasAttribute(a.getName())) root.getAttributes().remove(a);
		for (int i=0; i<root.getNumberOfSons(); i++) removeAttributeFromAllSubtrees((XNode) root.getSon(i), a);
	}
	
	/**
	 * Pre-order copy under a new name, made editable. Nodes without the source are skipped but
	 * their sons are still visited. A node already having targetName throws, while nodes visited
	 * earlier keep their copy.
	 */
	public static void copyAttributeForAllSubtrees(XNode root, String sourceName, String targetName) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException, BadAttributeNameException {
		if (root.hasAttribute(sourceName)) {
			if (root.hasAttribute(targetName)) throw new BadAttributeNameException(targetName, "An attribute with this name already exists at node "+root.getId());
			Attribute a = (Attribute) root.attributes.getAttribute(sourceName).deepClone();
			a.setName(targetName);
			a.setNameEditable(true);
			a.setValueEditable(true);
			root.setAttribute(a);
		}
		for (int i=0; i<root.getNumberOfSons(); i++) copyAttributeForAllSubtrees((XNode) root.getSon(i), sourceName, targetName);
	}
	
	/**
	 * Renames the Attribute object in place. Same visiting and throwing rule as
	 * copyAttributeForAllSubtrees, so earlier renames remain after a throw.
	 */
	public static void renameAttributeForAllSubtrees(XNode root, String oldName, String newName) throws BadAttributeNameException {
		if (root.hasAttribute(oldName)) {
			if (root.hasAttribute(newName)) throw new BadAttributeNameException(newName, "An attribute with this name already exists at node "+root.getId());
			root.attributes.getAttribute(oldName).setName(newName);
		}
		for (int i=0; i<root.getNumberOfSons(); i++) renameAttributeForAllSubtrees((XNode) root.getSon(i), oldName, newName);
	}
	
	
	
}
