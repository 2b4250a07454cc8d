/*
 * Checks ancestral states of a character "c" found by parsimony. The first pass works up from the
 * leaves, storing each node's candidate set in a shared map and returning the root's set; the
 * second pass reads that map, so it must run after the first with the same map, and it sets the
 * states on the nodes. The score counts the changes along branches once every node has a state. A
 * third test checks that states are set only where a subtree agrees.
 */
package bio.dendogram.xml;

import static org.junit.Assert.*;

import bio.dendogram.TreeTest;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Ancestral states by parsimony, both passes, and the parsimony score (XTreeTools).
 */
public class ParsimonyTest {

    static XTree tree(String newick, String... states) {
        XTree t = new XTree(TreeTest.parse(newick));
        int i = 0;
        // The states go to the leaves in getLeaves order.
        for (Object leaf : t.getLeaves()) ((XNode) leaf).setAttribute("c", states[i++]);
        return t;
    }

    @Test(timeout = 30000)
    public void bothPassesFollowTheFathersStateAndScoreTheChanges() throws Exception {
        XTree t = tree("((A,B),(C,D))", "x", "x", "y", "x");
        XNode root = (XNode) t.getRootNode(), cd = (XNode) root.getSon(1);
        Map assignment = new HashMap();
        // With x, x, y, x, (A,B) gives {x}, while (C,D) gives the union {x, y} because its sets
        // share nothing. The root takes the intersection {x}.
        Collection rootSet = XTreeTools.computeAncestralStatesUsingParsimonyFirstPass(root, "c", assignment);
        assertEquals("[x]", rootSet.toString());
        assertEquals(2, ((Collection) assignment.get(cd)).size());
        // cd may be x or y: it follows its father's x, without asking
        XTreeTools.computeAncestralStatesUsingParsimonySecondPassInteractive(root, "c", assignment, null);
        assertEquals("x", cd.getAttribute("c"));
        // Only one branch changes state, to C's y, so the score is 1.
        assertEquals(1, XTreeTools.getParsimonyScoreKnowingAncestralStates(t, "c"));
    }

    @Test(timeout = 60000)
    public void closingTheChoiceTakesTheFirstStateProposed() throws Exception {
        // With x, y, x, y both clades get {x, y}, and so does the root, so the second pass must
        // choose a state.
        final XTree t = tree("((A,B),(C,D))", "x", "y", "x", "y");
        final Map assignment = new HashMap();
        XTreeTools.computeAncestralStatesUsingParsimonyFirstPass((XNode) t.getRootNode(), "c", assignment);
        // The second pass waits for an answer, so it runs on its own thread while this thread
        // sends the answer and then joins it.
        Thread second = new Thread() {
            public void run() {
                try {
                    XTreeTools.computeAncestralStatesUsingParsimonySecondPassInteractive((XNode) t.getRootNode(), "c", assignment, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        second.start();
        TreeEditor.Gui.answer("closed"); // not one of the options: the dialog was closed
        second.join();
        Object root = ((XNode) t.getRootNode()).getAttribute("c");
        assertNotNull(root);
        // The answer matched no option, so the first proposed state is taken at the root, and its
        // son follows it.
        assertEquals(root, ((XNode) t.getRootNode().getSon(1)).getAttribute("c"));
    }

    @Test
    public void nonAmbiguousStatesAreSetOnlyWhereTheSubtreeAgrees() throws Exception {
        XTree t = tree("((A,B),(C,D))", "x", "x", "y", "x");
        XNode root = (XNode) t.getRootNode();
        // (A,B) agrees on x and gets it; (C,D) and the root do not agree and are left with no
        // value.
        assertEquals(2, XTreeTools.computeNonAmbiguousAncestralStates(root, "c").size());
        assertEquals("x", ((XNode) root.getSon(0)).getAttribute("c"));
        assertNull(((XNode) root.getSon(1)).getAttribute("c"));
        assertNull(root.getAttribute("c"));
        try {
            // Internal nodes without a state make the score fail with AttributeNotFoundException.
            XTreeTools.getParsimonyScoreKnowingAncestralStates(t, "c");
            fail();
        } catch (gnu.jtools.utils.attributes.AttributeNotFoundException e) {
        }
    }
}
