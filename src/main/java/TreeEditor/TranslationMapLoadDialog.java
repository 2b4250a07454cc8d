/*
 * Modal dialog that gathers the settings for loading a name-translation map: a file picked through
 * a chooser, a count of header lines to drop, and a field separator chosen from a fixed list. A
 * caller shows it with setVisible(true), which blocks because the dialog is modal and first resets
 * the action to CANCEL. The OK and Cancel buttons hide it and record which one was pressed.
 * Afterwards the caller reads getAction and, when it is OK, the getters, which read straight from
 * the chooser, the combo box and the spinner.
 */
package TreeEditor;

import gnu.jtools.utils.gui.GraphicsTools;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

class TranslationMapLoadDialog extends JDialog
{
    private JLabel path;
    private JButton browse ;
    private JSpinner spinner ;
    /**
     * Only the first character of each entry is used as the separator, so "\t(TAB)" yields a tab
     * and " (White Space)" a space; the rest is a label for the user.
     */
    private String[] sepChars = new String[]{"\t(TAB)", " (White Space)", "=", ",", ";",":"};
    private JComboBox separator;
    private JFileChooser fc;
    private JButton ok, cancel;

    /**
     * Null until the dialog is first shown; after that it is OK or CANCEL. Closing through the
     * window's close box leaves the CANCEL set by setVisible.
     */
    private String action;

    public static final String OK = "ok";
    public static final String CANCEL = "cancel";
    /**
    * Constructeur
    * @param p Le owner, pour une meilleur position de la fenetre.
    */
    public TranslationMapLoadDialog(Frame p)
    {
        // Modal, so the caller's setVisible(true) does not return until a button or the close box
        // hides the dialog.
        super(p, Baobab.message.getString("EditionTools.TranslateNames.Title"), true);
        initGUI();
    }

    /**
    * Fonction d'initialisation du GUI
    */
    private void initGUI()
    {
        path = new JLabel("/");
        fc = new JFileChooser();
        // Kept because inside the anonymous listeners "this" is the listener, not the dialog they
        // must parent or hide.
        final TranslationMapLoadDialog thisDialog = this;
        browse = new JButton( Baobab.message.getString("browse"));
        browse.setMnemonic( Baobab.message.getString("browseMnemo").charAt(0));
        browse.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // The label and getFile show a file only once the user approves it;
                        // otherwise the file chosen before stays.
                        File chosen = fc.getSelectedFile();
                        if (fc.showOpenDialog(thisDialog) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null)
                            path.setText(fc.getSelectedFile().getAbsolutePath());
                        else fc.setSelectedFile(chosen);
                    }
                }
            );
        ok = new JButton(Baobab.message.getString("ok"));
        ok.setMnemonic(Baobab.message.getString("okMnemo").charAt(0));
        ok.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        thisDialog.setVisible(false);
                        action = OK;
                    }
                }
            );
        cancel = new JButton(Baobab.message.getString("cancel"));
        cancel.setMnemonic(Baobab.message.getString("cancelMnemo").charAt(0));
        cancel.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        thisDialog.setVisible(false);
                        action = CANCEL;
                    }
                }
            );
        // The spinner's number model gets a minimum of 0 so the header-line count cannot go
        // negative; it starts at 1, dropping one header line by default.
        spinner = new JSpinner();
        ((SpinnerNumberModel)spinner.getModel()).setMinimum(new Integer(0));
        spinner.setValue(new Integer(1));
        separator = new JComboBox(sepChars);
        // Four rows of two cells, filled in add order: path and browse, drop label and spinner,
        // separator label and combo box, then OK and Cancel.
        this.getContentPane().setLayout(new GridLayout(4, 2));
        this.getContentPane().add(path);
        this.getContentPane().add(browse);
        this.getContentPane().add(new JLabel(Baobab.message.getString("EditionTools.TranslateNames.Drop")));
        this.getContentPane().add(spinner);
        this.getContentPane().add(new JLabel(Baobab.message.getString("EditionTools.TranslateNames.Separator")));
        this.getContentPane().add(separator);
        this.getContentPane().add(ok);
        this.getContentPane().add(cancel);
        // Packing first gives the dialog its final size, which centering needs.
        this.pack();
        GraphicsTools.center(this);
    }

    @Override
    public void setVisible(boolean b)
    {
        if (b) action = CANCEL; // Par dfaut, on annule.
        super.setVisible(b);
    }

    /**
    * Renvoie le fichier slectionn.
    */
    public File getFile()
    {
        // Null until a file has been approved in the chooser.
        return fc.getSelectedFile();
    }

    /**
    * Renvoie le caractre utilis pour sparer les champs
    */
    public char getSeparator()
    {
        return ((String)separator.getSelectedItem()).charAt(0);
    }

    /**
    * Renvoie le nombre de ligne utilis comme en-tete
    */
    public int getNumberOfLinesToDrop()
    {
        // Reads the spinner's current number as an int, at least 0 for values kept by the
        // spinner's minimum.
        return ((SpinnerNumberModel)spinner.getModel()).getNumber().intValue();
    }

    public String getAction()
    {
        return action;
    }
}
