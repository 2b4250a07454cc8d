/*
 * Extends XNode with an array of three colors and a collapsed flag for collapsible tree views.
 * Each constructor starts from its own copy of the default black colors, or of another
 * ColoredNode's colors. clone also copies the colors and carries the collapsed state over.
 */
package TreeEditor;

import bio.dendogram.GUI.Collapsable;
import bio.dendogram.Node;
import bio.dendogram.xml.XNode;

import java.awt.Color;

/**
 * Treenode that apart from xml can save colors. Defines its color and knows about collapsing or not itself.
 */

public class ColoredNode extends XNode implements Collapsable{

    protected Color[] colors;

    public static final Color[] COLORS_DEFAULT = { Color.black, Color.black, Color.black };

    protected boolean isCollapsed;


    public ColoredNode( int id ) {
	super( id );
	// Copying the default keeps setColor on one node from changing the shared COLORS_DEFAULT.
	colors = COLORS_DEFAULT.clone();
	isCollapsed = false;
    }

    public ColoredNode( int id, String name ) {
	super(id, name);
	colors = COLORS_DEFAULT.clone();
	isCollapsed = false;
    }

    public ColoredNode( Node n ) {
	super( n );
	if ( ColoredNode.class.isAssignableFrom( n.getClass() ) ) {
	    colors = ((ColoredNode)n).getColors().clone();
	} else {
	    colors = COLORS_DEFAULT.clone();
	}
	isCollapsed = false;
    }


    public Object clone() {
	ColoredNode cn = new ColoredNode( (XNode)super.clone() );
	cn.setColors(getColors().clone());
	// The Node constructor resets isCollapsed to false, so the state is copied after it.
	cn.isCollapsed = isCollapsed;
	return cn;
    }

    public void setColor( Color color, int no ) {
	// For arrays built here, no ranges from 0 to 2.
	colors[no] = color;
    }

    public void setColors( Color[] colors ) {
	// Keeps the given array itself, so later changes the caller makes to that array affect this
	// node.
	this.colors = colors;
    }

    public Color[] getColors() {
	return colors;
    }

    public boolean isCollapsed() {
	return isCollapsed;
    }

    public void setCollapsed( boolean val ) {
	isCollapsed = val;
    }
}
