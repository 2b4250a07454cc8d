package bio.dendogram.GUI;

import bio.dendogram.Node;

import java.awt.Point;
import java.awt.Rectangle;

/**
 *
 * An object that associates an area on the tree drawing and the {@code Node}
 * that should be associated when an action occurs in this area.
 *
 */
public class ClickableNode {

    private Node target;
    private Rectangle area;

    /**
     * The area starts as an empty rectangle, so isInTargetArea returns false until defineArea is
     * called.
     */
    public ClickableNode(Node target) {
        this.target = target;
        area = new Rectangle();
    }

    /**
     * Stores the given rectangle itself, so later changes the caller makes to it move the
     * clickable area too.
     */
    public void defineArea(Rectangle area) {
        this.area = area;
    }

    public boolean isInTargetArea(Point p) {
        return area.contains(p);
    }

    public Node getTarget() {
        return target;
    }

    public Rectangle getTargetArea() {
        return area;
    }
}
