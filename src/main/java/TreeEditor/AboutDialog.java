/*
 * Shows the About.html page stored beside this class in a read-only, scrolling modal dialog owned
 * by the main window, with an OK button that hides it. The title and button text come from
 * Baobab.message, so that bundle must be loaded before construction.
 */
package TreeEditor;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class AboutDialog extends JDialog implements ActionListener {

    private JTextPane about;
    private JButton valid;
    private Container contentPane;

    public AboutDialog( MainInterface mi ) {
	super( mi, true); /* The dialog is modal */
	setLocale( mi.getLocale() ); // Source should already have its locale set
	setTitle( Baobab.message.getString("MainInterface.HelpAbout") );
	setBackground( Color.white );
	contentPane = getContentPane();
	about = new JTextPane();
	about.setEditable( false );
	try {
	    // A failure to load the page is only reported on standard error, which leaves an empty
	    // pane in a dialog that still works.
	    about.setPage(AboutDialog.class.getResource("About.html"));
	}
	catch ( Exception e ) { System.err.println("About.html file not found!!!"); }
	contentPane.add( new JScrollPane( about ) ,BorderLayout.CENTER );
	valid = new JButton( Baobab.message.getString("ok") );
	valid.addActionListener( this );
	valid.setPreferredSize( new Dimension( 100, 30 ) );
	contentPane.add( valid, BorderLayout.SOUTH );
	setSize( 500, 500 );
	// Centering comes after setSize because the window is placed using its current size.
	GraphicsTools.center( this );
    }


    public void actionPerformed( ActionEvent e ) {
	// The dialog is hidden rather than disposed, so it can be shown again.
	setVisible( false );
    }
}
