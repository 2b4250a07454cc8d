/*
 * Shows a modal dialog that edits two display settings, the minimal length to display and the
 * right margin, for every tree drawing of the main window. The spinners start from the main
 * drawing's current values; ok copies them into each navigator's drawing and the main one, while
 * cancel just hides the dialog.
 */
package TreeEditor;

import bio.dendogram.GUI.TreeDrawing;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PreferencesOptionDialog extends JDialog {
		
	private MainInterface mi;
	private JSpinner minimalLength;
	private JSpinner rightMargin;
	private JButton ok;
	private JButton cancel;
		
	public PreferencesOptionDialog(MainInterface mi) {
		super(mi, Baobab.message.getString("PreferencesOptionDialog.Title"), true);
		this.mi = mi;
		initGUI();
	}
	
	
	private void initGUI() {
		
		// Minimal length ranges from 0 to 100 in steps of 0.01, right margin from 10 to 2000 in
		// steps of 10; SpinnerNumberModel throws IllegalArgumentException if the drawing's current
		// value lies outside its range.
		TreeDrawing td = mi.getTreeDrawing();

		// Init GUI components
		minimalLength = new JSpinner(new SpinnerNumberModel(
				td.getMinimalLengthToDisplay(),
				0,
				100,
				.01));
		rightMargin = new JSpinner(new SpinnerNumberModel(
				td.getMargins().right,
				10,
				2000,
				10));
		
		// Declare action.
		ok = new JButton(Baobab.message.getString("ok"));
		ok.setMnemonic(Baobab.message.getString("okMnemo").charAt(0));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Apply new option values.
				Navigator[] navs = mi.getNavigators();

				// Navigator drawings are updated first, then the main one, all with the values
				// read from the spinners at click time.
				for(int i = 0; i < navs.length; i++) {
					actualizeTreeDrawing(navs[i].getTreeDrawing());
				}
			    
				actualizeTreeDrawing(mi.getTreeDrawing());
								
				PreferencesOptionDialog.this.setVisible(false);
			}
		});
		cancel = new JButton(Baobab.message.getString("cancel"));
		cancel.setMnemonic(Baobab.message.getString("cancelMnemo").charAt(0));
		cancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						PreferencesOptionDialog.this.setVisible(false);
					}
				});
		
		// Arrange GUI components
		this.getContentPane().setLayout(new GridLayout(3, 2));
		// The 3 by 2 grid fills row by row: each label beside its spinner, then ok beside cancel.
		this.getContentPane().add(new JLabel(Baobab.message.getString("PreferencesOptionDialog.MinimalLength")));
		this.getContentPane().add(minimalLength);
		this.getContentPane().add(new JLabel(Baobab.message.getString("PreferencesOptionDialog.RightMargin")));
		this.getContentPane().add(rightMargin);
		this.getContentPane().add(ok);
		this.getContentPane().add(cancel);
		pack();
		GraphicsTools.center(this);		
	}
	
	
	public double getMinimalLengthToDisplay() {
		return ((SpinnerNumberModel) minimalLength.getModel()).
				getNumber().doubleValue();
	}
	public int getRightMargin() {
		return ((SpinnerNumberModel) rightMargin.getModel()).
				getNumber().intValue();
	}
	
	
	public void actualizeTreeDrawing(TreeDrawing td) {
		td.setMinimalLengthToDisplay(getMinimalLengthToDisplay());
		// Only the right inset is replaced; the other three are written back as read, and
		// rescaling before repaint lets the new values show in the redrawn tree.
		Insets m = td.getMargins();
		m.right = getRightMargin();
		td.setMargins(m);
		td.scale();	    
		td.repaint();
	}
	
}
