package gnu.jtools.license;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

/**
 * <p>
 * Class which display a license to the user, and ask if it is accepted or not.
 * <p>
 * <p>
 * For the dialog to display correctly the user environnement HAVE TO give
 * access to URL through one of the following method :
 * <ul>
 * <li>accessing a web site
 * <li>accessing the local filesystem <file://$CLASS_HOME/$LICENSE_FILE>
 * <li>accessing the jar file <jar://$CLASS_HOME!/$LICENSE_FILE>
 * </ul>
 * If none of these solutions work, the license <strong>WILL NOT BE
 * DISPLAYED</strong> !
 * 
 */
public class LicenseDisplayDialog
  extends JDialog
{
  /**
   * The main text area to display the license.
   */
  private JTextPane licenseTerms;

  /**
   * The buttons to check to accept or not the license.
   */
  private JRadioButton accept, decline;

  /**
   * A toolbar to display the OK button.
   */
  private JToolBar toolBar;

  /**
   * The button which will close the dialog.
   */
  private Action ok;

  /**
   * The URL referencing the licence file.
   */
  private URL licenseTermsURL;

  public LicenseDisplayDialog(
      Dialog owner,
      String title,
      boolean modal,
      URL licenseTermsURL)
  {
    super(owner, title, modal);
    this.licenseTermsURL = licenseTermsURL;
    initGUI();
  }

  public LicenseDisplayDialog(
      Frame owner,
      String title,
      boolean modal,
      URL licenseTermsURL)
  {
    super(owner, title, modal);
    this.licenseTermsURL = licenseTermsURL;
    initGUI();
  }

  public LicenseDisplayDialog(String title, boolean modal, URL licenseTermsURL)
  {
    // No owner is given here. Title and modality are set through setters before the GUI is built.
    super.setTitle(title);
    super.setModal(modal);
    this.licenseTermsURL = licenseTermsURL;
    initGUI();
  }

  private void initGUI()
  {
    // Load the license text, exit if it can't be found
    licenseTerms = new JTextPane();
    licenseTerms.setEditable(false);
    try {
      licenseTerms.setPage(licenseTermsURL);
    } catch (IOException e) {
      System.out.println("Can't find license file.");
      // A license that cannot be loaded ends the whole JVM, not just this dialog, so no caller
      // gets the chance to handle it.
      System.exit(-1);
    }

    // The radiobutton
    accept = new JRadioButton("Accept the terms of the license", false);
    // Decline starts selected, so closing the dialog without a choice counts as refusal.
    decline = new JRadioButton("Decline the terms of the license", true);
    // The group makes the two buttons exclusive, so accept.isSelected() alone decides the answer.
    ButtonGroup bg = new ButtonGroup();
    bg.add(accept);
    bg.add(decline);

    // The button
    ok = new AbstractAction("Ok") {
      public void actionPerformed(ActionEvent e)
      {
        // Only hides the dialog. For a modal dialog this lets setVisible(true) return to the
        // caller, who then reads userAcceptsTheTermsOfTheLicense.
        LicenseDisplayDialog.this.setVisible(false);
      }
    };
    toolBar = new JToolBar();
    toolBar.add(ok);
    toolBar.setFloatable(false);

    // Dimensionnement

    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;

    // The license spans both columns and takes all the extra height. The bottom row splits extra
    // width 75 to 25 between the choices and the button.
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 0;
    gbc.weighty = 100;
    JScrollPane scrollPane = new JScrollPane(licenseTerms);
    scrollPane.setPreferredSize(new Dimension(600, 600));
    getContentPane().add(scrollPane, gbc);

    Box vb = Box.createVerticalBox();
    vb.add(accept);
    vb.add(decline);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 75;
    gbc.weighty = 0;
    getContentPane().add(vb, gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 25;
    gbc.weighty = 0;
    getContentPane().add(toolBar, gbc);

    // pack must run first so the size is known when the dialog is centred and adjusted.
    pack();
    GraphicsTools.centerHorizontally(this);
    GraphicsTools.adjust(this, 30, 30);
  }

  /**
   * Test wether the user accept the terms of the license.
   * @return true if the user accepts the term of the license.
   */
  public boolean userAcceptsTheTermsOfTheLicense()
  {
    return accept.isSelected();
  }

}
