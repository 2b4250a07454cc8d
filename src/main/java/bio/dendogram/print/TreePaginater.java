package bio.dendogram.print;

import bio.dendogram.GUI.TreeDrawing;

import gnu.jtools.postscript.PSGraphics;

import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;

/**
 * Class to print tree in pages (PostScript, PDF...). The tree drawing is cut
 * into horizontal strips, one per page.
 * <p>
 *
 */
public class TreePaginater extends Book {

	// ==============================================================
	// Instance variables.
	// ==============================================================

	/** The tree drawing. */
	private TreeDrawing treeDrawing;

	/** The width of a page (in points). */
	private int widthOfOnePage = 500;

	/** The height of a page (in points). */
	private int heightOfOnePage = 700;

	// ==============================================================
	// Constructors.
	// ==============================================================

	/**
	 * Breaks the tree drawing <b>drawing</b> in order to print it as a PS
	 * file.
	 * 
	 * @param drawing
	 *            the tree drawing to split.
	 * @param numberOfLeavesPerPage
	 *            the number of tips to display per page.
	 * @param pageFormat
	 *            the PostScript page format.
	 */
	public TreePaginater(TreeDrawing drawing, int numberOfLeavesPerPage, PageFormat pageFormat) {
		// Gets the tree.
		treeDrawing = (TreeDrawing) drawing.clone();
		int numberOfLeaves = drawing.getTree().getNumberOfLeaves();
		// The page count is rounded up: 25 leaves at 10 per page give 3 pages.
		int numberOfPage = (int) Math.ceil((double) numberOfLeaves / numberOfLeavesPerPage);

		int pageWidth = widthOfOnePage;
		// An integer division, so 700 / 3 gives strips of 233 points.
		// With no leaves numberOfPage is 0 and this throws ArithmeticException.
		int pageHeight = heightOfOnePage / numberOfPage;

		// The whole tree is sized to a single page height, and the strips divide that height among
		// the pages.
		treeDrawing.setPreferredSize(widthOfOnePage, heightOfOnePage);

		// Branch numbers and clickable node markers are turned off for printing, on the clone.
		treeDrawing.setDrawBranchesNumbers(false);
		treeDrawing.setDrawClickableNodes(false);

		// Prepares the tree to be printed as PostScript files.
		for (int i = 0; i < numberOfPage; ++i) {
			// Each page contains a part of the original image to print.
			// This part is selected on the drawing with a rectangle.
			Rectangle treePart = new Rectangle(0, i * pageHeight, pageWidth, pageHeight);

			// Every page shares the same drawing and differs only by its rectangle.
			append(new TreePage(treeDrawing, treePart), pageFormat);
		}
	}

	// ==============================================================
	// Public methods.
	// ==============================================================

	/**
	 * Saves PS file.
	 * 
	 * @param file
	 *            the PS file.
	 * @throws IOException
	 */
	public void printAsPostScript(File file) throws IOException {
		// Prints in the sheet
		PSGraphics g = new PSGraphics();

		// Printing everything.
		for (int i = 0; i < getNumberOfPages(); i++) {
			System.out.println("Printing page " + i);
			try {
				// Passes page index 1, which TreePage accepts.
				getPrintable(i).print(g, getPageFormat(i), 1);
			}
			catch (PrinterException e) {
				// A failed page is only logged, and a new page is still started, so the page count
				// stays the same.
				e.printStackTrace();
			}
			g.newPage();
		}

		// The file is written only after all pages have been drawn.
		g.write(file);
	}
}
