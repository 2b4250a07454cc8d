/*
 * Static helpers that size and place any AWT component using the default toolkit's screen size.
 * The fill and adjust methods first set a size and then call the matching center method, so
 * placement uses the new size. The center methods read the component's current size, so call them
 * after pack or setSize.
 */
package gnu.jtools.utils.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

public class GraphicsTools {

    /**
     * Puts the top-left corner at half the leftover screen space: on a 1920x1080 screen an 800x600
     * component goes to (560, 240). A component larger than the screen gets a negative coordinate,
     * and a 0x0 one is placed at the screen's middle.
     */
    static public void center ( Component cp ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        cp.setLocation((dim.width - cp.getSize().width) / 2,
                (dim.height - cp.getSize().height) / 2);
    }

    static public void centerHorizontally ( Component cp ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        cp.setLocation((dim.width - cp.getSize().width) / 2, cp.getLocation().y);
    }

    static public void centerVertically ( Component cp ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        cp.setLocation(cp.getLocation().x, (dim.height - cp.getSize().height) / 2);
    }

    /**
     * Each offset is a margin on both sides: with a 1920-wide screen and xOffset 100 the width
     * becomes 1720, and centering then puts it at x = 100.
     */
    static public void fullScreen ( Component cp, int xOffset, int yOffset ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        cp.setSize(new Dimension(dim.width - 2 * xOffset, dim.height - 2
                * yOffset));
        center(cp);
    }

    static public void fullWidth ( Component cp, int xOffset ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        cp.setSize(new Dimension(dim.width - 2 * xOffset, cp.getSize().height));
        centerHorizontally(cp);
    }

    static public void fullHeight ( Component cp, int yOffset ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        cp.setSize(new Dimension(cp.getSize().width, dim.height - 2 * yOffset));
        centerVertically(cp);
    }

    /**
     * Only ever shrinks the component, because a dimension already below the limit is kept by
     * Math.min; rightOffset is the margin taken twice off the screen height.
     */
    static public void adjust ( Component cp, int leftOffset, int rightOffset ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = Math.min(dim.width - 2 * leftOffset, cp.getSize().width);
        int h = Math.min(dim.height - 2 * rightOffset, cp.getSize().height);
        cp.setSize(new Dimension(w, h));
        center(cp);
    }

    static public void adjustWidth ( Component cp, int xOffset ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = Math.min(dim.width - 2 * xOffset, cp.getSize().width);
        cp.setSize(new Dimension(w, cp.getSize().height));
        centerHorizontally(cp);
    }

    static public void adjustHeight ( Component cp, int yOffset ) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int h = Math.min(dim.height - 2 * yOffset, cp.getSize().height);
        cp.setSize(new Dimension(cp.getSize().width, h));
        centerVertically(cp);
    }
}
