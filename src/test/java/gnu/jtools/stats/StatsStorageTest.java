/*
 * Tests the gnu.jtools helpers one group at a time: a histogram's classes and painting, list
 * statistics and operators, three sorting methods run on a Sortable list, a two-way map, a typed
 * Table edited through a SpreadSheet view, and PostScript output with its file filters. Each test
 * builds its own data, so no state is shared between them.
 */
package gnu.jtools.stats;

import static org.junit.Assert.*;

import gnu.jtools.postscript.EncapsulatedPostScriptFilter;
import gnu.jtools.postscript.PSGraphics;
import gnu.jtools.postscript.PostScriptFilter;
import gnu.jtools.stats.graphe.Histogram;
import gnu.jtools.stats.gui.SpreadSheet;
import gnu.jtools.stats.list.ListOperators;
import gnu.jtools.stats.list.ListStatTools;
import gnu.jtools.stats.table.Table;
import gnu.jtools.utils.storage.CollectionTools;
import gnu.jtools.utils.storage.ListTools;
import gnu.jtools.utils.storage.ReverseMap;
import gnu.jtools.utils.storage.Sortable;
import gnu.jtools.utils.storage.SortingTools;
import gnu.jtools.utils.storage.SymetricMap;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Statistics, histogram, sorting, list and collection tools, maps, tables, spreadsheet and
 * PostScript output.
 */
public class StatsStorageTest {

