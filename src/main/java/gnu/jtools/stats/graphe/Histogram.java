package gnu.jtools.stats.graphe;

import gnu.jtools.stats.StatTools;
import gnu.jtools.stats.array.ArrayStatTools;
import gnu.jtools.utils.gui.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * JPanel representing an histogram.
 */
public class Histogram
        extends JPanel {
  private String title;
  private double[] data;
  private double[] breaks;
  private double[] probabilities;
  private double[] mids;
  private int[] counts;
  private String[] xnames;
  private FontMetrics fm;
  private Range fen;

  /**
   * Constructor for the histogram object
   *
   * @param title   JPanel title
   * @param data    data array
   * @param nbreaks number of breaks requested
   * @param xnames  x axis labels
   */
  public Histogram(final String title, final double[] data, final int nbreaks,
                   final String[] xnames) {
    super();
    this.title = title;
    this.data = data;
    breaks = ArrayStatTools.getBreaks(data, nbreaks);
    counts = ArrayStatTools.getCounts(ArrayStatTools.decompose(data, breaks));
    probabilities = ArrayStatTools.getProbabilities(counts);
    mids = ArrayStatTools.getMids(breaks);
    this.xnames = xnames;
    // fen must exist before setSize runs on the next line, because the overridden setSize resizes
    // fen. Horizontally it spans one slot more than the number of classes; vertically it runs from
    // zero to the highest count.
    fen = new Range(0, counts.length + 1, 0, ArrayStatTools.max(counts));
    setSize(400, 200);
    setBackground(java.awt.Color.white);
  }

  /**
   * Sets the size attribute of the histogram object
   *
   * @param width  new width
   * @param length new length
   */
  @Override
  public void setSize(final int width, final int length) {
    super.setSize(width, length);
    // The plot area is 10 px narrower and 100 px shorter than the panel, leaving room for the
    // summary text and the labels drawn above each bar.
    fen.setWidth(width - 10);
    fen.setLength(length - 100);
  }

  /**
   * Sets the size attribute of the histogram object
   *
   * @param d2 new size
   */
  @Override
  public void setSize(final Dimension d2) {
    // Same margins as setSize(int, int); both overloads must stay in step.
    super.setSize(d2);
    fen.setWidth((int) d2.getWidth() - 10);
    fen.setLength((int) d2.getHeight() - 100);
  }

  /**
   * Draws the summary text and one bar per non-empty class
   *
   * @param g graphics context used to draw the histogram
   */
  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    g.setFont(new Font("SansSerif", Font.PLAIN, 10));
    fm = g.getFontMetrics();
    final int lineHeight = fm.getHeight();
    g.setColor(Color.blue);
    g.drawString(title, 2, lineHeight);
    g.drawString("Mean = " + ArrayStatTools.mean(data), 2, 2 * lineHeight);
    g.drawString("Min  = " + ArrayStatTools.min(data), 2, 3 * lineHeight);
    g.drawString("Max  = " + ArrayStatTools.max(data), 2, 4 * lineHeight);
    // Empty classes get neither a bar nor labels. xnames needs at least counts.length entries.
    for (int i = 0; i < counts.length; i++) {
      if (counts[i] != 0) {
        g.setColor(Color.red);
        // The bar is pushed down five line heights so it clears the four summary lines. Its width
        // is fen.x(1), one class slot.
        g.fillRect(fen.x(i), fen.y(counts[i]) + 5 * lineHeight, fen.x(1),
                fen.y(0) - fen.y(counts[i]));
        g.setColor(Color.black);
        g.drawRect(fen.x(i), fen.y(counts[i]) + 5 * lineHeight, fen.x(1),
                fen.y(0) - fen.y(counts[i]));
        // Four labels stack from two to five line heights below fen.y(count), ending just above
        // the bar top.
        g.drawString(xnames[i], fen.x(i) + 2, fen.y(counts[i]) + 2 * lineHeight -
                1);
        g.drawString("" + StatTools.round(mids[i], 2), fen.x(i) + 2,
                fen.y(counts[i]) + 3 * lineHeight - 1);
        g.drawString("" + counts[i], fen.x(i) + 2,
                fen.y(counts[i]) + 4 * lineHeight - 1);
        // This is integer division, so the percentage is truncated: 1 of 3 gives 33%. The sum
        // cannot be zero here because this class is non-empty.
        g.drawString("" + (counts[i] * 100) / ArrayStatTools.sum(counts) + "%",
                fen.x(i) + 2, fen.y(counts[i]) + 5 * lineHeight - 1);
      }
    }
  }

  /**
   * Gets the breaks attribute of the histogram object
   *
   * @return The breaks value
   */
  public double[] getBreaks() {
    // The internal array is returned itself, so caller edits change what is painted.
    return breaks;
  }

  /**
   * Gets the probabilities attribute of the histogram object
   *
   * @return The probabilities value
   */
  public double[] getProbabilities() {
    return probabilities;
  }

  /**
   * Gets the mids attribute of the histogram object
   *
   * @return The mids value
   */
  public double[] getMids() {
    return mids;
  }
}
