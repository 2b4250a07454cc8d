/*
 * Tests that edit trees parsed from Newick text and then check the tree written back as text, its
 * leaf count or its depth. The static helpers are shared with the other test classes: parse builds
 * a Tree, node finds a node by name, and distance sums branch lengths between two nodes.
 * rerootKeepsDistances uses distance to check every reroot: it takes all pairwise distances before
 * the call and compares them again afterwards. Together they cover rerooting with lengths on the
 * root, lengths missing on the outgroup or on its ancestors, and an outgroup already under the
 * root.
 */
package bio.dendogram;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * Topology edits and questions on trees (bio.dendogram.Tree, Node, TreeTools).
 */
public class TreeTest {

    /**
     * The tree is passed to parenthesisToNode along with the text, and the returned node becomes
     * the root.
     */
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

    /**
     * Depth-first and preorder: the first node with the name wins, so with repeated names the one
     * met first is returned, and null comes back when no node has the name.
     */
    static Node node(Node n, String name) {
        if (name.equals(n.getName())) return n;
        for (int i = 0; i < n.getNumberOfSons(); i++) {
            Node found = node(n.getSon(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** The length of the path between the two named nodes. */
    static double distance(Tree t, String a, String b) {
        // Keyed by identity so that every node object gets its own entry; the value is the length
        // summed from node a up to that ancestor.
        java.util.Map<Node, Double> fromA = new java.util.IdentityHashMap<Node, Double>();
        double d = 0;
        // Each node stores the length of the branch above it, so d is stored for a node before
        // that node's own length is added; nodes without a length count as 0.
        for (Node n = node(t.getRootNode(), a); n != null; n = n.getFather()) {
            fromA.put(n, d);
            if (n.hasLength()) d += n.getLengthValue();
        }
        d = 0;
        // Walks up from b until it meets the first ancestor of a, the lowest common ancestor.
        // There is no exit test, so both names must exist in the tree. Example on
        // (((A:1,B:2):3,C:4):5,D:6): from A the ancestors hold 0, 1, 4 and 9 at the root; from D,
        // 6 is added and the root holds 9, giving 15.
        for (Node n = node(t.getRootNode(), b); ; n = n.getFather()) {
            if (fromA.containsKey(n)) return d + fromA.get(n);
            if (n.hasLength()) d += n.getLengthValue();
        }
    }

    /**
     * Reroots on the outgroup and checks that it hangs under the new root and that no distance
     * between the named nodes changed; returns the NodeException of a missing length, if any.
     */
    static NodeException rerootKeepsDistances(Tree t, String outGroup, String... names) {
        // All distances are taken before rerooting, because newOutGroup changes the nodes these
        // distances are walked along.
        double[][] before = new double[names.length][names.length];
        for (int i = 0; i < names.length; i++)
            for (int j = 0; j < names.length; j++) before[i][j] = distance(t, names[i], names[j]);
        Node og = node(t.getRootNode(), outGroup);
        NodeException missing = null;
        try {
            // The exception is kept rather than thrown, so the tree is still checked after a
            // reroot that reported a missing length.
            t.newOutGroup(og);
        } catch (NodeException e) {
            missing = e;
        }
        // The new root has no father, and the outgroup hangs directly under it.
        assertNull(t.getRootNode().getFather());
        assertSame(t.getRootNode(), og.getFather());
        for (int i = 0; i < names.length; i++)
            for (int j = 0; j < names.length; j++)
                assertEquals(names[i] + "-" + names[j], before[i][j], distance(t, names[i], names[j]), 1e-9);
        return missing;
    }

    /** T1 of the issue: ((A:1,B:2)X:0.5,(C:3,D:4)Y:1.5,E:2)R. */
    static Tree t1() {
        // The text has no internal names, so X, Y and R are set after parsing for node and
        // distance to find them.
        Tree t = parse("((A:1,B:2):0.5,(C:3,D:4):1.5,E:2)");
        t.getRootNode().setName("R");
        t.getRootNode().getSon(0).setName("X");
        t.getRootNode().getSon(1).setName("Y");
        return t;
    }

    @Test
    public void insertsRemovesCutsMovesAndExchanges() throws Exception {
        Tree t = parse("((A:1,B:1):1,(C:1,D:1):1)");
        Node c = t.getRootNode().getSon(1).getSon(0);
        // The expected text shows a new father put above C, with C's length of 1 split into 0.5
        // below and 0.5 above, and E as its sibling with no length.
        t.insertNode(c, t.createNode("E", true));
        assertEquals("((A:1.0, B:1.0):1.0, ((C:0.5, E):0.5, D:1.0):1.0);", str(t));

        // Removing E leaves its father with one son; the expected text shows that father removed
        // and C's two halves joined back into 1.0.
        t.removeNode(c.getFather().getSon(1));
        assertEquals("((A:1.0, B:1.0):1.0, (C:1.0, D:1.0):1.0);", str(t));

        // The cut subtree keeps its own length of 1.0, and the tree keeps the two leaves of the
        // other side.
        Node cut = t.cutNode(t.getRootNode(), 0);
        assertEquals("(A:1.0, B:1.0):1.0", TreeTools.nodeToParenthesis(cut));
        assertEquals(2, t.getNumberOfLeaves());

        Tree m = parse("((A,B),(C,D))");
        Node a = m.getRootNode().getSon(0).getSon(0);
        // A ends up beside C and D, and its former father, left with only B, is replaced by B.
        m.moveNode(a, m.getRootNode().getSon(1).getSon(0));
        assertEquals("(B, (C, D, A));", str(m));

        Tree h = parse("((A:1,B:1):1,C:1)");
        Node newSon = h.createNode("H", false);
        newSon.setLength(1);
        // The empty path points at the root: a new root is made above it, and H's length of 1 is
        // shared as 0.5 on H and 0.5 on the old root.
        h.insertNode(newSon, new TreePath());
        assertEquals("(H:0.5, ((A:1.0, B:1.0):1.0, C:1.0):0.5);", str(h));

        java.util.List<Tree> copies = Arrays.asList(parse("((A,B),(C,D))"), parse("((A,B),(C,D))"));
        // Path [0, 1] is son 1 of the root's son 0, which is leaf B in both copies; G is inserted
        // as B's sibling in each tree.
        TreePath path = new TreePath();
        path.add(0);
        path.add(1);
        TreeTools.insertASubTreeToEachTreeInAList(copies, h.createNode("G", false), path);
        assertEquals("((A, (B, G)), (C, D));", str(copies.get(0)));
        assertEquals(str(copies.get(0)), str(copies.get(1)));

        Tree x = parse("((A,B),C)");
        x.exchangeSubtrees(x.getRootNode().getSon(1), parse("(D,E)").getRootNode());
        assertEquals("((A, B), (D, E));", str(x));
    }

    @Test
    public void removingALeafKeepsTheOrderOfTheOtherSons() {
        Tree t = parse("(A,(B,C),D)");
        // B's father is left with only C and is dissolved; C takes its place at index 1, so A and
        // D keep their order.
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
        // Swapping an index with itself changes nothing, and the path object is still empty
        // afterwards, so swapAtNode does not use it up.
        t.swapAtNode(root, 1, 1);
        assertEquals("(B, C, A);", str(t));
        assertEquals("", root.toString());
    }

    @Test
    public void rerootsUnrootsUnresolvesAndRandomizes() throws Exception {
        Tree t = parse("((A:1,B:1):1,(C:1,D:1):1)");
        // After rerooting on A, B, C and D form one clade and A is the root's second son.
        t.newOutGroup(t.getRootNode().getSon(0).getSon(0));
        assertEquals(4, t.getNumberOfLeaves());
        assertTrue(t.isMonophyletic(group("B", "C", "D")));
        assertEquals("A", t.getRootNode().getSon(1).getName());

        assertNull(rerootKeepsDistances(t1(), "C", "A", "B", "C", "D", "E", "R"));
        Tree deep = parse("(((A:1,B:2):3,C:4):5,D:6)");
        deep.getRootNode().setName("R");
        assertNull(rerootKeepsDistances(deep, "A", "A", "B", "C", "D"));
        assertEquals(15, distance(deep, "A", "D"), 1e-9);
        Tree onRootSon = t1();
        assertNull(rerootKeepsDistances(onRootSon, "E", "A", "B", "C", "D", "E", "R"));
        // A length on the root lies on no path between leaves.
        String withRootLength = "((A:1,B:2):1,(C:1.5,(D:0.5,E:0.7):0.3):2):0.25";
        // The 0.25 lies above the root, so it takes no part in the distances compared in the loop
        // below.
        assertEquals(0.25, parse(withRootLength).getRootNode().getLengthValue(), 0);
        for (String og : new String[] { "A", "E" })
            assertNull(rerootKeepsDistances(parse(withRootLength), og, "A", "B", "C", "D", "E"));
        Tree rootSonWithRootLength = t1();
        rootSonWithRootLength.getRootNode().setLength(0.25);
        // E, the outgroup, has no length here while the root has one, and the reroot still throws
        // nothing.
        node(rootSonWithRootLength.getRootNode(), "E").deleteLength();
        assertNull(rerootKeepsDistances(rootSonWithRootLength, "E", "A", "B", "C", "D", "E"));
        // A missing length, on the outgroup or met on an ancestor, is set to 0 and reported after
        // a complete reroot.
        for (String missingLength : new String[] { "((A:1,B:2):1,(C,(D:0.5,E:0.7):0.3):2)",
                "((A:1,B:2):1,((C:1,F:1),(D:0.5,E:0.7):0.3):2)" })
            assertEquals("Branch length missing, set to 0.", rerootKeepsDistances(parse(missingLength),
                    "C", "A", "B", "C", "D", "E").getMessage());
        // onRootSon was rerooted on E above; the expected values show a two-son root that still
        // has five leaves.
        assertEquals(2, onRootSon.getRootNode().getNumberOfSons());
        assertEquals(5, onRootSon.getNumberOfLeaves());
        Tree twoSons = parse("((A,B),C)");
        // C is already a son of a two-son root, so the written text is expected unchanged.
        twoSons.newOutGroup(twoSons.getRootNode().getSon(1));
        assertEquals("((A, B), C);", str(twoSons));

        java.util.List<Tree> trees = Arrays.asList(t1(), t1());
        // The node comes from the first tree only, yet the second tree is expected to be rerooted
        // the same way and to write the same text.
        TreeTools.rerootEachTreeInAList(trees, node(trees.get(0).getRootNode(), "C"));
        assertEquals("C", trees.get(1).getRootNode().getSon(1).getName());
        assertEquals(str(trees.get(0)), str(trees.get(1)));

        Tree u = parse("((A:1,B:1):0.3,C:0.5)");
        // The root's two branches merge: 0.3 above (A,B) plus 0.5 above C gives C:0.8, and A and B
        // move up to the root, giving three sons.
        assertTrue(TreeTools.unroot(u));
        assertEquals("(A:1.0, B:1.0, C:0.8);", str(u));
        assertTrue(TreeTools.isRoot(u.getRootNode()));
        assertFalse(TreeTools.unroot(parse("(A,B)")));

        Tree r = parse("((A,B),(C,(D,E)))");
        // Only the internal sons of the root are dissolved, one level deep: (A,B) gives up its
        // leaves, while (C,(D,E)) gives C and (D,E), which stays whole. The resulting depth is 2.
        TreeTools.unresolve(r.getRootNode());
        assertEquals("(B, A, (D, E), C);", str(r));
        assertEquals(2, r.getDimension());
        // Dissolves every level, so all five leaves hang from the root at depth 1.
        TreeTools.deepUnresolve(r.getRootNode());
        assertEquals(5, r.getRootNode().getNumberOfSons());
        assertEquals(1, r.getDimension());

        Tree big = parse("(A,B,C,D,E,F,G,H)");
        TreeTools.randomizeDisplay(big);
        // Only the display order may change: the same eight leaves are expected, all still sons of
        // the root.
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
        // After lengths are deleted, this sets a length on every node but the root;
        // hasLengthsIgnoreRoot accepts the tree although the root has none.
        t.setLengthsOfTreeExceptRoot(1);
        assertFalse(t.getRootNode().hasLength());
        assertTrue(t.hasLengthsIgnoreRoot());
        t.setBootstrapsOfTree(90);
        assertTrue(t.hasBootstraps());
        t.deleteBootstrapsOfTree();
        assertFalse(TreeTools.hasAtLeastOneBootstrap(t));
        t.getRootNode().getSon(0).setName("AB");
        // Only internal names are removed; the leaf names stay, as the list below checks.
        t.deleteInternalNodesNames();
        assertFalse(t.getRootNode().getSon(0).hasName());
        assertEquals("[A, B, C]", t.listOfLeavesNames().toString());
    }

    @Test
    public void answersMonophylyParaphylyAndNameQuestions() {
        Tree t = parse("((A,B),(C,(D,E)))");
        assertTrue(t.isMonophyletic(group("D", "E")));
        assertFalse(t.isMonophyletic(group("B", "C")));
        // B and C are not a clade, yet are expected to be paraphyletic; with Z, which no leaf
        // carries, the group is not.
        assertTrue(t.isParaphyletic(group("B", "C")));
        assertFalse(t.isParaphyletic(group("B", "Z")));
        // The smallest subtree holding exactly C, D and E is the root's second son.
        assertSame(t.getRootNode().getSon(1), TreeTools.getMonophyleticSubtreeThatContainsTheseSpecies(t.getRootNode(), group("C", "D", "E")));
        Tree p = parse("((A,B),((C,D),E),F)");
        // C and E lie in ((C,D),E) together with D, and that subtree is expected; for A and B the
        // clade (A,B) itself is returned.
        assertSame(p.getRootNode().getSon(1), TreeTools.getParaphyleticSubtreeThatContainsTheseSpecies(p.getRootNode(), group("C", "E")));
        assertSame(p.getRootNode().getSon(0), TreeTools.getParaphyleticSubtreeThatContainsTheseSpecies(p.getRootNode(), group("A", "B")));

        Tree bad = parse("((A,B),A)");
        bad.getRootNode().getSon(0).getSon(0).setName("A(x)");
        // "()" lists the characters a leaf name may not hold, so "A(x)" fails until correctNames
        // rewrites it.
        assertFalse(TreeTools.checkLeavesNames(bad, "()"));
        TreeTools.correctNames(bad, "()");
        assertTrue(TreeTools.checkLeavesNames(bad, "()"));
        assertTrue(TreeTools.treeHasRepeatedLeavesNames(parse("((A,B),A)")));
        assertFalse(TreeTools.treeHasRepeatedLeavesNames(t));
        assertTrue(TreeTools.treeContainsNodeName(t, "E"));
    }

    /**
     * The time limit makes the test fail if reading a file whose bracketed comment never closes
     * does not end.
     */
    @Test(timeout = 30000)
    public void writtenTextReadsBackAndAnUnclosedCommentEnds() throws Exception {
        Tree t = parse("(A,(B,C):0.5)");
        assertEquals("[A, B, C]", parse(TreeTools.nodeToParenthesis(t.getRootNode())).listOfLeavesNames().toString());
        java.io.File f = java.io.File.createTempFile("comment", ".nwk");
        // The text opens a bracketed comment that is never closed; the read is still expected to
        // return one tree.
        TreeEditor.Gui.write(f, "[never closed (A,B);");
        assertEquals(1, new bio.dendogram.io.NewickFormat().readTree(f).length);
    }

    @Test
    public void dimensionCountsTheLevels() {
        Tree t = parse("((A,B),(C,(D,E)))");
        assertEquals(3, TreeTools.getDimension(t.getRootNode()));
        t.actualizeDimension();
        assertEquals(3, t.getDimension());
        Node d = t.getRootNode().getSon(1).getSon(1).getSon(0);
        // Two sons are added under leaf D, one level below the deepest leaves, so the depth grows
        // from 3 to 4 without another actualizeDimension call.
        Tree.addNode(d, t.createNode(), 0);
        Tree.addNode(d, t.createNode(), 0);
        assertEquals(4, t.getDimension());
    }
}
