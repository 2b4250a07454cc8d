package bio.dendogram.print;

import bio.dendogram.GUI.TreeDrawing;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A page in a PS file presenting a Tree.
 * @see TreePaginater
 */
class TreePage implements Printable {
  private TreeDrawing treeDrawing;
  
  private PageFormat pageFormat;
  private Rectangle printableArea;
  
  public TreePage(TreeDrawing treeDrawing,Rectangle printableArea) {
    this.printableArea = printableArea;
    this.treeDrawing = treeDrawing;
  }
  
  /**
   * Gets the pageFormat used to create the <code>TreePage</code>.
   * @return A PageFormat object, null before printing.
   */
  public PageFormat getPageFormat() {
    return pageFormat;
  }
  
  /**
   * Prints the page at the specified index into the specified Graphics context
   * in the specified format.
   * @param graphics the context into which the page is drawn.
   * @param pageFormat the size and orientation of the page being drawn.
   * @param pageIndex the index of the page to be drawn.
   * @return PAGE_EXISTS, as the page is rendered whatever its index in the book.
   * @throws java.awt.print.PrinterException thrown when the print job is terminated.
   */
  public int print(Graphics graphics, PageFormat pageFormat,int pageIndex)
    throws PrinterException {
    // Kept so that getPageFormat returns the format of the last print call, or null before the
    // first one.
    this.pageFormat=pageFormat;
    // Offsets the drawing by 50 points horizontally and 60 points vertically from the page origin.
    graphics.translate(50,60);
    // Only the part of the drawing inside printableArea is painted.
    treeDrawing.paintPartOfComponent(graphics,printableArea);
    return PAGE_EXISTS;
    }
}
