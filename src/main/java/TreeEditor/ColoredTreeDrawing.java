package TreeEditor;

import bio.dendogram.GUI.TreeDrawing;
import bio.dendogram.Node;
import bio.dendogram.xml.XNode;

import gnu.jtools.utils.OperatingSystem;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Locale;

/**
 * Class ColoredTreeDrawing
 *
 * This class draws a tree with colored nodes.
 * It needs a <code>ColoredTree</code> to work
 *
 */
public class ColoredTreeDrawing extends TreeDrawing {

  private boolean drawColors = true;

  /**
   * Paints everything black. It is consulted only when drawColors is false.
   */
  private ColoringMethod coloringMethod = new ColoringMethod() {
    public Color getColor(XNode node) {
      return Color.black;
    }
  };

  public static final Color
    COLOR_DEFAULT = Color.black;


  /*
   * Constructors
   */

  /**
   * Constructor for the <code>ColoredTreeDrawing</code> object.
   *
   * @param tree the tree to represent.
   */
  public ColoredTreeDrawing(ColoredTree tree, Locale locale, OperatingSystem os) {
    super(tree, locale, os);
  }

  /*
   * Methods
   */

  /**
   * This method clones the <code>ColoredTreeDrawing</code> object.
   *
   * @return a clone of this <code>ColoredTreeDrawing</code>.
   */
  public Object clone() {
    ColoredTreeDrawing copy = (ColoredTreeDrawing) copySettingsTo(
      new ColoredTreeDrawing((ColoredTree) getTree(),
                             getLocale(),
                             getOS()));
    copy.setDrawColors(drawColors());
    // The copy shares this drawing's tree and the same ColoringMethod instance; neither is
    // duplicated.
    copy.setColoringMethod(getColoringMethod());
    return copy;
  }

  /*
   * Accessors
   */

  public void setDrawColors(boolean flag) {
    this.drawColors = flag;
  }
  public boolean drawColors() {
    return drawColors;
  }

  public void setColoringMethod(ColoringMethod coloringMethod) {
    this.coloringMethod = coloringMethod;
  }
  public ColoringMethod getColoringMethod() {
    return coloringMethod;
  }

	
	/**
	 * Black counts as uncolored. No non-black entry (or an empty array) gives black, one gives
	 * that color, two give magenta, three give orange, and four or more give the last non-black
	 * entry. Example: {black, red, black, blue} gives magenta. A null element throws
	 * NullPointerException.
	 */
	public Color chooseColor(Color[] cols){
		int countNonBlack = 0;
		Color col = Color.black;
		for(int i=0; i < cols.length; i++)
			if(!cols[i].equals(Color.black)) {
				countNonBlack++;
				col = cols[i];
			}
		if (countNonBlack == 2)
			col = Color.magenta;
		if (countNonBlack == 3)
			col = Color.orange;
		return col;
	}
		  

  /*
   * Display methods
   */

  /**
   *
   * see bio.dendogram.GUI.TreeDrawing#plotLeafName(Graphics,Node,double,double)
   */
  protected void plotLeafName(Graphics g, Node n, double x, double y) {
    // Every plot method sets the Graphics color first, so the superclass draws with the node's
    // color.
    setColor(g, n);
    super.plotLeafName(g, n, x, y);
  }

  /**
   *
   * see bio.dendogram.GUI.TreeDrawing#plotGroupName(Graphics,Node,double,double)
   */
  protected void plotGroupName(Graphics g, Node n, double x, double y) {
    setColor(g, n);
    super.plotGroupName(g, n, x, y);
  }

  /**
   * Draw a line from (x1,y1) to (x2,y2) pixel coordinate, whith the color of the Node,
   * which is given in the second parameter.
   *
   * Note that (x1,y1) is the coordinate of the father node.
   *
   * @param g graphics
   * @param n the <code>Node</code> that this line end refers to.
   * @param x1 x coordinate of father.
   * @param y1 y coordinate of father.
   * @param x2 x coordinate of son.
   * @param y2 y coordinate of son.
   */
  protected void plotLine(Graphics g, Node n, double x1, double y1, double x2, double y2) {
    setColor(g, n);
    super.plotLine(g, n, x1, y1, x2, y2);
  }

  /**
   *
   * see bio.dendogram.GUI.TreeDrawing#plotLengthValue(Graphics,Node,double,double)
   */
  protected void plotLengthValue(Graphics g, Node n, double x, double y) {
    setColor(g, n);
    super.plotLengthValue(g, n, x, y);
  }

  /**
   *
   * see bio.dendogram.GUI.TreeDrawing#plotBootstrapValue(Graphics,Node,double,double)
   */
  protected void plotBootstrapValue(Graphics g, Node n, double x, double y) {
    setColor(g, n);
    super.plotBootstrapValue(g, n, x, y);
  }

  /**
   * With drawColors on, n must be a ColoredNode; with it off, n must be an XNode. Any other node
   * type throws ClassCastException.
   */
  protected void setColor(Graphics g, Node n) {
    if(drawColors)
      g.setColor(chooseColor(((ColoredNode)n).getColors()));
    else
      g.setColor(coloringMethod.getColor((XNode) n));
  }



}
