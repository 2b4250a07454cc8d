package TreeEditor;

import bio.dendogram.GUI.TreeDrawing;
import bio.dendogram.Node;
import bio.dendogram.NodeList;
import bio.dendogram.TreeTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;

/**
 * Class supposed to handle navigation in tree.
 * The idea is to have a system like a very simple remote control.
 * Three buttons are supposed to be sufficient:
 * <ul>
 * <li> Up: go on the upper subtree (if it exists);</li>
 * <li> Down: go on the lower subtree (it if exists);</li>
 * <li> Back: go on the father node (it it exists).</li>
 * </ul>
 */
public class NavigatorRemote {

  /*
   * Attributes
   */

  /**
   * TreeDrawing to manipulate.
   */
  private TreeDrawing treeDrawing;

  /**
   * Action to move upward.
   */
  private Action up;

  /**
   * Action to move downward.
   */
  private Action down;

  /**
   * Action to move backward.
   */
  private Action back;

  /*
   * Static attributes
   */
   
  public static final String UP = "Up";

  public static final String DOWN = "Down";

  public static final String BACK = "Back";

  /*
   * Constructors
   */

  /**
   * Constructor.
   */
  public NavigatorRemote(TreeDrawing treeDrawing) {
    this.treeDrawing = treeDrawing;
    initActions();
  }

  /*
   * Automaton methods
   */

  /**
   * Goes to the upper subnode (if it exists).
   * @return true if it exists, false otherwise.
   */
  public static boolean moveUpward(TreeDrawing at) {

    // Check if root or not
    Node n = at.getCurrentNode();
    // The root has no father, so it has no siblings to move between.
    if (TreeTools.isRoot(n)) {
      return false;
    } else {
      Node f = n.getFather();
      NodeList l = f.getSons();
      // This relies on n being among its father's sons.
      int i = l.indexOf(n);
      // "Up" moves to the next sibling (index + 1), so the last son cannot move up.
      if (i == l.size() - 1) {
        return false;
      } else {
        at.setCurrentNode(f.getSon(i + 1));
        return true;
      }
    }
  }

  public boolean moveUpward() {
    return moveUpward(treeDrawing);
  }

  /**
   * Goes to the lower subnode (if it exists).
   * @return true if it exists, false otherwise.
   */
  public static boolean moveDownward(TreeDrawing at) {
    // Check if root or not
    Node n = at.getCurrentNode();
    if (TreeTools.isRoot(n)) {
      return false;
    } else {
      Node f = n.getFather();
      NodeList l = f.getSons();
      int i = l.indexOf(n);
      // "Down" moves to the previous sibling (index - 1), so the first son cannot move down.
      if (i == 0)
        return false;
      else {
        at.setCurrentNode(f.getSon(i - 1));
        return true;
      }
    }
  }

  public boolean moveDownward() {
    return moveDownward(treeDrawing);
  }

  /**
   * Goes to the father node (if it exists).
   * @return true if it exists, false otherwise.
   */
  public static boolean moveBackward(TreeDrawing at) {
    // Check if root or not
    Node n = at.getCurrentNode();
    if (TreeTools.isRoot(n)) {
      return false;
    } else {
      // The current node becomes the father.
      at.setCurrentNode(n.getFather());
      return true;
    }
  }
  public boolean moveBackward() {
    return moveBackward(treeDrawing);
  }

  /*
   * Actions
   */

  private void initActions() {
    up =
      new AbstractAction("Up", new ImageIcon(this.getClass().getResource("Up.gif"))) {
        public void actionPerformed(ActionEvent e) {
          moveUpward();
        }
      };

    down =
      new AbstractAction("Down", new ImageIcon(this.getClass().getResource("Down.gif"))) {
        public void actionPerformed(ActionEvent e) {
          moveDownward();
        }
      };

    back =
      new AbstractAction("Back", new ImageIcon(this.getClass().getResource("Back.gif"))) {
        public void actionPerformed(ActionEvent e) {
          moveBackward();
        }
      };
  }

  /**
   * Each call returns a new map holding the same three action objects under the UP, DOWN and BACK
   * keys.
   */
  public ActionMap createActionMap() {
    ActionMap am = new ActionMap();
    am.put(UP, up);
    am.put(DOWN, down);
    am.put(BACK, back);
    return am;
  }

}
