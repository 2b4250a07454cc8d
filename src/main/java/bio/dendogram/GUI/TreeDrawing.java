package bio.dendogram.GUI;

import bio.dendogram.Node;
import bio.dendogram.Tree;
import bio.dendogram.TreePath;

import gnu.jtools.stats.array.ArrayStatTools;
import gnu.jtools.utils.OperatingSystem;
import gnu.jtools.utils.gui.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Handles the drawing of trees.<br>
 * <br>
 * Clicking outside the clickable nodes gives access to the following menus :
 * <ul>
 * 	<li>Climb up :</li>
 * 	<ul>
 * 		<li>branch n&deg;1</li>
 * 		<li>branch n&deg;2</li>
 * 		<li>...</li>
 * 		<li>branch n&deg;n</li>
 * 		</ul>
 * 	<li>Climb down :</li>
 * 	<ul>
 * 		<li>return to root</li>
 * 		<li>1 step back</li>
 * 		<li>2 steps back</li>
 * 		<li>...</li>
 * 		<li>d steps back (where d is the depth of the current node)</li>
 * 		</ul>
 * 	</ul>
 * This menu is created at the instantiation of the <code>TreeDrawing</code>
 * object and is rebuilt whenever <code>setTree</code> or <code>setCurrentNode</code>
 * are invoked.
 * 
 * @see		bio.dendogram.Tree
 * @see		bio.dendogram.Node
 */
