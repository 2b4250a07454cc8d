/*
 * Runs a modal dialog in which the user builds a list of unique names for new child nodes. Typing
 * a name and pressing Enter or the hire button appends it, the fire button removes the selected
 * row, and ok only hides the dialog. The caller then reads getSons, which turns each listed name,
 * in list order, into a terminal node made by the tree given to the constructor.
 */
package TreeEditor;

import bio.dendogram.NodeException;
import bio.dendogram.NodeList;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewSonsDialog extends JDialog implements ListSelectionListener {
	private ColoredTree tree;
	private JList list;
	private DefaultListModel listModel;
	private final static String hireString = "Hire";
	private final static String fireString = "Fire";
	private JButton fireButton;
	private JButton hireButton;
	private JButton okButton;
	private JTextField nodeName;
	
	public NewSonsDialog(Frame ui, ColoredTree tree){
		//Set up the dialog
		super(ui, Baobab.message.getString("Navigator.Edit.NewSons"), true);
		this.tree = tree;
		
		//Create a list model and a list.
		listModel = new DefaultListModel();
		list = new JList(listModel);
	        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model is still empty here, so selecting row 0 has no effect and the fire button
		// starts disabled below.
		list.setSelectedIndex(0);
		list.addListSelectionListener(this);
		list.setVisibleRowCount(5);
		JScrollPane listPane = new JScrollPane(list);
		
		//Create the buttons.
		hireButton = new JButton(hireString);
		// One listener instance serves the hire button, the Enter key in the text field and the
		// field's document events, so all three share its state.
		HireListener hireListener = new HireListener(hireButton);
		hireButton.setActionCommand(hireString);
		hireButton.addActionListener(hireListener);		
		
		fireButton = new JButton(fireString);
		fireButton.setActionCommand(fireString);
		fireButton.addActionListener(new FireListener());
		fireButton.setEnabled(false);
		
		nodeName = new JTextField(10);
		nodeName.addActionListener(hireListener);
		nodeName.getDocument().addDocumentListener(hireListener);
		
		okButton = new JButton("ok");
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				NewSonsDialog.this.setVisible(false);
			}
		});
		
		//Create the button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.add(fireButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(new JSeparator(SwingConstants.VERTICAL));
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(nodeName);
		buttonPanel.add(hireButton);
		buttonPanel.add(okButton);
		
		// Add an empty border around the button panel.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		//Put everything together.
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(listPane, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		pack();
		GraphicsTools.center(this);
	}
	
	public void valueChanged(ListSelectionEvent e){
		// Skips the intermediate events fired while a selection is still changing; fire is enabled
		// exactly when some row is selected.
		if(e.getValueIsAdjusting())
			return;
		if(list.getSelectedIndex() == -1){
			fireButton.setEnabled(false);
		} else {
			fireButton.setEnabled(true);
		}
	}
	
	/**
	 * Returns null, after reporting the error, if the tree refuses any name, so nodes made before
	 * the failing one are not returned; an empty list gives an empty NodeList.
	 */
	public NodeList getSons() {
	  NodeList sons = new NodeList(listModel.size());
	  try {
		  for(int i = 0; i < listModel.size(); i++){
		  	// With a ColoredTree each name becomes a ColoredNode wrapping the terminal node the
		  	// base tree built.
		  	sons.add(tree.createNode(
		          (String)listModel.elementAt(i),
		          true));
		  }
	  } catch (NodeException ne) {
	    Baobab.error(this, ne.getMessage());
	    return null;
	  }
		return sons;
	}
	
	
  /**
   * Adds the typed name to the list and keeps the hire button's enabled state in step with whether
   * the text field is empty.
   */
  class HireListener implements ActionListener, DocumentListener {
    private boolean alreadyEnabled = false;
    private JButton button;

    public HireListener(JButton button) {
      this.button = button;
    }

    // Required by ActionListener
    public void actionPerformed(ActionEvent e) {
      // An empty or already listed name is refused with a beep and its text selected, so the next
      // keystroke replaces it; the duplicate test is exact and case-sensitive.
      String name = nodeName.getText();
      //User didn't type in a unique name...
      if (name.equals("") || alreadyInList(name)) {
        Toolkit.getDefaultToolkit().beep();
        nodeName.requestFocusInWindow();
        nodeName.selectAll();
        return;
      }
      // New names go to the end, and selecting that last row also enables fire through
      // valueChanged.
      listModel.addElement(nodeName.getText());
      //Reset the text field.
      nodeName.requestFocusInWindow();
      nodeName.setText("");
      //Select the new item and make it visible.
      int index = listModel.size() - 1;
      list.setSelectedIndex(index);
      list.ensureIndexIsVisible(index);
    }
    //This method tests for string equality.
    protected boolean alreadyInList(String name) {
      return listModel.contains(name);
    }

    //Required by DocumentListener.
    public void insertUpdate(DocumentEvent e) {
      enableButton();
    }
    //Required by DocumentListener.
    public void removeUpdate(DocumentEvent e) {
      handleEmptyTextField(e);
    }
    //Required by DocumentListener.
    public void changedUpdate(DocumentEvent e) {
      if (!handleEmptyTextField(e)) {
        enableButton();
      }
    }
    private void enableButton() {
      if (!alreadyEnabled) {
        button.setEnabled(true);
      }
    }

    private boolean handleEmptyTextField(DocumentEvent e) {
      // Clears the flag along with disabling, so the next insertion enables the button again;
      // returns whether the field was empty.
      if (e.getDocument().getLength() <= 0) {
        button.setEnabled(false);
        alreadyEnabled = false;
        return true;
      }
      return false;
    }
  }

  class FireListener implements ActionListener {
    //Removes whatever's selected, if anything.
    public void actionPerformed(ActionEvent e) {
      int index = list.getSelectedIndex();
      if(index == -1)
      	return;
      listModel.remove(index);
      int size = listModel.getSize();
      if (size == 0) { //Nobody's left, disable firing.
        fireButton.setEnabled(false);
      } else { //Select an index.
        // After removing the last row the old index equals the new size, so selection moves up
        // one: with three rows, removing index 2 leaves size 2 and selects index 1.
        if (index == listModel.getSize()) {
          //removed item in last position
          index--;
        }
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
      }
    }
  }

}
