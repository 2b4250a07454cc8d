/*
 * Modal dialog that asks for a name for a tree while listing the tree's leaf names. The
 * constructor builds the layout once, and getName fills the name field and leaf list, then blocks
 * until the user answers. The shared name field carries the result: OK stores accepted text, and
 * closing the window stores null.
 */
package TreeEditor;

import bio.dendogram.Tree;

import gnu.jtools.stats.array.ArrayOperators;
import gnu.jtools.utils.string.TextTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * check the name of a new tree
 */
public class TreeNameInputDialog extends JDialog {

  /** main parent JFrame */
  private MainInterface mi;

  /** JTextField containing the name of the tree */
  private JTextField setName;

  /** list of tree leaves */
  private JTextArea list;

  /** default button */
  private JButton ok;

  /** name of Tree */
  private String name;

  /**
   * constructor
   * 
   * @param mi JFrame parent window
   */
  public TreeNameInputDialog(MainInterface mi) {
    // Passing true makes the dialog modal, which lets getName block on setVisible until the user
    // answers.
    super(mi, mi.getTitle(), true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window instead of pressing OK makes getName return null, so callers can tell
        // a cancelled naming from an accepted one.
        name = null;
      }
    });

    this.mi = mi;
    Box box = Box.createVerticalBox();
    getContentPane().add(box);

    // name of the Tree
    setName = new JTextField(Baobab.message.getString("loadDialogDefaultTreeName"));
    box.add(setName);

    // instructions
    JTextArea mes = new JTextArea(Baobab.message.getString("loadDialogAskTreeName"));
    mes.setEditable(false);
    mes.setLineWrap(true);
    mes.setWrapStyleWord(true);
    mes.setForeground(Color.blue);
    mes.setBorder(BorderFactory.createEtchedBorder());
    box.add(mes);

    // leaves list
    list = new JTextArea();
    list.setEditable(false);
    list.setForeground(Color.green);
    JScrollPane listScroller = new JScrollPane(list);
    listScroller.setPreferredSize(new Dimension(300, 200));
    listScroller.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Baobab.message.getString("loadDialogLeaves")));

    box.add(listScroller);

    // OK button
    ok = new JButton(Baobab.message.getString("ok"));
    // Only the first character of the localized mnemonic string is used.
    ok.setMnemonic(Baobab.message.getString("okMnemo").toCharArray()[0]);
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        final String t = setName.getText();

        // A name is accepted only if it is non-empty and not already among the saved tree names;
        // otherwise an error box appears and the dialog stays open for another try.
        if (t == null || TextTools.isVoid(t) || ArrayOperators.indexOf(mi.getList().getSavedNames(), t) > -1) {
          error(Baobab.message.getString("loadDialogBadTreeName"));
        }
        else {
          name = t;
          // Hiding the modal dialog releases the blocked setVisible(true) in getName, which then
          // returns the accepted name.
          setVisible(false);
        }
      }
    });

    getContentPane().add(ok, BorderLayout.SOUTH);

    pack();

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    // Centers the packed dialog on the screen, e.g. a 1920-wide screen and a 320-wide dialog give
    // x = 800.
    this.setBounds((toolkit.getScreenSize().width - this.getWidth()) / 2, (toolkit.getScreenSize().height - this.getHeight()) / 2, this.getWidth(), this.getHeight());
  }

  /**
   * get a name for a new tree
   * 
   * @param tree tree
   * @return new tree name
   */
  public String getName(final Tree tree) {
    // Without a tree name the field keeps its current text, initially the localized default name.
    if (tree.getName() != null)
      setName.setText(tree.getName());

    final List leaves = tree.listOfLeavesNames();
    final StringBuffer buffer = new StringBuffer();
    // Each leaf name but the last gets a trailing newline and the last is appended alone, so the
    // text ends without a newline; no leaves leave the area empty.
    for (int i = 0; i < leaves.size() - 1; i++)
      buffer.append(leaves.get(i) + "\n");

    if (leaves.size() > 0)
      buffer.append(leaves.get(leaves.size() - 1));

    list.setText(buffer.toString());

    setVisible(true);// blocking call
    return name;
  }

  public void error(final String m) {
    JOptionPane.showMessageDialog(this, m, Baobab.message.getString("failure"), JOptionPane.ERROR_MESSAGE);
  }
}