public class TreeDrawing
	extends ScrollablePanel
	implements Cloneable, ActionListener {

	/** 
	 * Default message bundle.
	 */
	private ResourceBundle message;

	/** 
	 * Operating system the application is running under.
	 */
	protected OperatingSystem OS;

	/** 
	 * Node to be drawn.
	 */
	protected Node currentNode;

	/** 
	 * Tree to be drawn.
	 */
	protected Tree tree;
	
	/**
	 * List of clickableNodes nodes.
	 * They will be created during the current tree painting process.
	 */
	private ArrayList clickableNodes;


	/** 
	 * Menu allowing the user to climb up.
	 */
	private JPopupMenu climbUp;

	/** 
	 * Menu allowing the user to climb down.
	 */
	private JPopupMenu climbDown;
	
	/**
	 * Menu allowing the user to pick the way he/she wants to climb about.
	 */
	private JPopupMenu climb;
	
	private JMenu climbUpSubMenu;
	
	private JMenu climbDownSubMenu;

	/**
	 * Menu event listener.
	 */
	private TreeDrawingActionListener menuListener;

	/**
	 * Whether or not branches numbers should be displayed.
	 */
	protected boolean drawBranchesNumbers;

	/**
	 * Whether or not length values should be drawn or not.
	 */
	protected boolean drawLengths;

	/**
	 * Whether or not bootstraps should be drawn.
	 */
	protected boolean drawBootstraps;

	/**
	 * Whether ids should be drawn.
	 */
	protected boolean drawIds;
	
	/**
	 * Whether or not clickable nodes should be drawn to the screen.
	 */
	protected boolean drawClickableNodes;
	
	/**
	 * Whether or not nodes names shall be drawn next to the node.
	 */
	protected boolean drawLeavesNames;

	/**
	 * Drawing algorithm to be used while painting the tree.
	 */
	protected int drawingAlgorithm;
	
	/**
	 * 	Minimal length used when drawing a node other than the root;
	 * 	shorter lengths are drawn with this value.
	 */
	protected double minimalLengthToDisplay;

	/**
	 * Minimal value a node's length shall have to be considered clickable.
	 * See <code>ClickableNode</code> for further details.
	 */
	protected double minimalLengthToClick;

	/** 
	 * Actual window.
	 */
	protected Range fen;

	/** 
	 * The height of the ambient window.
	 */
	protected int H;
	/** 
	 * The width of the ambient window.
	 */
	protected int L;

	/**
	 * Fonts to be used when drawing text on the tree
	 * The first entry in the array is the font used to draw leaves names 
	 * and branches numbers ; the second one is used to write groups names,
	 * the third one to plot length values, the forth one to plot
	 * bootstrap values and the fifth one to plot ids
	 */
	protected Font[] fonts;

	/**
	 * Indicates whether the tree has been modified since this drawing was created.
	 */
	protected boolean edited;

	private ActionListener actionListener;
	/**
	 * This is the default command sent with NewNodeEvent until setActionCommand changes it.
	 */
	private String actionCommand = "Current tree has changed";

	/*
	 * Margins between the borders of the canvas and the tree.
	 */
	private int insetWidth, offsetWidth, insetHeight, offsetHeight;

	/**
	 * Number of pixels around a node which can be left-clicked to 
	 * navigate in the tree.
	 */  
	public final static int CLICKABLE_AREA_SIZE = 7;
	
	/**
	 * Default horizontal inset in pixels.
	 */
	public final static int DEFAULT_INSET_WIDTH = 50;

	/**
	 * Default vertical inset in pixels.
	 */
	public final static int DEFAULT_INSET_HEIGHT = 15;

	/**
	 * Default horizontal offset in pixels.
	 */
	public final static int DEFAULT_OFFSET_WIDTH = 200;

	/**
	 * Default vertical offset in pixels.
	 */
	public final static int DEFAULT_OFFSET_HEIGHT = 15;

	/** 
	 * Default fonts.
	 */
	public static final Font[] DEFAULT_FONTS = {
		new Font ("SansSerif", Font.PLAIN, 12), //1 normal
		new Font ("SansSerif", Font.BOLD, 14), //2 bolder
		new Font ("SansSerif", Font.ITALIC, 10), //3 italic-small
		new Font ("SansSerif", Font.ITALIC, 10), //4 italic-small
		new Font ("SansSerif", Font.BOLD, 14) //5 bolder
	};
	/**
	 * These indices select entries of fonts; LEAVES and GROUPS are also the only two values
	 * setDrawingAlgorithm accepts.
	 */
	public static final int LEAVES = 0;
	public static final int GROUPS = 1;
	public static final int LENGTHS = 2;
	public static final int BOOTSTRAPS = 3;
	public static final int IDS = 4;

	public TreeDrawing (Tree tree, Locale locale, OperatingSystem OS) {

		this.message = ResourceBundle.getBundle("bio/dendogram/GUI/bundle", locale);
		this.setLocale(locale); 

		drawLengths = false;
		drawBootstraps = false;
		drawIds = false;
		drawBranchesNumbers = false;
		drawClickableNodes = false;
		drawLeavesNames = true;
		drawingAlgorithm = LEAVES;
		
		clickableNodes = new ArrayList();
		climbUp = new JPopupMenu();
		climbDown = new JPopupMenu();
		climb = new JPopupMenu();
		climbUpSubMenu = new JMenu(message.getString("ClimbUp"));
		climbDownSubMenu = new JMenu(message.getString("ClimbDown"));
		
		climb.add(climbUpSubMenu);
		climb.add(climbDownSubMenu);
		
		setOS(OS);
	
		menuListener = new TreeDrawingActionListener(this);
		addMouseListener(new TreeDrawingMouseListener(this));
			
		setMinimalLengthToDisplay(0.01);
		setMinimalLengthToClick(0.01);
		
		//fonts
		setFonts(DEFAULT_FONTS);

		//default colors
		setBackground(Color.white);
	
		//default size
		setMargins(new Insets(DEFAULT_INSET_HEIGHT, DEFAULT_INSET_WIDTH, DEFAULT_OFFSET_HEIGHT, DEFAULT_OFFSET_WIDTH));
		
		// Order matters here. setTree calls scale(), which creates fen, and setPreferredSize below
		// dereferences fen. setTree also rebuilds the menus, which needs OS, menuListener and
		// message to be set already.
		setTree(tree);
		setPreferredSize(100, 150);
		// This is reset after setTree, so a new drawing starts unedited. Only actionPerformed sets
		// the flag again.
		edited = false;
	}

	public Object clone() {
		return copySettingsTo(new TreeDrawing(this.getTree(), this.getLocale(), this.getOS()));
	}

	/**
	 * Carries this drawing's settings over to a new drawing td, for clone() here and in
	 * subclasses, and returns td.
	 */
	protected TreeDrawing copySettingsTo(TreeDrawing td) {
		// The copy starts from constructor defaults. Fields not set below, such as drawIds,
		// drawLeavesNames, the margins and the action listener, are not carried over.
		td.setActionCommand(getActionCommand());
		td.setDrawBootstraps(this.drawBootstraps());
		td.setDrawBranchesNumbers(this.drawBranchesNumbers());
		td.setDrawLengths(this.drawLengths());
		td.setDrawClickableNodes(this.drawClickableNodes());
		td.setFonts(this.getFonts());
		td.setMinimalLengthToClick(this.getMinimalLengthToClick());
		td.setMinimalLengthToDisplay(this.getMinimalLengthToDisplay());
		td.setPreferredSize(this.getPreferredSize());
		// The current node is set after the size so that scale() uses the copied dimensions.
		td.setCurrentNode(this.getCurrentNode());
		td.setDrawingAlgorithm(this.getDrawingAlgorithm());
		return td;
	}

	/**
	 * Object in charge of listening to what goes on with the current tree.
	 * When the currentNode changes, the registered object will be
	 * immediately informed.
	 *
	 * @param		al the actionListener.
	 * 
	 * @see			#setActionCommand
	 */
	public void addActionListener(ActionListener al) {
		// Only one listener is held; a later call replaces the previous one.
		this.actionListener = al;
	}

	/**
	 * Sets the string identifying the purpose of the action a particular
	 * actionListener has to perform when a NewNodeEvent occurs.
	 *
	 * @param		s the action command.
	 * 
	 * @see			#addActionListener
	 */
	public void setActionCommand(String s) {
		this.actionCommand = s;
	}

	/**
	 * Gets the action command.
	 *
	 * @return		the action command.
	 * 
	 * @see			#setActionCommand.
	 */
	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * Sets the operating system this application is running under.
	 * 
	 * @param		OS OS the application is running under.
	 */
	public void setOS(OperatingSystem OS) {
		this.OS = OS;
	}

	public OperatingSystem getOS() {
		return OS;
	}
	
	/**
	 *
	 *Recompute the whole canvas after recursively pruning, grafting
	 *or renaming has occurred on the tree
	 *
	 */
	public void actionPerformed(ActionEvent e) {
		// This is reached through the modification listener registered in setTree. If the
		// displayed node is no longer in the tree, the view falls back to the root before
		// rebuilding.
		if (!tree.contains(currentNode)) {
			//the currentNode has been pruned
			returnToRoot();
		}
		repaint();
		rebuildPopupMenus();

		//recompute the clipping window
		scale();

		edited = true;
	}

	/**
	 *
	 * Sets the margins, that is the empty left, right, bottom and top
	 * areas between the borders of the canvas and the clickableNodes
	 * nodes.
	 * 
	 */
	public void setMargins(Insets insets) {
		insetWidth = insets.left;
		offsetWidth = insets.right;
		insetHeight = insets.top;
		offsetHeight = insets.bottom;
	}

	public Insets getMargins() {
		return new Insets(insetHeight, insetWidth, offsetHeight, offsetWidth);
	}
	
	/**
	 * 
	 * Sets the current tree to be displayed. As a tree being a
	 * collection of nodes, setting the current root node means
	 * setting the tree.
	 * 
	 * @param 		pos the tree position.
	 * 
	 * @see		#setCurrentNode(Node n)
	 * @see		bio.dendogram.Tree
	 * @see		bio.dendogram.Node
	 * @see		bio.dendogram.TreePath
	 */
	public void setCurrentNode (TreePath pos) {
		setCurrentNode(tree.getNode(pos));
	}

	/**
	 * 
	 * Sets the current tree to be displayed. As a tree being a
	 * collection of nodes, setting the current root node means
	 * setting the tree.
	 * 
	 * @param 		n the tree position.
	 * 
	 * @see		#setCurrentNode(TreePath pos)
	 * @see		bio.dendogram.Tree
	 * @see		bio.dendogram.Node
	 * @see		bio.dendogram.TreePath
	 */
	public void setCurrentNode (Node n) {
		currentNode = n;
			scale();
  		repaint();
		rebuildPopupMenus();
		try {
			// The NullPointerException catch covers the case where no listener was registered. It
			// also hides any NullPointerException raised inside the listener.
			actionListener.actionPerformed(new NewNodeEvent(this, 0, this.getActionCommand(), n));
		} catch (NullPointerException nPe) {}
	}
	
	/**
	 *
	 *Restore the zoom to what it was initially
	 *
	 */
	public void scale() {
		// The data window spans x from 0 to the longest path and y from 0 to the number of drawn
		// rows. It is mapped onto the current L by H pixels, minus the margins.
		fen = new Range(
			0.0,
			lengthMax(currentNode),
			0.0,
			getNumberOfLeavesToBeDrawn(currentNode));
		fen.setWidth(L);
		fen.setHeight(H);
		fen.setWHSet(insetWidth, offsetWidth, insetHeight, offsetHeight);
	}
	/**
	 *
	 * Sets the root node as the current node to be displayed.
	 */
	public void returnToRoot() {
		setCurrentNode(tree.getRootNode());
	}

	/**
	 *
	 * Sets the current tree to be displayed.
	 * 
	 * @param		n the son's index to climb up to.
	 */
	public void climbUp(int n) {
		setCurrentNode(currentNode.getSon(n));
	}
	
	/**
	 *
	 * Sets the current tree to be displayed.
	 * 
	 * @param		n the number of steps to walk back.
	 */
	public void climbDown(int n) {
		Node node = currentNode;
		// The loop runs -n times, so n is expected to be negative, as sent by the climb-down menu.
		// With zero or a positive n it runs no times and the current node is set again unchanged.
		for (int i = 0 ; i < (-n) ; i++)
			node = node.getFather();
		setCurrentNode(node);
	}
	
	/**
	 *
	 * Returns the node being drawn.
	 * 
	 * @return		currentNode the displayed node.
	 */
	public Node getCurrentNode() {return currentNode;}
		
	/**
	 *
	 * Sets the tree to be drawn and displays it from its root node.
	 * 
	 * @param		t the tree to be drawn.
	 */
	public void setTree(Tree t) {
		t.addModificationListener(this);
		tree = t;
		currentNode = t.getRootNode();
		scale();
		repaint();
		rebuildPopupMenus();
	}
	
	/**
	 *
	 * Gets the tree being drawn.
	 * 
	 * @return		the tree.
	 */
	public Tree getTree() {return tree;}

	/**
	 *
	 * Whether the branches numbers should be displayed or not.
	 * 
	 * @param		b true to set the flag; false otherwise.
	 */
	public void setDrawBranchesNumbers (boolean b) {drawBranchesNumbers = b;}

	/**
	 *
	 * Whether the length values (if any) have to be drawn or not.
	 * 
	 * @param		b true to set the flag; false otherwise.
	 */
	public void setDrawLengths (boolean b) {drawLengths = b;}

	/**
	 *
	 * Whether the bootstraps (if any) have to be drawn or not.
	 * 
	 * @param		b true to set the flag; false otherwise.
	 */
	public void setDrawBootstraps (boolean b) {drawBootstraps = b;}

	/**
	 *
	 * Whether the identifiers have to be drawn or not.
	 * 
	 * @param		b true to set the flag; false otherwise.
	 */
	public void setDrawIds (boolean b) {drawIds = b;}
	
	/**
	 *
	 * Whether the nodes clickable area have to be drawn or not.
	 * They let the user navigate within the tree.
	 * 
	 * @param		b true to set the flag; false otherwise.
	 */
	public void setDrawClickableNodes (boolean b) {drawClickableNodes = b;}
	
	/**
	 *
	 * Whether or not the leaves names should appear at the end of each
	 * leaf.
	 * 
	 * @param		b true to display the leaves names; false otherwise.
	 */
	public void setDrawLeavesNames(boolean b) {drawLeavesNames = b;}


	/**
	 *
	 * Changes the font for one of the informations displayed on screen.
	 * 
	 * @param 		n the nth information.
	 * @param 		f the font to be applied.
	 */
	public void setFont (int n, Font f){fonts[n] = f;}
	
	/**
	 *
	 * Sets the fonts.
	 * 
	 * @param 		f the fonts.
	 * 
	 * @see #DEFAULT_FONTS
	 */
	public void setFonts (Font[] f){
		// A copy is stored, so setFont changes this drawing alone and never DEFAULT_FONTS.
		fonts = f.clone();
	}

	/**
	 *
	 * Sets the algorithm used to paint the tree.
	 * 
	 * @param i the algorithm identifier.
	 * 
	 * @see  #getDrawingAlgorithm
	 */
	public void setDrawingAlgorithm(int i) {
		// Only LEAVES and GROUPS are accepted; any other value is ignored silently.
		if ((i >= LEAVES) & (i <= GROUPS))
			drawingAlgorithm = i;
	}
		
	/* get */
	
	/**
	 *
	 * Whether or not branches numbers should be displayed.
	 * 
	 * @return 		true if branches numbers should be drawn to the screen;
	 * false otherwise.
	 */
	public boolean drawBranchesNumbers() {return drawBranchesNumbers;}
	
	/**
	 *
	 * Whether or not length values should be drawn.
	 * 
	 * @return 		true if length values should be drawn to the screen;
	 * false otherwise.
	 */
	public boolean drawLengths() {return drawLengths;}
	
	/**
	 *
	 * Whether bootstrap values should be drawn.
	 * 
	 * @return 		true if the bootstrap values should be drawn to the screen;
	 * false otherwise.
	 */
	public boolean drawBootstraps() {return drawBootstraps;}

	/**
	 *
	 * Whether ids must be drawn either.
	 * 
	 * @return 		true if the id values should be drawn to the screen;
	 * false otherwise.
	 */
	public boolean drawIds() {return drawIds;}

	/**
	 *
	 * Whether or not clickable nodes should be drawn to the screen.
	 * 
	 * @return 		true if clickable nodes should be drawn to the screen ;
	 * false otherwise.
	 */
	public boolean drawClickableNodes() {return drawClickableNodes;}

	/**
	 *
	 * Whether or not leaves names should be displayed on the tree ambient
	 * screen.
	 * 
	 * @return 		true if leaves names should be displayed on the tree; false otherwise.
	 */
	public boolean drawLeavesNames() {return drawLeavesNames;}

	/**
	 *
	 * Returns the font.
	 * 
	 * @param 		n the nth information to be displayed to the screen.
	 * @return 		the font used.
	 * 
	 * @see  #setFont(int, Font)
	 */
	public Font getFont (int n){return fonts[n];}
	
	/**
	 *
	 * Returns the fonts.
	 * 
	 * @return 		the fonts.
	 * 
	 * @see  #setFonts(Font[])
	 */
	public Font[] getFonts (){return fonts;}

	/**
	 *
	 * Returns the algorithm used to paint the tree.
	 * 
	 * @return index the algorithm index.
	 * 
	 * @see  #setDrawingAlgorithm
	 */
	public int getDrawingAlgorithm() {return drawingAlgorithm;}

	/**
	 * Whether this tree has been edited or not.
	 *
	 * @return true if the tree has been edited; false otherwise.
	 */
	public boolean isEdited() {return edited;}
	
	/**
	 * Sets the minimal length used to draw a node - that is its length to the
	 * father node; shorter lengths are drawn with this value.
	 *
	 * @param d the minimal length at which node is plotted on screen.
	 */
	public void setMinimalLengthToDisplay(double d) {minimalLengthToDisplay = d;}
	
	/**
	 * Returns the minimal length used to draw a node - that is its length to the
	 * father node.
	 *
	 * @return the minimal length at which node is plotted on screen.
	 */
	public double getMinimalLengthToDisplay() {return minimalLengthToDisplay;}

	public void setMinimalLengthToClick(double d) {minimalLengthToClick = d;}
	public double getMinimalLengthToClick() {return minimalLengthToClick;}

	protected double length(Node n) {
		double d = (n.hasLength()) ?	n.getLengthValue() : 0;
		// The root keeps its own length, or 0 when it has none. Any other node is stretched to at
		// least minimalLengthToDisplay: a length of 0.003, or a missing one, is drawn as 0.01 with
		// the default.
		if ((n != tree.getRootNode()) && (d <= minimalLengthToDisplay))
			d = minimalLengthToDisplay;
		return d;
	}
	
	/*
	 *return the max distance between the root node and one of its descendants
	 */
	protected double lengthMax(Node n) {
		// Returns the longest summed drawn length from n down to any leaf, n's own length
		// included. scale() uses it as the horizontal extent.
		double d = 0;
		if (n.isLeaf())
			d = length(n);			
		else {
			double[] data = new double [n.getNumberOfSons()];
			for (int i = 0; i < data.length; i++)
				data[i] = lengthMax(n.getSon(i));
  		d = length(n) + ArrayStatTools.max(data);
		}
		return d;
	}
		
	/**
	 *
	 * Returns the vertical coordinate of the node used for plotting.
	 * 
	 * @param n the node to compute the vertical coordinate of.
	 * @return  the vertical coordinate of the node used for plotting.
	 */
	protected double getVerticalCoord(Node n) {
		double coord = 0;
		length(n);
		// The rows of recursiveDrawTree: a collapsed group takes one row, like a leaf.
		if (n.isLeaf() || isGroup(n))
			coord = listOfLeavesToBeDrawn(currentNode).indexOf(n);
		else {
			double[] data = new double [n.getNumberOfSons()];
			for (int i = 0; i < data.length; i++)
				data[i] = getVerticalCoord(n.getSon(i));
			coord = ArrayStatTools.mean(data);
		}

		return coord;
	}
		
	/**
	 * Sets the ambient window size.
	 *
	 * @param l the ambient window's width.
	 * @param h the ambient window's height.
	 */
	public void setPreferredSize (int l, int h) {
		setPreferredSize(new Dimension(l, h));
    }

	public void setPreferredSize (Dimension d) {
		L = d.width;
		H = d.height;
		fen.setWidth(L);
		fen.setHeight(H);
		fen.setWHSet(insetWidth, offsetWidth, insetHeight, offsetHeight);
		super.setPreferredSize(d);
		scale();
 		repaint();
	}

	/**
	 * Indicates whether the node given as an argument Node is clicable or not.
	 * If TRUE, its area can be clicked in order to navigate across the tree.
	 */
	protected boolean isVisibilityGoodEnough(Node n) {
		return (length(n) >= minimalLengthToClick)
			&& ((tree.getNumberOfLeaves() / H) >= 0);
	}

	/**
	 * Creates a new ClickableNode object before adding it to the list of
	 * displayed trees to be clickble.
	 */
	protected void addClickableNode(Node n, int x, int y) {
		ClickableNode cn = new ClickableNode(n);
		// The square is 7 pixels wide and centred on the point: 7 / 2 = 3, so it covers x - 3 to x
		// + 3.
		cn.defineArea(new Rectangle(x - CLICKABLE_AREA_SIZE / 2, y - CLICKABLE_AREA_SIZE / 2,
				CLICKABLE_AREA_SIZE, CLICKABLE_AREA_SIZE));
		clickableNodes.add(cn);
	}

	/**
	 * Clears the list of clickable nodes, i.e. the list of nodes which
	 * can be clicked to navigate within the tree.
	 */
	protected void resetClickableNodes() {clickableNodes.clear();}
	
	/**
	 * Returns the list of clickableNodes nodes i.e. the nodes for which a
	 * specific area has been defined to let them be clicked on.
	 */
	public ArrayList getClickableNodes() {return clickableNodes;}

	protected void plotFirstBanchesNumbers2(Graphics g) {
		g.setFont(fonts[LEAVES]);
		// The rows of recursiveDrawTree2: drawn rows, a collapsed group counting one, halved as
		// doubles from the current node's centre, which drawTree2 takes by integer division.
		int rows = getNumberOfLeavesToBeDrawn(currentNode);
		double varY = rows / 2 - rows / 2.0 + getNumberOfLeavesToBeDrawn(currentNode.getSon(0)) / 2.0;
		g.drawString("1", 3, fen.y(varY) + 10);
		for (int i = 1; i < currentNode.getNumberOfSons(); i++) {
			varY += ((double) getNumberOfLeavesToBeDrawn(currentNode.getSon(i - 1)) + getNumberOfLeavesToBeDrawn(currentNode.getSon(i))) / 2.0;
			g.drawString(""+(i + 1), 3, fen.y(varY) + 10);
		}
	}


	/**
	 *Print on the left of the tree the branches numbers.
	 *These numbers will be plotted only if the current node
	 *has sons, that is if it is not a leaf.
	 *
	 */
	protected void plotFirstBanchesNumbers(Graphics g) {
		for (int i = 0; i < currentNode.getNumberOfSons(); i++) {
			g.setFont(fonts[LEAVES]);
			g.drawString(""+(i + 1), 3, fen.y(getVerticalCoord(currentNode.getSon(i))) + 10);
		}
	}
	
	protected void plotLeafName(Graphics g, Node n, double x, double y) {
		if (!drawLeavesNames()) return;
		g.setFont(fonts[LEAVES]);
		g.drawString(n.getName(), fen.x(x) + 5, fen.y(y) + 3);
	}

	protected void plotGroupName(Graphics g, Node n, double x, double y) {
		if (!drawLeavesNames()) return;
		g.setFont(fonts[GROUPS]);
		g.drawString((n.hasName()) ? n.getName() : "" + n.getId(), fen.x(x) + 5, fen.y(y) + 3);
	}
	
	protected void plotLine(Graphics g, Node n, double x1, double y1, double x2, double y2) {
		g.drawLine(fen.x(x1), fen.y(y1),
			fen.x(x2), fen.y(y2));
	}
	
	protected void plotLengthValue(Graphics g, Node n, double x, double y) {
		if (!n.hasLength()) return;
		g.setFont(fonts[LENGTHS]);
		g.drawString("" + n.getLength(),
		fen.x(x) + 3, fen.y(y) - 3);
	}
							
	protected void plotBootstrapValue(Graphics g, Node n, double x, double y) {
		if (!n.hasBootstrap()) return;
		g.setFont(fonts[BOOTSTRAPS]);
		g.drawString("" + n.getBootstrap(), fen.x(x) + 3, fen.y(y) + 3);
	}
	
	protected void plotIds(Graphics g, Node n, double x, double y) {
		g.setFont(fonts[IDS]);
		String s = "#" + n.getId();
		int l = s.length();
		// The label is shifted left by 10 pixels per character plus 3, so it ends before the node.
		// "#12" starts 33 pixels to its left.
		g.drawString(s, fen.x(x) - l * 10 - 3, fen.y(y) - 5);
	}
	
	protected void plotClickableArea(Graphics g, double x, double y) {
		if (drawClickableNodes)
		g.drawRect(fen.x(x) - CLICKABLE_AREA_SIZE / 2, fen.y(y) - CLICKABLE_AREA_SIZE / 2,
				CLICKABLE_AREA_SIZE, CLICKABLE_AREA_SIZE);
	}

	protected List listOfLeavesToBeDrawn(Node n) {
		List l = new ArrayList();
		// A collapsed group is listed as one entry and its descendants are skipped.
		if (n.isLeaf() || isGroup(n))
			l.add(n);
		else {
			for (int i = 0 ; i < n.getNumberOfSons() ; i++) 
				l.addAll(listOfLeavesToBeDrawn(n.getSon(i)));
		}
		return l;
	}
	
	public static boolean isGroup(Node n) {
		// A node is a group only if it implements Collapsable and is currently collapsed.
		return (Collapsable.class.isAssignableFrom(n.getClass()) && ((Collapsable) n).isCollapsed());
	}
	
	protected static int getNumberOfGroups(Node n) {
		int i = 0;
		// A leaf or a collapsed group counts as one row, whatever its size. An expanded node with
		// a leaf and a collapsed group of 10 leaves counts as 2.
		if (isGroup(n) || n.isLeaf())
			i = 1;
		else for (int j = 0 ; j < n.getNumberOfSons() ; j++)
			i += getNumberOfGroups(n.getSon(j));
		return i;
	}

	protected int getNumberOfLeavesToBeDrawn(Node n) {
		return getNumberOfGroups(n);
	}
	
	protected void drawTree(Graphics g) {
		g.setFont(new Font ("SansSerif", Font.PLAIN, 12));
		// Clickable nodes are rebuilt on every paint. Clearing first keeps squares from a previous
		// zoom or node out of the hit test.
		resetClickableNodes();
		recursiveDrawTree(g, 0, currentNode);	
	}

	protected void drawTree2(Graphics g) {
		g.setFont(new Font ("SansSerif", Font.PLAIN, 12));
		resetClickableNodes();
		// This is an integer division. For 5 drawn rows the root is centred at 2, not 2.5.
		recursiveDrawTree2(g, 0, getNumberOfLeavesToBeDrawn(currentNode) / 2, currentNode);	
	}
	
	protected void recursiveDrawTree2(Graphics g, double A, double B, Node n) {
		double C = A + length(n);
		plotLine(g, n, A, B, C, B);
		if (n.getNumberOfSons() > 0) {
			if (isGroup(n))
				plotGroupName(g, n, C, B);
			else {
				double[] offset = new double[n.getNumberOfSons()];
				// The sons share the band of rows centred on B. The first son is centred half its
				// own rows below the band's start. For 5 rows with sons of 2 and 3 rows: offset[0]
				// = B - 2.5 + 1 = B - 1.5, and offset[1] = B - 1.5 + (2 + 3) / 2.0 = B + 1.
				offset[0] = B - getNumberOfLeavesToBeDrawn(n) / 2.0 + getNumberOfLeavesToBeDrawn(n.getSon(0)) / 2.0;
				recursiveDrawTree2(g, C, offset[0], n.getSon(0));
				for (int i = 1 ; i < n.getNumberOfSons(); i++) {
					offset[i] = offset[i - 1] + ((double) getNumberOfLeavesToBeDrawn(n.getSon(i-1)) + getNumberOfLeavesToBeDrawn(n.getSon(i))) / 2.0;
					recursiveDrawTree2(g, C, offset[i], n.getSon(i));
				}
				plotLine(g, n, C, offset[0], C, offset[offset.length - 1]);
			}
		}
		else {
			plotLeafName(g, n, C, B);
		}
		try {
			if (drawLengths) plotLengthValue(g, n, A, B);
		} catch (NullPointerException NPE) {}
		try {
			if (drawBootstraps) plotBootstrapValue(g, n, C, B);
		} catch (NullPointerException NPE) {}
		if (drawIds) plotIds(g, n, C, B);
		if (isVisibilityGoodEnough(n)) {
			addClickableNode(n, fen.x(A), fen.y(B));
			plotClickableArea(g, A, B);
		}
	}

	protected double recursiveDrawTree(Graphics g, double A, Node n) {
		double B = 0;
		double offset = length(n);
		if (n.isLeaf() || isGroup(n)) {
			// The row is the index in listOfLeavesToBeDrawn, so a collapsed group takes exactly
			// one row, like a leaf.
			B = listOfLeavesToBeDrawn(currentNode).indexOf(n); 
			if (n.isLeaf()) {
				plotLeafName(g, n, A + offset, B);
			}
			else { //isCollapsedNode
				plotGroupName(g, n, A + offset, B);
			}
		}
		else {
			double[] data = new double [n.getNumberOfSons()];
			for (int i = 0; i < data.length; i++)
				data[i] = recursiveDrawTree(g, A + offset, n.getSon(i));
			// A parent is centred on the mean of its sons' rows. The vertical connector runs from
			// the first son's row to the last son's row.
			B = ArrayStatTools.mean(data);
			plotLine(g, n, A + offset, data[0], A + offset, data[data.length - 1]);
		}

	    /* Plot the horizontal line of the according branch of the tree,
		     connecting father and son's y coordinates. */
		plotLine(g, n, A, B, A + offset, B);

	    /*
		  Plot the moldecular distance.
		  This value will only be printed if and only if:
		  -the display of such data has not been forbidden by the user
		  -the current node owns a length value
		*/
		try {
			if (drawLengths) plotLengthValue(g, n, A, B);
		} catch (NullPointerException NPE) {}
		
		/*
		  Plot the bootstrap value iff the user gave the authorization for this to be ran
		  and if the current node owns a bootstrap value.
		
		  The bootstrap value is printed at the end of the branch of the node
		  being bootstrapped.
		*/
		try {
			if (drawBootstraps) plotBootstrapValue(g, n, A + offset, B);
		} catch (NullPointerException NPE) {}

		/*
		  Plot nodes identifiers.
		*/
		if (drawIds) plotIds(g, n, A + offset, B);
		
		/*
		  The area covered by node (whether a leaf or a group) is now considered
		  as being clickable and in order to signal it to the user the origin of
		  this area is plotted on the ambient screen too.
		*/
		if (isVisibilityGoodEnough(n)) {
			// The clickable square is placed at the start of the branch (x = A), not at its end.
			// Positions are stored in pixels, so clicks only match what the last paint produced.
			addClickableNode(n, fen.x(A), fen.y(B));
			plotClickableArea(g, A, B);
		}
		   	
		return B;
	}

	/*===================================================================*/
	/*                         Graphics methods                          */
	/*===================================================================*/  

	/**
	 * Paints the tree.
	 * 
	 * @param		g the graphics context.
	 */
	public void paintComponent (Graphics g) {
		// The superclass call paints the background first, so the previous drawing is cleared.
		super.paintComponent (g);
		
		if (drawingAlgorithm == LEAVES)
			drawTree(g);
		
		if (drawingAlgorithm == GROUPS)
			drawTree2(g);

		// Branch numbers are drawn only when the current node shows sons.
		if (drawBranchesNumbers && !currentNode.isLeaf() && !isGroup(currentNode)) {
			if (drawingAlgorithm == LEAVES)
				plotFirstBanchesNumbers(g);
			if (drawingAlgorithm == GROUPS)
				plotFirstBanchesNumbers2(g);
		}
	}

	public void paintPartOfComponent(Graphics g, Rectangle rectangle) {
		Range before = fen;
		// The pixel rectangle is mapped back into data coordinates, so that region is drawn scaled
		// to the full L by H area. The previous window is restored afterwards.
		fen = new Range (fen.xinv(rectangle.x), fen.xinv(rectangle.x + rectangle.width),
			fen.yinv(rectangle.y), fen.yinv(rectangle.y + rectangle.height));
		fen.setWidth(L);
		fen.setHeight(H);
		fen.setWHSet(insetWidth, offsetWidth, insetHeight, offsetHeight);
		g.setClip(0, 0, L, H);
		paintComponent(g);
		fen = before;
	}

	/*===================================================================*/
	/*                 Pop-up menu dedicated stuff                       */
	/*===================================================================*/    

	protected boolean canGoUp() {
		// Climbing up needs visible sons, so a leaf or a collapsed group offers no branch entries.
		return ((!currentNode.isLeaf()) && !isGroup(currentNode));
	}
	
	protected boolean canGoDown() {
		// Climbing down is offered on any node except the root.
		return currentNode != tree.getRootNode();
	}
	
	/**
	 *
	 * Displays the popup-menu allowing the user to climb up in the tree
	 * on screen position (x, y).
	 * 
	 * @param		x the abscissa of the place where the menu should be drawn.
	 * @param		y the ordonate of the place where the menu should be drawn.
	 */
	public void showClimbUpPopupMenu(int x, int y) {
		climbUp.show(this, x, y);
	}

	/**
	 *
	 * Displays the popup-menu allowing the user to climb down in the tree
	 * at screen position(x, y).
	 * 
	 * @param		x the abscissa of the place where the menu should be drawn.
	 * @param		y the ordonate of the place where the menu should be drawn.
	 */
	public void showClimbDownPopupMenu(int x, int y) {
		climbDown.show(this, x, y);
	}
	
	public void showClimbPopupMenu(int x, int y) {
		climb.show(this, x, y);
	}
	
	protected void rebuildPopupMenus() {
		// Both the popups and the submenus are emptied, so entries from the previous node never
		// remain.
		climbUp.removeAll();
		climbUpSubMenu.removeAll();
		climbDown.removeAll();
		climbDownSubMenu.removeAll();
		
		// The array is sized by sons and is only used for the climb-up entries. It is reallocated
		// for climb-down.
		String strings[] = new String [currentNode.getNumberOfSons()];
		
		if (canGoUp()) {
			/* pick an informative string to be displayed on the screen */
			for (int i = 0 ; i < strings.length ; i++)
					strings[i] = message.getString("Branch") + " " + (i + 1);

			/* add those strings to the JPopupMenu */
			for (int i = 0 ; i < strings.length ; i++) {
				JMenuItem mi = new JMenuItem(strings[i]);
				mi.addActionListener(menuListener);
				// The command is 1-based; TreeDrawingActionListener subtracts 1 before calling
				// climbUp.
				mi.setActionCommand("" + (i + 1));
				if (getOS().isMacOS())
					climbUpSubMenu.add(mi);
				else
					climbUp.add(mi);
			}
		}
		
		if (canGoDown()) {
			// One entry per step back plus "return to root" at index 0. Entry i carries the
			// command "-i", which climbDown turns back into i father steps.
			strings = new String[tree.getTreePath(currentNode).size() + 1];
			strings[0] = message.getString("ReturnToRoot");
			for (int i = 1 ; i < strings.length ; i++)
				strings[i] = "" + -i;
			
			/* add those strings to the JPopupMenu */
			for (int i = 0 ; i < strings.length ; i++) {
				JMenuItem mi = new JMenuItem(strings[i]);
				mi.addActionListener(menuListener);
				mi.setActionCommand("" + -i);
				if (getOS().isMacOS())
					climbDownSubMenu.add(mi);
				else
					climbDown.add(mi);
			}
		}
		
	}

	class TreeDrawingMouseListener extends MouseAdapter {
		
		private TreeDrawing ct;
		
		public TreeDrawingMouseListener(TreeDrawing ct) {
			this.ct = ct;
		}
	
		private void deepUncollapse(Node n) {
			if (n.isLeaf())
				return;
			else {
				((Collapsable) n).setCollapsed(false);
				for (int i = 0 ; i < n.getNumberOfSons() ; i++) {
					deepUncollapse(n.getSon(i));
				}
			}
			return;
		}
		
		public void mouseClicked(MouseEvent me) {
			Point p = me.getPoint();
  		List l = getClickableNodes();
			for (int i = 0; i < l.size(); i++) {
				ClickableNode cn = (ClickableNode) l.get(i);
				if (cn.isInTargetArea(p)) {
					boolean targetIsCollapsable = Collapsable.class.isAssignableFrom(cn.getTarget().getClass());
					// The Ctrl+Shift test must come before the Ctrl-only test, since the Ctrl-only
					// branch would also match. Only the target is checked for Collapsable.
					// deepUncollapse casts every non-leaf below it, so all internal nodes of that
					// subtree must implement Collapsable.
					if (me.isControlDown() & me.isShiftDown() && targetIsCollapsable) {
						deepUncollapse(cn.getTarget());
						// The handler returns without repainting or moving the current node.
						tree.treeIsModified("Subtree uncollapsed");
						return;
					}
					if (me.isControlDown() && targetIsCollapsable) {
						Collapsable c = (Collapsable) cn.getTarget();
						c.setCollapsed(!c.isCollapsed());
						tree.treeIsModified("Node collapsed");
						return;
					}
					// A plain click on a square makes that node the displayed subtree.
					ct.setCurrentNode(cn.getTarget());
					ct.repaint();
					return;
				}
			}
			// On macOS a single menu holding both submenus is shown. This matches
			// rebuildPopupMenus, which fills the submenus only on macOS.
			if (OS.isMacOS()) {
				ct.showClimbPopupMenu(me.getX(), me.getY());
			} else {
				// The right button offers climbing up and the left button offers climbing down.
				// The two tests are independent.
				if (((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && ct.canGoUp()) {
					ct.showClimbUpPopupMenu(me.getX(), me.getY());
				}
				if (((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) && ct.canGoDown()) {
					ct.showClimbDownPopupMenu(me.getX(), me.getY());
				}
			}
		}
	
	}
	
	class TreeDrawingActionListener implements ActionListener {
		
		private TreeDrawing ct;

		public TreeDrawingActionListener(TreeDrawing ct) {
			this.ct = ct;
		}

		/** 
		 * Reacts to the event fired when climbing up or down in the tree,
		 * and returning to root.
		 * 
		 * @param		e the event.
		 */
		public void actionPerformed (ActionEvent e) {
      		String actionCommand = e.getActionCommand();
			try {
				// Menu commands encode the move: 0 returns to root, a positive value is a 1-based
				// son index, and a negative value is minus the number of steps back.
				int i = Integer.parseInt(actionCommand);
				if (i == 0)
					ct.returnToRoot();
				else if (i > 0)
					ct.climbUp(i - 1);
				else if (i < 0)
					ct.climbDown(i);
			} catch(NumberFormatException nfe) {
				// A non-numeric command only prints a trace; the view is left unchanged.
				System.out.println("Uncaught exception :-(");
				nfe.printStackTrace();
			}
		}
	
	}

}
