/*
 * Draws a window of an alignment as coloured letters on a fixed grid, with one row per sequence
 * and one column per site, and owns an inner panel that draws the matching names. The window is
 * held as begin and end indexes in cells, with the end exclusive. Cell size is in pixels, and both
 * panels read these shared fields when they paint. loadSequences copies each sequence's text into
 * a buffer that paintComponent reads. Letter colours come from a map keyed by Character, and
 * letters missing from it are drawn black.
 */
package bio.sequences.GUI;

import bio.sequences.SequenceContainer;
import bio.sequences.SequenceNotFoundException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class SequenceEditorPane
    extends JPanel
{
  /**
   * Window bounds as cell indexes: begin is inclusive and end exclusive, as the paint loops show.
   */
  private int        windowSiteBegin;
  private int        windowSiteEnd;
  private int        windowSeqBegin;
  private int        windowSeqEnd;

  /**
   * Pixel size of one cell, used for the draw position and for the preferred size.
   */
  private int        gridWidth;
  private int        gridHeight;

  // Empty until loadSequences, so a pane painted before it draws nothing.
  private StringBuffer[]       seqBuff = new StringBuffer[0];
  private String[]   seqNames = new String[0];

  private SequenceNamesEditorPane  namesEditor;

  /**
   * Maps Character keys to Color values; unknown keys are drawn in black.
   */
  private Map colorMap;

  /**
   * Creates a new empty sequence editor pane.
   */
  public SequenceEditorPane()
  {
    super.setBackground(Color.LIGHT_GRAY);
    // Holds the static map itself, so a change to PROTEIN_COLORS shows here.
    colorMap = PROTEIN_COLORS;
    windowSiteBegin = 0;
    windowSeqBegin = 0;
    // The begin fields must be set before this call, which adds the size to them. The preferred
    // size is then 100 × 10 by 50 × 15, or 1000 by 750 pixels.
    setWindowSize(100, 50);
    gridWidth = 10;
    gridHeight = 15;
    super.setPreferredSize(new Dimension(
                            (windowSiteEnd - windowSiteBegin) * gridWidth,
                            (windowSeqEnd - windowSeqBegin) * gridHeight
                            ));
    // An inner-class instance, so it reads this pane's window, grid and names.
    namesEditor = new SequenceNamesEditorPane();
  }

  public void setSiteWindowPositions(int begin, int end)
  {
    // min and max let the caller pass the bounds in either order.
    windowSiteBegin = Math.min(begin, end);
    windowSiteEnd = Math.max(begin, end);
    // The preferred size follows the window width times the cell size, e.g. 100 sites at 10 pixels
    // gives 1000.
    this.setPreferredSize(new Dimension(
                            (windowSiteEnd - windowSiteBegin) * gridWidth,
                            (windowSeqEnd - windowSeqBegin) * gridHeight
                            ));
    repaint();
  }

  public void setSequenceWindowPositions(int begin, int end)
  {
    windowSeqBegin = Math.min(begin, end);
    windowSeqEnd = Math.max(begin, end);
    this.setPreferredSize(new Dimension(
                            (windowSiteEnd - windowSiteBegin) * gridWidth,
                            (windowSeqEnd - windowSeqBegin) * gridHeight
                            ));
    repaint();
    // The names share only the sequence window, so they are repainted here and not on site
    // changes.
    namesEditor.repaint();
  }

  /**
   * Gets the current view window size.
   */
  public Dimension getWindowSize()
  {
    // Width is in sites and height in sequences.
    return new Dimension(windowSiteEnd - windowSiteBegin, windowSeqEnd - windowSeqBegin);
  }
  
  /**
   * Overwrite the current editor window size.
   */
  public void setWindowSize(int width, int height){
    // Keeps both begins and moves the ends; nothing is repainted and the preferred size is left as
    // it was.
    windowSiteEnd = windowSiteBegin + width;
    windowSeqEnd = windowSeqBegin + height;
  }

  /**
   * Gets the current grid size (size of one sequence element), in pixels.
   */
  public Dimension getGridSize()
  {
    return new Dimension(gridWidth, gridHeight);
  }
  
  /**
   * Sets the size of the grid for elements display.
   * @param gridWidth Width of an element, in pixels.
   * @param gridHeight Height of an element, in pixels.
   */
  public void setGridSize(int gridWidth, int gridHeight){
    this.gridWidth = gridWidth;
    this.gridHeight = gridHeight;
    // Only the preferred size is updated; the caller must repaint to see the new grid.
    this.setPreferredSize(new Dimension(
                            (windowSiteEnd - windowSiteBegin) * this.gridWidth,
                            (windowSeqEnd - windowSeqBegin) * this.gridHeight
                            ));
  }

  /**
   * Set the sequences that the editor will display.
   */
  public void loadSequences(SequenceContainer seqs)
  {
    // The order of the names sets the row order in both panels.
    seqNames = seqs.getSequencesNames();
    seqBuff = new StringBuffer[seqNames.length];
    for (int i = 0; i < seqNames.length; i++)
    {
      try
      {
        // The text is copied into a buffer; when a name lookup throws, the stack trace is printed
        // and the loop goes on to the next name.
        seqBuff[i] = new StringBuffer(seqs.getSequence(seqNames[i]).toString());
      }
      catch (SequenceNotFoundException e)
      {
        e.printStackTrace();
      }
    }
  }

  public void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics);
    int x;
    int y = 1;
    // Rows are clipped to the number loaded, so a window past the last sequence draws nothing
    // there. y starts at 1 because drawString takes a baseline, so the first row sits at
    // gridHeight.
    for (int i = windowSeqBegin; i < Math.min(windowSeqEnd, seqBuff.length); i++)
    {
      StringBuffer seqBuffer = seqBuff[i];
      x = 0;
      // Each row is clipped to its own sequence's length, so shorter sequences stop early; x
      // starts at 0 so the first site in the window is at the left edge.
      for (int j = windowSiteBegin; j < Math.min(windowSiteEnd, seqBuffer.length()); j++)
      {
        char c = seqBuffer.charAt(j);
        // Keys are boxed Characters, so the lookup boxes too; case matters, so 'a' is not found
        // and is drawn black.
        Color color = (Color)colorMap.get(new Character(c));
        if (color == null) graphics.setColor(Color.BLACK);
        else graphics.setColor(color);
        // The third column of the fourth row has x 2 and y 4, which draws at (20, 60) with the
        // default grid.
        graphics.drawString("" + c, x * gridWidth, y * gridHeight);
        x++;
      }
      y++;
    }
  }

  public JPanel getNamesPanel()
  {
    return namesEditor;
  }

  public class SequenceNamesEditorPane
      extends JPanel
  {
    public SequenceNamesEditorPane()
    {
      super ();
      super.setBackground(Color.LIGHT_GRAY);
    }

    public void paintComponent(Graphics graphics)
    {
      super.paintComponent(graphics);
      int y = 1;
      // Uses the same row range and baseline as the alignment, so each name lines up with its row.
      for (int i = windowSeqBegin; i < Math.min(windowSeqEnd, seqBuff.length); i++)
      {
        graphics.drawString(seqNames[i], 0, y * gridHeight);
        y++;
      }
    }
  }

  /**
   * This static map is used by default to print protein colors.
   */
  public final static Map PROTEIN_COLORS  = new HashMap();
  static {
    PROTEIN_COLORS.put(new Character('A'), Color.YELLOW);
    PROTEIN_COLORS.put(new Character('R'), Color.RED);
    PROTEIN_COLORS.put(new Character('N'), Color.RED);
    PROTEIN_COLORS.put(new Character('D'), Color.RED);
    PROTEIN_COLORS.put(new Character('C'), Color.CYAN);
    PROTEIN_COLORS.put(new Character('Q'), Color.RED);
    PROTEIN_COLORS.put(new Character('E'), Color.RED);
    PROTEIN_COLORS.put(new Character('G'), Color.YELLOW);
    PROTEIN_COLORS.put(new Character('H'), Color.RED);
    PROTEIN_COLORS.put(new Character('I'), Color.GREEN);
    PROTEIN_COLORS.put(new Character('L'), Color.GREEN);
    PROTEIN_COLORS.put(new Character('K'), Color.RED);
    PROTEIN_COLORS.put(new Character('M'), Color.GREEN);
    PROTEIN_COLORS.put(new Character('F'), Color.BLUE);
    PROTEIN_COLORS.put(new Character('P'), Color.YELLOW);
    PROTEIN_COLORS.put(new Character('S'), Color.YELLOW);
    PROTEIN_COLORS.put(new Character('T'), Color.YELLOW);
    PROTEIN_COLORS.put(new Character('W'), Color.CYAN);
    PROTEIN_COLORS.put(new Character('Y'), Color.BLUE);
    PROTEIN_COLORS.put(new Character('V'), Color.GREEN);
    // The gap character is drawn white.
    PROTEIN_COLORS.put(new Character('-'), Color.WHITE);
  }

  /**
   * This static map is used by default to print nucleic acids colors.
   */
  public final static Map NUCLEIC_ACIDS_COLORS  = new HashMap();
  static {
    NUCLEIC_ACIDS_COLORS.put(new Character('A'), Color.RED);
    NUCLEIC_ACIDS_COLORS.put(new Character('T'), Color.BLUE);
    NUCLEIC_ACIDS_COLORS.put(new Character('G'), Color.YELLOW);
    NUCLEIC_ACIDS_COLORS.put(new Character('C'), Color.GREEN);
    NUCLEIC_ACIDS_COLORS.put(new Character('U'), Color.BLUE);
  }

}
