package bio.dendogram;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * Topology edits and questions on trees (bio.dendogram.Tree, Node, TreeTools).
 */
public class TreeTest {

    public static Tree parse(String newick) {
        Tree t = new Tree();
        t.setRootNode(TreeTools.parenthesisToNode(t, newick));
        return t;
    }

    static String str(Tree t) {
        return TreeTools.treeToParenthesis(t);
    }

    static TaxonomicGroup group(String... names) {
        return new TaxonomicGroup(Arrays.asList(names));
    }

    @Test
    public void insertsRemovesCutsMovesAndExchanges() throws Exception {
        Tree t = parse("((A:1,B:1):1,(C:1,D:1):1)");
        Node c = t.getRootNode().getSon(1).getSon(0);
        t.insertNode(c, t.createNode("E", true));
        assertEquals("((A:1.0, B:1.0):1.0, ((C:0.5, E):0.5, D:1.0):1.0);", str(t));

        t.removeNode(c.getFather().getSon(1));
        assertEquals("((A:1.0, B:1.0):1.0, (C:1.0, D:1.0):1.0);", str(t));

        Node cut = t.cutNode(t.getRootNode(), 0);
        assertEquals("(A:1.0, B:1.0):1.0", TreeTools.nodeToParenthesis(cut));
        assertEquals(2, t.getNumberOfLeaves());

        Tree m = parse("((A,B),(C,D))");
        Node a = m.getRootNode().getSon(0).getSon(0);
        m.moveNode(a, m.getRootNode().getSon(1).getSon(0));
        assertEquals("(B, (C, D, A));", str(m));

        Tree x = parse("((A,B),C)");
        x.exchangeSubtrees(x.getRootNode().getSon(1), parse("(D,E)").getRootNode());
        assertEquals("((A, B), (D, E));", str(x));
    }

    @Test
    public void removingALeafKeepsTheOrderOfTheOtherSons() {
        Tree t = parse("(A,(B,C),D)");
        t.removeNode(t.getRootNode().getSon(1).getSon(0));
        assertEquals("(A, C, D);", str(t));
    }

    @Test
    public void swapsSonsEitherWay() {
        Tree t = parse("(A,B,C)");
        t.getRootNode().swap(2, 0);
        assertEquals("(C, B, A);", str(t));
        TreePath root = new TreePath();
        t.swapAtNode(root, 0, 1);
        assertEquals("(B, C, A);", str(t));
    }

    @Test
    public void rerootsUnrootsUnresolvesAndRandomizes() throws Exception {
        Tree t = parse("((A:1,B:1):1,(C:1,D:1):1)");
        t.newOutGroup(t.getRootNode().getSon(0).getSon(0));
        assertEquals(4, t.getNumberOfLeaves());
        assertTrue(t.isMonophyletic(group("B", "C", "D")));
        assertEquals("A", t.getRootNode().getSon(1).getName());

        Tree u = parse("((A:1,B:1):0.3,C:0.5)");
        assertTrue(TreeTools.unroot(u));
        assertEquals("(A:1.0, B:1.0, C:0.8);", str(u));
        assertFalse(TreeTools.unroot(parse("(A,B)")));

        Tree r = parse("((A,B),(C,(D,E)))");
        TreeTools.unresolve(r.getRootNode());
        assertEquals("(B, A, (D, E), C);", str(r));
        TreeTools.deepUnresolve(r.getRootNode());
        assertEquals(5, r.getRootNode().getNumberOfSons());

        Tree big = parse("(A,B,C,D,E,F,G,H)");
        TreeTools.randomizeDisplay(big);
        assertTrue(group("A", "B", "C", "D", "E", "F", "G", "H").containsAll(big.listOfLeavesNames()));
        assertEquals(8, big.getRootNode().getNumberOfSons());
    }

    @Test
    public void setsAndDeletesLengthsBootstrapsAndInternalNames() {
        Tree t = parse("((A,B),C)");
        assertFalse(t.hasLengths());
        t.setLengthsOfTree(0.5);
        assertTrue(t.hasLengths());
        t.deleteLengthsOfTree();
        t.setLengthsOfTreeExceptRoot(1);
        assertFalse(t.getRootNode().hasLength());
        assertTrue(t.hasLengthsIgnoreRoot());
        t.setBootstrapsOfTree(90);
        assertTrue(t.hasBootstraps());
        t.deleteBootstrapsOfTree();
        assertFalse(TreeTools.hasAtLeastOneBootstrap(t));
        t.getRootNode().getSon(0).setName("AB");
        t.deleteInternalNodesNames();
        assertFalse(t.getRootNode().getSon(0).hasName());
        assertEquals("[A, B, C]", t.listOfLeavesNames().toString());
    }

    @Test
    public void answersMonophylyParaphylyAndNameQuestions() {
        Tree t = parse("((A,B),(C,(D,E)))");
        assertTrue(t.isMonophyletic(group("D", "E")));
        assertFalse(t.isMonophyletic(group("B", "C")));
        assertTrue(t.isParaphyletic(group("B", "C")));
        assertFalse(t.isParaphyletic(group("B", "Z")));
        assertSame(t.getRootNode().getSon(1), TreeTools.getMonophyleticSubtreeThatContainsTheseSpecies(t.getRootNode(), group("C", "D", "E")));

        Tree bad = parse("((A,B),A)");
        bad.getRootNode().getSon(0).getSon(0).setName("A(x)");
        assertFalse(TreeTools.checkLeavesNames(bad, "()"));
        TreeTools.correctNames(bad, "()");
        assertTrue(TreeTools.checkLeavesNames(bad, "()"));
        assertTrue(TreeTools.treeHasRepeatedLeavesNames(parse("((A,B),A)")));
        assertFalse(TreeTools.treeHasRepeatedLeavesNames(t));
        assertTrue(TreeTools.treeContainsNodeName(t, "E"));
    }

    @Test
    public void dimensionCountsTheLevels() {
        Tree t = parse("((A,B),(C,(D,E)))");
        assertEquals(3, TreeTools.getDimension(t.getRootNode()));
        t.actualizeDimension();
        assertEquals(3, t.getDimension());
        Node d = t.getRootNode().getSon(1).getSon(1).getSon(0);
        Tree.addNode(d, t.createNode(), 0);
        Tree.addNode(d, t.createNode(), 0);
        assertEquals(4, t.getDimension());
    }
}
