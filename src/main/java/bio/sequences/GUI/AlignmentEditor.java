/*
 * Shows a multiple alignment as a split pane, with the sequence names on the left and the coloured
 * grid with two scroll bars on the right. Each scroll bar turns its value into a window of sites
 * or sequences and passes it to the inner SequenceEditorPane. A resize listener turns the pane's
 * pixel size into a window size counted in cells. setSequences loads the data and sets the scroll
 * ranges. The window size is kept in this class and in the pane, and setWindowSize updates both
 * copies.
 */
package bio.sequences.GUI;

import bio.sequences.SequenceContainer;
import bio.sequences.SequenceContainerTools;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A multiple sequence alignment editor.
 * <br>This is a simple implementation with scrolling bars.
 */
public class AlignmentEditor
    extends JSplitPane
{
  /**
   * Read by setWindowSize to get the row count, and null until setSequences is first called.
   */
  private SequenceContainer    sequences;
  private SequenceEditorPane   editor;

  private JScrollBar           verticalScrollBar;
  private JScrollBar           horizontalScrollBar;

  /**
   * Length of the longest loaded sequence, which sets the horizontal range; it is 0 until
   * setSequences runs.
   */
  private int                  seqLenMax;

  private JPanel               rightPanel;

  /**
   * Window size in cells (sequences by sites), not pixels; the scroll listeners add it to the
   * scroll value to get the window end.
   */
  private int                  windowHeight;
  private int                  windowWidth;

  /**
   * Creates a new instance.
   */
  public AlignmentEditor()
  {
    super ();
    initGUI();
  }

  private void initGUI()
  {
    editor = new SequenceEditorPane();

    // Starts from the pane's default window of 100 sites by 50 sequences, so the scroll extents
    // are right before the first resize.
    windowWidth = editor.getWindowSize().width;
    windowHeight = editor.getWindowSize().height;

    // horizontal scrollbar:
    horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
    horizontalScrollBar.addAdjustmentListener(
        new AdjustmentListener() {
           public void adjustmentValueChanged(AdjustmentEvent e) {
             // The value is the first visible site, and the window runs windowWidth sites from
             // there; value 30 with width 100 shows sites 30 to 129, since the pane treats the end
             // as exclusive.
             editor.setSiteWindowPositions(e.getValue(), e.getValue() + windowWidth);
           }
        });

    // vertical scrollbar:
    verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
    verticalScrollBar.addAdjustmentListener(
        new AdjustmentListener() {
           public void adjustmentValueChanged(AdjustmentEvent e) {
             // Same mapping for rows: value 5 with height 50 shows sequences 5 to 54.
             editor.setSequenceWindowPositions(e.getValue(), e.getValue() + windowHeight);
           }
        });

    // resizement adaptation:
    editor.addComponentListener(new ComponentAdapter(){
      public void componentResized(ComponentEvent event){
        // Pixels become cells: a 500 by 300 pixel pane on a 10 by 15 grid gives 50 columns and 20
        // rows. The int division has already dropped any partial cell before Math.round sees it.
        setWindowSize(Math.round(event.getComponent().getWidth() / editor.getGridSize().width), Math.round(event.getComponent().getHeight() / editor.getGridSize().height));
      }
    });

    rightPanel = new JPanel(new BorderLayout());
    rightPanel.add(editor, BorderLayout.CENTER);
    rightPanel.add(horizontalScrollBar, BorderLayout.SOUTH);
    rightPanel.add(verticalScrollBar, BorderLayout.WEST);

    // The names panel has no vertical bar of its own; its rows follow the alignment's vertical
    // bar, because setSequenceWindowPositions repaints it too.
    this.setLeftComponent(new JScrollPane(editor.getNamesPanel(), JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));

    this.setRightComponent(rightPanel);
    // Gives the names column 75 pixels at first.
    this.setDividerLocation(75);
  }

  /**
   * Use this method to refresh the display.
   */
  private void updateEditor()
  {
    // Both panels read the same window fields, so both are repainted.
    editor.repaint();
    editor.getNamesPanel().repaint();
  }

  /**
   * Sets the sequences alignment to edit.
   */
  public void setSequences(SequenceContainer sequences)
  {
    this.sequences = sequences;
    editor.loadSequences(sequences);
    seqLenMax = SequenceContainerTools.getMaximumSequenceLength(sequences);

    horizontalScrollBar.setMinimum(0);
    // A new alignment is shown from site 0 and the first sequence.
    horizontalScrollBar.setValue(0);
    horizontalScrollBar.setVisibleAmount(windowWidth);
    // The maximum is at least the extent, so the thumb fits: 40 sites with a width of 100 give a
    // maximum of 100 and a thumb that fills the track.
    horizontalScrollBar.setMaximum(Math.max(seqLenMax, windowWidth));

    verticalScrollBar.setMinimum(0);
    verticalScrollBar.setValue(0);
    verticalScrollBar.setVisibleAmount(windowHeight);
    // Same rule for rows: 3 sequences in a 50 row window give a maximum of 50.
    verticalScrollBar.setMaximum(Math.max(sequences.getNumberOfSequences(), windowHeight));

    updateEditor();
  }
  
  /**
   * Overwrite the editor window size.
   */
  public void setWindowSize(int windowWidth, int windowHeight){
    this.windowWidth = windowWidth;
    this.windowHeight = windowHeight;
    // The pane keeps its begin positions and moves its ends, so the view grows or shrinks from its
    // top left corner.
    editor.setWindowSize(windowWidth, windowHeight);
    // Rescales the thumbs to the new window with the same lower bound as setSequences.
    horizontalScrollBar.setVisibleAmount(this.windowWidth);
    horizontalScrollBar.setMaximum(Math.max(seqLenMax, this.windowWidth));
    verticalScrollBar.setVisibleAmount(this.windowHeight);
    // Before any setSequences there are no rows yet.
    verticalScrollBar.setMaximum(Math.max(sequences == null ? 0 : sequences.getNumberOfSequences(), this.windowHeight));
    
  }

  /**
   * Returns the inner sequence editor pane.
   */
  public SequenceEditorPane getSequenceEditor()
  {
    return editor;
  }
}
