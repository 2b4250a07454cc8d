/*
 * Splits a drawing of a six-leaf tree into pages with TreePaginater and prints each page into a
 * PostScript graphics object. Each page, from the first to the last, must report PAGE_EXISTS for
 * its own index and page format.
 */
package bio.dendogram.print;

import static org.junit.Assert.*;

import bio.dendogram.GUI.TreeDrawing;
import bio.dendogram.TreeTest;

import gnu.jtools.postscript.PSGraphics;
import gnu.jtools.utils.OperatingSystem;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Locale;

import org.junit.Test;

/**
 * A tree cut into pages prints every page, whatever its index.
 */
public class TreePageTest {

    @Test
    public void everyPageOfAPaginatedTreePrints() throws Exception {
        TreeDrawing drawing = new TreeDrawing(TreeTest.parse("((A,B),(C,D),(E,F))"), new Locale("en", "US"), new OperatingSystem(3));
        // With this tree and 2 as the second argument the paginater is expected to make three
        // pages.
        TreePaginater tp = new TreePaginater(drawing, 2, new PageFormat());
        assertEquals(3, tp.getNumberOfPages());
        // Each page is printed with its own format and index, so a page format or index other than
        // the first is also exercised.
        for (int i = 0; i < tp.getNumberOfPages(); i++)
            assertEquals(Printable.PAGE_EXISTS, tp.getPrintable(i).print(new PSGraphics(), tp.getPageFormat(i), i));
    }
}
