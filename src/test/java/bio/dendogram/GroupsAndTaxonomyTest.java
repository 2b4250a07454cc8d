/*
 * Builds a six-leaf tree with three named internal nodes and checks what GroupsManager derives
 * from those names: the groups, the outermost and innermost groups, the group depth and a tree
 * reduced to the outermost groups. A second test checks that bio.taxonomy Path values compare, cut
 * and extend as ancestor lists, and that a TaxonomicGroup accepts only strings and matches parts
 * of names.
 */
package bio.dendogram;

import static org.junit.Assert.*;

import bio.taxonomy.Path;

import java.util.Arrays;

import org.junit.Test;

/**
 * Taxonomic groups of a tree (GroupsManager) and bio.taxonomy paths and groups.
 */
public class GroupsAndTaxonomyTest {

    /**
     * Parsed as (((A,B),(C,D)),(E,F)): "Mammals" names the four-leaf clade, "Apes" its (A,B) son
     * and "Birds" the (E,F) clade, so Apes is the only group nested inside another.
     */
    static Tree grouped() {
        Tree t = TreeTest.parse("(((A,B),(C,D)),(E,F))");
        t.getRootNode().getSon(0).setName("Mammals");
        t.getRootNode().getSon(0).getSon(0).setName("Apes");
        t.getRootNode().getSon(1).setName("Birds");
        return t;
    }

    /**
     * Joins the node names with single spaces and trims the trailing space, so the expected values
     * read as plain text.
     */
    static String names(NodeList nodes) {
        StringBuilder sb = new StringBuilder();
        for (Object n : nodes) sb.append(((Node) n).getName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void findsGroupsLowerAndHigherGroupsAndTheGeneralTree() {
        Tree t = grouped();
        assertEquals("Mammals Apes Birds", names(GroupsManager.getGroups(t)));
        // The two lists differ only by the nested Apes: lower groups stop at the first named node
        // on each branch, while higher groups keep the deepest named node on each branch.
        assertEquals("Mammals Birds", names(GroupsManager.getLowerGroups(t.getRootNode())));
        assertEquals("Apes Birds", names(GroupsManager.getHigherGroups(t.getRootNode())));
        assertEquals(2, GroupsManager.dimGroup(t.getRootNode()));
        assertEquals(3, GroupsManager.dimGroup(TreeTest.parse("(A,(B,C))").getRootNode()));
        // Each outermost group becomes one leaf, giving two leaves at depth 1; the leaf count of 6
        // checked below shows the source tree is left as it was.
        Tree general = GroupsManager.getGeneralTree(t);
        assertEquals("(Mammals, Birds);", TreeTools.treeToParenthesis(general));
        assertEquals(2, general.getNumberOfLeaves());
        assertEquals(1, general.getDimension());
        assertEquals(6, t.getNumberOfLeaves());
        assertEquals("[Mammals, Birds]", GroupsManager.listOfGroupsNames(t).toString());
        assertEquals(2, GroupsManager.getNumberOfGroups(t.getRootNode()));
    }

    @Test
    public void taxonomyPathsAndGroups() {
        Path human = new Path(Arrays.asList("Eukaryota", "Metazoa", "Homo"));
        Path fly = new Path(Arrays.asList("Eukaryota", "Metazoa", "Drosophila"));
        // Both paths share their first two names, and the result prints with ';' between the
        // names.
        assertEquals("Eukaryota;Metazoa", human.getLastCommonAncestor(fly).toString());
        assertTrue(human.isASonOf(human.getAncestor(1)));
        assertFalse(human.isASonOf(fly));
        assertEquals("Eukaryota", human.getSubPath(1).toString());
        // A three-name path with three levels removed leaves an empty path, which prints as the
        // empty string.
        assertEquals("", human.getAncestor(3).toString());
        // The added name goes before Eukaryota, at the oldest end, while Homo stays the youngest.
        human.addFather("Life");
        assertEquals("Life", human.getOldest());
        assertEquals("Homo", human.getYoungest());

        bio.taxonomy.TaxonomicGroup g = new bio.taxonomy.TaxonomicGroup();
        assertTrue(g.add("Proteobacteria"));
        // The Integer is refused and add returns false, so only names are accepted.
        assertFalse(g.add(Integer.valueOf(3)));
        // "bacteria" is found inside "Proteobacteria", so contains matches on part of a name;
        // containsAll fails below because nothing matches "Archaea".
        assertTrue(g.contains("bacteria"));
        assertFalse(g.containsAll(Arrays.asList("bacteria", "Archaea")));
    }
}
