/*
 * Checks three calculations on small trees with branch lengths: phylogenetic independent contrasts
 * and ancestral values (PIC), branch lengths from PhylogeneticRegression, and branch lengths and
 * ordering from node dates (DatationTools). Values are put on XNode attributes, and the expected
 * numbers can be traced by hand from the tree lengths.
 */
package bio.dendogram.statistics;

import static org.junit.Assert.*;

import bio.dendogram.Node;
import bio.dendogram.Tree;
import bio.dendogram.TreeTest;
import bio.dendogram.datation.DatationTools;
import bio.dendogram.xml.XNode;
import bio.dendogram.xml.XTree;

import org.junit.Test;

/**
 * Independent contrasts, phylogenetic regression lengths and dating.
 */
public class StatisticsTest {

    @Test
    public void independentContrastsAndAncestorValues() throws Exception {
        XTree t = new XTree(TreeTest.parse("((A:1,B:3):2,C:1)"));
        XNode root = (XNode) t.getRootNode(), ab = (XNode) root.getSon(0);
        double[] values = {1, 5, 9};
        int i = 0;
        // The values go to the leaves in getLeaves order, giving A=1, B=5 and C=9.
        for (Object leaf : t.getLeaves()) ((XNode) leaf).setAttribute("size", Double.valueOf(values[i++]));
        PIC.pic(ab, "size");
        // The contrast at (A,B) is B minus A, 5 - 1 = 4.
        assertEquals(4.0, (Double) ab.getAttribute("size.contrast"), 1e-9);
        PIC.ancestorWeighted(root, "size");
        // The sons' lengths 1 and 3 give 1*3/(1+3) = 0.75, and (A,B)'s own length of 2 added to it
        // gives 2.75.
        assertEquals(2.75, (Double) ab.getAttribute("size.variance"), 1e-9);
        PIC.ancestor(root, "size");
        // ancestor takes plain means: (1+5)/2 = 3 at (A,B), then (3+9)/2 = 6 at the root. A mean
        // weighted by 1/length would have given 2 instead of 3.
        assertEquals(3.0, (Double) ab.getAttribute("size"), 1e-9);
        assertEquals(6.0, (Double) root.getAttribute("size"), 1e-9);
        try {
            // These leaves carry no "size" attribute, so the call must throw
            // AttributeNotFoundException.
            PIC.ancestor((XNode) new XTree(TreeTest.parse("(A,B)")).getRootNode(), "size");
            fail();
        } catch (gnu.jtools.utils.attributes.AttributeNotFoundException e) {
        }
    }

    @Test
    public void regressionLengthsMakeEveryPathToALeafEqual() {
        Tree t = TreeTest.parse("((A,B),(C,(D,E)))");
        // The call returns 2.0, and the loop below checks that the lengths summed from leaf D up
        // to the root also come to 2.0.
        assertEquals(2.0, PhylogeneticRegression.computeBranchLengths(t.getRootNode(), 1, 2), 1e-9);
        Node d = t.getRootNode().getSon(1).getSon(1).getSon(0);
        double path = 0;
        for (Node n = d; n.getFather() != null; n = n.getFather()) path += n.getLengthValue();
        assertEquals(2.0, path, 1e-9);
    }

    @Test
    public void datesGiveBranchLengthsAndChronology() {
        XTree t = new XTree(TreeTest.parse("((A,B),C)"));
        assertFalse(DatationTools.hasDates(t));
        DatationTools.initDates(t);
        assertTrue(DatationTools.hasDates(t));
        XNode ab = (XNode) t.getRootNode().getSon(0), a = (XNode) ab.getSon(0);
        ab.setAttribute("Date", Double.valueOf(2));
        // A date given as text is also accepted; its branch below becomes 5.5 - 2 = 3.5.
        a.setAttribute("Date", "5.5");
        ((XNode) ab.getSon(1)).setAttribute("Date", Double.valueOf(5));
        ((XNode) t.getRootNode().getSon(1)).setAttribute("Date", Double.valueOf(5));
        assertTrue(DatationTools.isChronological(t));
        DatationTools.computeBranchLengths(t);
        assertEquals(3.5, a.getLengthValue(), 1e-9);
        // A length of 2.0 under a father date means the root, dated by initDates, sits at 0.
        assertEquals(2.0, ab.getLengthValue(), 1e-9);
        a.setAttribute("Date", Double.valueOf(1));
        assertFalse(DatationTools.isChronological(t));
        XTree tipsOnly = new XTree(TreeTest.parse("((A,B),C)"));
        for (Object leaf : tipsOnly.getLeaves()) ((XNode) leaf).setAttribute("Date", Double.valueOf(5));
        // Only the leaves are dated here and the internal nodes keep their initial dates, which is
        // expected to fail the ordering check.
        assertFalse(DatationTools.isChronological(tipsOnly));
    }
}