    @Test
    public void histogramClassesTheDataAndPaintsItsSummary() {
        // The five values are sorted into 2 classes between min 1 and max 9, so the breaks are 1,
        // 5 and 9. Four of the five values fall in the first class, giving 0.8 and 0.2, and the
        // class middles are 3 and 7.
        Histogram h = new Histogram("sizes", new double[] {1, 2, 2, 3, 9}, 2, new String[] {"small", "big"});
        assertEquals("[1.0, 5.0, 9.0]", Arrays.toString(h.getBreaks()));
        assertEquals("[0.8, 0.2]", Arrays.toString(h.getProbabilities()));
        assertEquals("[3.0, 7.0]", Arrays.toString(h.getMids()));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        // The size is set before painting, so the histogram is drawn over the whole 400 by 200
        // image.
        h.setSize(400, 200);
        h.paintComponent(g);
        int red = 0;
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 200; y++)
                if (image.getRGB(x, y) == Color.red.getRGB()) red++;
        // Counts the pixels that are exactly red; more than 100 of them means the painted figure
        // uses red.
        assertTrue(red > 100);
    }

    @Test
    public void listStatisticsAndOperators() {
        List l = Arrays.asList(1, 2, 3, 6);
        assertEquals(12.0, ListStatTools.sum(l), 1e-9);
        assertEquals(3.0, ListStatTools.mean(l), 1e-9);
        assertEquals(1.0, ListStatTools.min(l), 1e-9);
        assertEquals(6.0, ListStatTools.max(l), 1e-9);
        assertTrue(ListStatTools.variance(l) > 0);
        assertEquals("[1, 2, 3, 6]", Arrays.toString(ListOperators.toArrayOfInt(l)));
        List shuffled = new ArrayList(l);
        ListOperators.shuffle(shuffled);
        assertTrue(shuffled.containsAll(l) && shuffled.size() == 4);
        // The elements come in the order of the indices, so [3, 0] gives 6 then 1.
        assertEquals("[6, 1]", ListTools.subList(l, new int[] {3, 0}).toString());
        // The intersection keeps the order of the first list, and the union of {1, 2, 3, 6} and
        // {2, 9} has 5 distinct values.
        assertEquals("[2, 3]", CollectionTools.getIntersection(l, Arrays.asList(2, 3, 9)).toString());
        assertEquals(5, CollectionTools.getUnion(l, Arrays.asList(2, 9)).size());
    }

    /**
     * The sorting tools reach the elements through getValue by index and compare them with the
     * comparator, here the natural order of the Integers.
     */
    static class SortableList extends ArrayList implements Sortable {
        public Object getValue(int element) {
            return get(element);
        }

        public Comparator getComparator() {
            return Comparator.naturalOrder();
        }
    }

    @Test
    public void sortsWithEachMethod() {
        // The same twelve distinct values are sorted by each method in turn, and the method number
        // in the message tells which one failed.
        for (int method = 0; method < 3; method++) {
            SortableList s = new SortableList();
            s.addAll(Arrays.asList(5, 3, 9, 1, 7, 2, 8, 6, 4, 0, 12, 11));
            if (method == 0) SortingTools.straightInsertion(s);
            if (method == 1) SortingTools.shellsMethod(s);
            if (method == 2) SortingTools.quicksort(s);
            assertEquals("method " + method, "[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12]", s.toString());
        }
    }

    @Test
    public void symmetricMapFindsPairsBothWaysAndOnce() {
        SymetricMap m = new SymetricMap();
        assertNull(m.put("a", "x"));
        // The pair (x, a) is already held as (a, x), so put returns a value and the size stays 1:
        // one pair, found from either end.
        assertNotNull(m.put("x", "a"));
        assertEquals(1, m.size());
        assertEquals("x", m.get("a"));
        assertEquals("a", m.get("x"));
        ReverseMap r = m;
        assertEquals("a", r.getKey("x"));
        assertEquals("[a]", r.getKeys("x").toString());
        Map plain = new HashMap();
        plain.put("b", "y");
        // A plain map is copied in and can be read both ways, from key to value and from value to
        // key.
        SymetricMap copy = new SymetricMap(plain);
        assertEquals("b", copy.get("y"));
        assertEquals("y", copy.getValue("b"));
    }

    @Test
    public void tableAndSpreadsheetEditTheSameCells() throws Exception {
        Table t = new Table(new Class[] {String.class, Double.class});
        t.addRow(Arrays.asList("sea", 1.5));
        t.addRow(Arrays.asList("land", 2.0));
        t.setColumnNames(new String[] {"Habitat", "Size"});
        t.setRowNames(new String[] {"A", "B"});
        assertEquals(2.0, t.getCell(t.getRowIndex("B"), "Size"));
        try {
            // "not a number" does not fit the Double column, so ClassCastException is thrown, by
            // both forms of addRow; the row count of 2 checked below shows neither failed call
            // added a row.
            t.addRow(Arrays.asList("x", "not a number"));
            fail();
        } catch (ClassCastException e) {
        }
        try {
            t.addRow(0, Arrays.asList("x", "not a number"));
            fail();
        } catch (ClassCastException e) {
        }
        assertEquals(2, t.getNumberOfRows());
        assertEquals(2, t.getColumn(1).size());
        // Turning the Double column into String gives the text "1.5"; turning that text into Long
        // is not done, so the column stays String.
        t.coerceColumnType(1, String.class);
        assertEquals("1.5", t.getCell(0, 1));
        t.coerceColumnType(1, Long.class); // not supported: the column holds text
        assertEquals(String.class, t.getColumnClass(1));
        SpreadSheet sheet = new SpreadSheet(t, null);
        // The sheet's column 0 shows the row names, so sheet column 1 is table column 0,
        // "Habitat", and sheet cell (1, 0) is row B's name.
        assertEquals("Habitat", sheet.getColumnName(1));
        assertEquals("B", sheet.getValueAt(1, 0));
        // The sheet writes into the same Table, so the new value is read back through the table by
        // column name and by row name.
        sheet.setValueAt("lake", 0, 1);
        assertEquals("lake", t.getCell(0, "Habitat"));
        assertEquals("[lake, 1.5]", t.getRow("A").toString());
    }

    @Test
    public void postScriptFileAndFilters() throws Exception {
        PSGraphics g = new PSGraphics();
        g.setColor(Color.red);
        g.drawLine(0, 0, 10, 10);
        g.drawString("Homo", 5, 5);
        // The text holds a parenthesis and a backslash; the file must show them escaped, as "\("
        // and "\\", inside the PostScript string.
        g.drawString("a (b\\", 5, 20);
        g.newPage();
        File f = File.createTempFile("graph", ".ps");
        g.write(f);
        String ps = new String(Files.readAllBytes(f.toPath()));
        assertTrue(ps.startsWith("%!"));
        assertTrue(ps.contains("(Homo) show"));
        assertTrue(ps.contains("(a \\(b\\\\) show"));
        assertTrue(ps.contains("showpage"));
        // Files are accepted by extension: ".ps" only by the first filter, ".eps" only by the
        // second, and a name with no extension by neither.
        assertTrue(new PostScriptFilter().accept(new File("a.ps")));
        assertFalse(new PostScriptFilter().accept(new File("a.eps")));
        assertTrue(new EncapsulatedPostScriptFilter().accept(new File("a.eps")));
        assertFalse(new EncapsulatedPostScriptFilter().accept(new File("a")));
    }
}
