/*
 * Panel for use as a scroll pane view. It scrolls in fixed steps of 10 pixels for both unit and
 * block moves and asks for a viewport equal to its preferred size. It never stretches to the
 * viewport's width or height, so scroll bars appear whenever the panel is larger than the
 * viewport.
 */
package bio.dendogram.GUI;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.Scrollable;

class ScrollablePanel extends JPanel implements Scrollable {

    private JInternalFrame owner;

    public ScrollablePanel() {
        super();
    }

    public ScrollablePanel(LayoutManager layoutManager) {
        super(layoutManager);
    }


    public int getScrollableBlockIncrement(Rectangle r1, int orientation, int direction) {
        return 10;
    }

    public int getScrollableUnitIncrement(Rectangle r1, int orientation, int direction) {
        return 10;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }
}
