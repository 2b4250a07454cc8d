/*
 * Modal dialog that makes a copy of a tree reduced to a given number of leaves and adds it to the
 * main interface's tree list under a new name. showUp stores the tree, shows its name and leaf
 * count read-only, proposes the name "<tree name>_sampled", centers the dialog and shows it. OK
 * checks the name and count, samples a clone through EditionTools.sample, adds it to the list with
 * the current tree's preferred format and hides the dialog. Cancel only hides it.
 */
package TreeEditor;

import bio.dendogram.edition.EditionTools;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SampleOptionDialog extends JDialog
{
	private MainInterface mi;
	/**
	 * Set by showUp; the OK listener reads it, so showUp must run before the dialog is used.
	 */
	private ColoredTree treeToSample;

	private JTextField treeName;
	private JTextField numberOfLeavesToKeep;
	
	private JTextField newTreeName;
	
	private JCheckBox sampleGroups;
	
	private JButton ok;
	private JButton cancel;
	
	public SampleOptionDialog(MainInterface mi)
	{
		super(mi, "Sample tree", true); // modal dialog

		this.mi = mi;
		
		initGUI();
		initListeners();
	}

	private void initGUI()
	{
		Container container = this.getContentPane();
		// Four rows of two cells: three label and field pairs, then the OK and Cancel buttons.
		container.setLayout(new GridLayout(4,2));
		
		// Tree name
		container.add(new JLabel("Tree:"));
		treeName = new JTextField(15);
		treeName.setEditable(false);
		container.add(treeName);

		// Number of leaves to keep
		container.add(new JLabel("Number of leaves to keep:"));
		numberOfLeavesToKeep = new JTextField(5);
		container.add(numberOfLeavesToKeep);

		// Sample name
		container.add(new JLabel("Sample name:"));
		newTreeName = new JTextField(15);
		container.add(newTreeName);
		
		ok = new JButton("Ok");
		container.add(ok);
		cancel = new JButton("Cancel");
		container.add(cancel);
		
		pack();
	}

	private void initListeners()
	{
		ok.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                    	// If tree name already exists, exit with error.
                    	int k = mi.getList().whoseNameIsIt(newTreeName.getText());
                    	// whoseNameIsIt returns -1 when no tree has the name, so any index of 0 or
                    	// more means the name is taken.
                    	if (k > -1)
                    	{
                    		errorMsg("Tree name already used.");
                    		return;
                    	}
                    	
                    	// Tests if number of leaves to keep is correct
                    	int nbLeavesToKeep = 0;
                    	try
                    	{
                    		nbLeavesToKeep = Integer.parseInt(numberOfLeavesToKeep.getText());
                    	}
                    	catch (NumberFormatException e)
                    	{
                    		errorMsg("Number of leaves to keep must be a positive integer.");
                    		return;
                    	}
                    	// The count must be below the tree's leaf count; for example, a tree with
                    	// 10 leaves accepts 1 to 9, and 10 is rejected.
                    	if (nbLeavesToKeep >= treeToSample.getNumberOfLeaves())
                    	{
                    		errorMsg("Number of leaves to keep must be <= number of leaves in the tree.");
                    		return;
                    	}
                    	// Zero or less adds nothing and leaves the dialog open.
                    	if (nbLeavesToKeep <= 0)
                    		return;
                    	
                    	// Sampling works on a clone of the tree given to showUp, and the clone is
                    	// what is added to the list.
                    	ColoredTree coloredTree = (ColoredTree) treeToSample.clone();
                    	EditionTools.sample(coloredTree, nbLeavesToKeep);
					    // The new entry takes the name typed in the dialog and the preferred
					    // format of the current tree.
					    mi.addTreeToList(coloredTree, newTreeName.getText(), mi.getPreferredFormatOfCurrentTree()); // sampled name
					    setVisible(false);
                    }
                });
                
                cancel.addActionListener(new ActionListener ()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        setVisible(false);
                    }
                });
	}

	 public void errorMsg(String s)
    {
        JOptionPane.showMessageDialog(this, s, "Error! Bad option.", JOptionPane.ERROR_MESSAGE);
    }
	public void showUp(ColoredTree treeToSample)
	{
		this.treeToSample = treeToSample;
		// For example, a tree named "t1" with 12 leaves shows as "t1(12 leaves)".
		treeName.setText(treeToSample.getName()+ "(" + treeToSample.getNumberOfLeaves() + " leaves)");
		newTreeName.setText(treeToSample.getName() + "_sampled");
		
		GraphicsTools.center(this);
		setVisible(true);
	}

}
