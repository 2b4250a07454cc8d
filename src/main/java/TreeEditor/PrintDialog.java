/*
 * Modal dialog that prints the current tree to PostScript files or to a printer, either as one
 * whole tree or as one page set per group. Every event handled by actionPerformed first calls
 * actualize. actualize re-clones the current tree from the main interface and enables the length
 * and bootstrap boxes only when the tree has such values. It also enables the file or directory
 * fields that fit the chosen mode, and enables OK only once a destination is set or printer output
 * is chosen. On OK, the printTree overloads copy the main drawing, apply the options, wrap it in a
 * TreePaginater and send it to a file or to the PrinterJob. showUp opens the dialog and sets tree,
 * so it must run before any button is used.
 */
package TreeEditor;

import bio.dendogram.GUI.TreeDrawing;
import bio.dendogram.GroupsManager;
import bio.dendogram.TreeTools;
import bio.dendogram.print.TreePaginater;

import gnu.jtools.postscript.PostScriptFilter;
import gnu.jtools.utils.file.FileTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Registered as the action listener of its own buttons, its radio buttons and the file chooser, so
 * every one of these events lands in actionPerformed.
 */
class PrintDialog
    extends JDialog
    implements ActionListener
{
    // data
    private ColoredTree            tree;
    /**
     * Supplies the current tree, the tree drawing that printing copies, the locale and the parent
     * window for confirmation boxes.
     */
    private MainInterface          mi;
    // gui
    private JPanel                 choicePanel;
    /**
     * Because ok is also a field, the local boolean named ok in both printTree overloads hides the
     * button inside those methods.
     */
    private JButton                ok, cancel, browseFile, browseDirectory;
    private JLabel                 chooseAFileLabel, chooseADirectoryLabel;
    private JTextField             chooseAFile, chooseADirectory;
    /**
     * output_fc picks the single file used for a whole-tree print; output_dc is limited to
     * directories and picks where the group files go.
     */
    private JFileChooser           output_fc, output_dc;
    /**
     * Its text is parsed with Integer.parseInt in printTree; text that is not a number ends the OK
     * handling with the error message instead of closing the dialog.
     */
    private JTextField             setNbMax;
    private JRadioButton           printWholeTree, printGroups, printInPS, printOnPrinter;
    private JCheckBox              printLengths, printBootstraps;
    private Container              dialogContent;
    // print
    private TreePaginater tp;
    /**
     * Created only when OK is pressed with printer output selected, just before printTree runs.
     */
    private PrinterJob             printJob;
    /**
     * Starts as a default PageFormat and is replaced by the page dialog result, so later
     * PostScript output reuses the last format picked for the printer.
     */
    private PageFormat             pageFormat;

    private PostScriptFilter psFilter=new PostScriptFilter();

    public PrintDialog(MainInterface mi, File currentDirectory)
    {
        // Modal, so setVisible(true) in showUp blocks the caller until OK or Cancel hides the
        // dialog.
        super(mi, true);
        this.mi=mi;

        setLocale(mi.getLocale());

        setTitle(Baobab.message.getString("MainInterface.TreePrint"));
        pageFormat = new PageFormat();

        dialogContent=getContentPane();

        choicePanel = new JPanel();

        // Tree selection
        Box box = Box.createVerticalBox();
        box.add(new JLabel(Baobab.message.getString("printDialogTreeParam")));

        printWholeTree = new JRadioButton(Baobab.message.getString("printDialogPrintWholeTree"), true);
        printWholeTree.addActionListener(this);
        box.add(printWholeTree);

        printGroups=new JRadioButton(Baobab.message.getString("printDialogPrintGroups") );
        printGroups.addActionListener(this);
        box.add(printGroups);

        ButtonGroup bg = new ButtonGroup();
        bg.add(printWholeTree);
        bg.add(printGroups);

        printLengths = new JCheckBox(Baobab.message.getString("printDialogPrintLengths"));
        box.add(printLengths);

        printBootstraps = new JCheckBox(Baobab.message.getString("printDialogPrintBootstraps"));
        box.add(printBootstraps);

        box.add(new JLabel(Baobab.message.getString("printDialogNbMax")));
        // Default per-page maximum of 50, passed to TreePaginater after parsing.
        setNbMax = new JTextField("50", 5);
        box.add(setNbMax);

        choicePanel.add(box);

        // File choice
        box = Box.createVerticalBox();
        box.add(new JLabel(Baobab.message.getString("printDialogPrintTo")));

        printInPS = new JRadioButton(Baobab.message.getString("printDialogPrintInPS"), true);
        printInPS.addActionListener(this);
        box.add(printInPS);

        printOnPrinter = new JRadioButton(Baobab.message.getString("printDialogPrintOnPrinter"));
        printOnPrinter.addActionListener(this);
        box.add(printOnPrinter);

        bg = new ButtonGroup();
        bg.add(printInPS);
        bg.add(printOnPrinter);

        chooseAFileLabel = new JLabel(Baobab.message.getString("dialogChooseAFile"));
        box.add(chooseAFileLabel);
        chooseAFile = new JTextField(30);
        box.add(chooseAFile);
        browseFile = new JButton(Baobab.message.getString("dialogBrowse"));
        browseFile.addActionListener(this);
        box.add(browseFile);

        chooseADirectoryLabel = new JLabel(Baobab.message.getString("dialogChooseADirectory"));
        box.add(chooseADirectoryLabel);
        chooseADirectory = new JTextField(30);
        box.add(chooseADirectory);
        browseDirectory = new JButton(Baobab.message.getString("dialogBrowse"));
        browseDirectory.addActionListener(this);
        box.add(browseDirectory);

        choicePanel.add(box);

        // Choice panel
        choicePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), Baobab.message.getString("printDialog")));
      
        dialogContent.add(choicePanel, BorderLayout.EAST);

        // OK/Cancel
        box = Box.createHorizontalBox();
        ok = new JButton(Baobab.message.getString("ok"));
        ok.addActionListener(this);
        ok.setMnemonic(Baobab.message.getString("cancelMnemo").toCharArray()[0]);
        box.add(ok);
        cancel = new JButton(Baobab.message.getString("cancel"));
        cancel.addActionListener(this);
        cancel.setMnemonic(Baobab.message.getString("cancelMnemo").toCharArray()[0]);
        box.add(cancel);
        dialogContent.add(box, BorderLayout.SOUTH);

        // Its approve and cancel events also reach actionPerformed; their source matches no
        // button, so they only re-run actualize.
        output_fc=new JFileChooser();
        output_fc.addActionListener(this);
        output_fc.setApproveButtonText("Print");
        output_fc.setApproveButtonMnemonic('P');
        output_fc.addChoosableFileFilter(psFilter);
        output_fc.setLocale(mi.getLocale());

        output_dc=new JFileChooser(currentDirectory);
        output_dc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        output_dc.setLocale(mi.getLocale());

        // With no starting directory, both choosers keep their own default location.
        if (currentDirectory!=null)
        {
            output_fc.setCurrentDirectory(currentDirectory);
            output_dc.setCurrentDirectory(currentDirectory);
        }

        // tuning
        pack();

        Toolkit toolkit=Toolkit.getDefaultToolkit();
        // Centers the packed dialog; for example, a 400 pixel wide dialog on a 1280 pixel screen
        // gets x = (1280-400)/2 = 440.
        setBounds((toolkit.getScreenSize().width-getWidth())/2, (toolkit.getScreenSize().height-getHeight())/2, getWidth(), getHeight());
    }

    /**
     * Re-syncs tree and widget states with the current selections; called before any event is
     * handled and again after a chooser fills a field.
     */
    private void actualize()
    {
        // The tree is cloned again each time, so it follows the main interface's current tree
        // while printing works on a copy.
        tree=(ColoredTree)mi.getCurrentTree().clone();

        // Lengths and bootstraps can only be printed if the tree has some
        if (TreeTools.hasAtLeastOneLength(tree))
        {
            printLengths.setEnabled(true);
        }
        else
        {
            printLengths.setSelected(false);
            printLengths.setEnabled(false);
        }

        if (TreeTools.hasAtLeastOneBootstrap(tree))
        {
            printBootstraps.setEnabled(true);
        }
        else
        {
            printBootstraps.setSelected(false);
            printBootstraps.setEnabled(false);
        }

        // Choose what to print in a print / file
        if (printOnPrinter.isSelected())
        {
            // Printer output needs no file or directory, so both path rows are disabled.
            chooseADirectoryLabel.setEnabled(false);
            chooseADirectory.setEnabled(false);
            browseDirectory.setEnabled(false);
            chooseAFileLabel.setEnabled(false);
            chooseAFile.setEnabled(false);
            browseFile.setEnabled(false);
        }
        else
        {
            // A whole tree goes into one named file; a group print writes one file per group into
            // a chosen directory.
            if (printWholeTree.isSelected())
            {
                chooseADirectoryLabel.setEnabled(false);
                chooseADirectory.setEnabled(false);
                browseDirectory.setEnabled(false);
                chooseAFileLabel.setEnabled(true);
                chooseAFile.setEnabled(true);
                browseFile.setEnabled(true);
            }
            else
            {
                chooseADirectoryLabel.setEnabled(true);
                chooseADirectory.setEnabled(true);
                browseDirectory.setEnabled(true);
                chooseAFileLabel.setEnabled(false);
                chooseAFile.setEnabled(false);
                browseFile.setEnabled(false);
            }
        }

        // Enabling ok button
        ok.setEnabled(false);

        // Tree params ok
        if (printInPS.isSelected() && printWholeTree.isSelected() && !chooseAFile.getText().equals(""))
            ok.setEnabled(true);
        // Group output to PostScript needs a directory; whole-tree output to PostScript needs a
        // file name. Otherwise OK stays disabled.
        if (printInPS.isSelected() && printGroups.isSelected() && !chooseADirectory.getText().equals(""))
            ok.setEnabled(true);

        // If printing on printer, ok can be active
        if (printOnPrinter.isSelected())
            ok.setEnabled(true);
    }

    // print a tree to what user selected
    private void printTree(ColoredTree tree)
    throws NumberFormatException
    {
        // Getting the maximum number set by the user
        int cpp=Integer.parseInt(setNbMax.getText());

        // Printer parameters
        TreeDrawing ctd=(TreeDrawing)mi.getTreeDrawing().clone();
        // The drawing is a clone, so switching off branch numbers and setting lengths or
        // bootstraps does not change the drawing shown in the main window.
        ctd.setTree(tree);
        ctd.setDrawBranchesNumbers(false);
        ctd.setDrawLengths(printLengths.isSelected());
        ctd.setDrawBootstraps(printBootstraps.isSelected());
        // TreePaginater splits the drawing into pages, using cpp as its per-page limit and
        // pageFormat for page geometry.
        tp  = new TreePaginater(ctd, cpp, pageFormat);

        // Print in file
        if (printInPS.isSelected())
        {
            // The file name comes from the tree's name plus ".ps"; for example, the general tree
            // named "main" becomes main.ps in the chosen directory.
            String fileName=FileTools.correctFilename(tree.getName())+".ps";
            File f=new File(chooseADirectory.getText(), fileName);
            // Stays true when the file is new; for an existing file it takes the answer from the
            // Yes/No box, and No skips writing.
            boolean ok=true;
            // Confirmation
            if (f.exists())
                ok=continu(f.getName() + " " + Baobab.message.getString("alreadyExists"));

            // A write failure is reported to the user, and the loop in actionPerformed goes on to
            // the next group.
            try
            {
                if (ok)
                {
                    tp.printAsPostScript(f);
                }
            }
            catch(IOException e)
            {
                // The user is told which file could not be written.
                Baobab.error(this, Baobab.message.getString("badPath") + " " + f.getPath());
            }
        }

        // Print on printer
        if(printOnPrinter.isSelected())
        {

            // printJob was created in actionPerformed before this call, because this branch only
            // runs with printer output selected.
            printJob.setPageable(tp);
            try
            {
                printJob.print();
            }
            catch (PrinterException pe)
            {
                // Printer failures only reach the stack trace, so the dialog still closes
                // afterwards.
                pe.printStackTrace();
            }
        }
    }

    // print a tree to what user selected
    private void printTree(ColoredTree tree, File outputFile)
    throws NumberFormatException
    {
        // Getting the maximum number set by the user
        int cpp=Integer.parseInt(setNbMax.getText());

        // Printer parameters
        ColoredTreeDrawing ctd=(ColoredTreeDrawing)mi.getTreeDrawing().clone();
        // Same steps as the directory overload, but the target file is given by the caller rather
        // than built from the tree name.
        ctd.setTree(tree);
        ctd.setDrawBranchesNumbers(false);
        ctd.setDrawLengths(printLengths.isSelected());
        ctd.setDrawBootstraps(printBootstraps.isSelected());
        tp  = new TreePaginater(ctd, cpp, pageFormat);

        // Print in file
        if (printInPS.isSelected())
        {
            // A missing file is written without asking; an existing one needs a Yes answer first.
            boolean ok=true;
            // Confirmation
            if (outputFile.exists())
                ok=continu(outputFile.getName() + " " + Baobab.message.getString("alreadyExists"));

            try
            {
                if (ok)
                {
                    tp.printAsPostScript(outputFile);
                }
            }
            catch(IOException e)
            {
                Baobab.error(this, Baobab.message.getString("badPath") + " " + outputFile.getPath());
            }
        }

        // Print on printer
        if(printOnPrinter.isSelected())
        {

            // Both output branches test their own radio button, and only one of them can be
            // selected at a time.
            printJob.setPageable(tp);
            try
            {
                printJob.print();
            }
            catch (PrinterException pe)
            {
                pe.printStackTrace();
            }
        }
    }

    /**
     * actualize runs first so that tree and the enabled states match the latest selections before
     * the source is handled.
     */
    public void actionPerformed(ActionEvent e)
    {
        actualize();
        
        Object source=e.getSource();

        // Browse files
        if (source==browseFile)
        {
            // The path is taken only when the user approves a non-null file; it then re-checks
            // whether OK can be enabled.
            if (output_fc.showSaveDialog(this)==JFileChooser.APPROVE_OPTION && output_fc.getSelectedFile()!=null)
            {

                chooseAFile.setText(output_fc.getSelectedFile().getAbsolutePath());
                actualize();
            }
        }

        // Browse directories
        if (source==browseDirectory)
        {
            // Same as the file browse, but the chooser only accepts directories and the path goes
            // into the directory field.
            if (output_dc.showSaveDialog(this)==JFileChooser.APPROVE_OPTION && output_dc.getSelectedFile()!=null)
            {
                chooseADirectory.setText(output_dc.getSelectedFile().getAbsolutePath());
                actualize();
            }
        }

        // Print with chosen parameters
        // ok
        if (source==ok)
        {
            if (printOnPrinter.isSelected())
            {

                // PrinterJob.pageDialog returns the page passed in if the user cancels, so
                // pageFormat then holds the printer's default page.
                printJob=PrinterJob.getPrinterJob();
                pageFormat=printJob.pageDialog(printJob.defaultPage());

            }

            try
            {

                // The whole tree is printed from a clone, with the chooseAFile text as the file
                // target.
                if (printWholeTree.isSelected())
                    printTree((ColoredTree)tree.clone(),new File(chooseAFile.getText()));

                if (printGroups.isSelected())
                {

                    // The tree of the groups is printed first under the name "main", so in
                    // PostScript mode it becomes main.ps next to the group files.
                    ColoredTree t=(ColoredTree)GroupsManager.getGeneralTree(tree).clone();
                    t.setName("main");
                    printTree(t);

                    // One print follows for each group node returned by GroupsManager for this
                    // tree.
                    ColoredNode[] cne=(ColoredNode[])GroupsManager.getGroups(tree).toArray(new ColoredNode[0]);
                    for (int i=0;i<cne.length;i++)
                    {

                        String name=cne[i].getName();
                        // The node's name is removed while its subtree is built and then put back.
                        // The new tree carries that name, so each group's file is named after the
                        // group.
                        cne[i].deleteName();

                        ColoredTree temp=new ColoredTree((ColoredNode)GroupsManager.getGeneralSubtree(cne[i]));

                        cne[i].setName(name);
                        temp.setName(name);

                        printTree(temp);
                    }
                }

                // Reached only when no NumberFormatException was thrown, so a bad maximum keeps
                // the dialog open.
                setVisible(false);
            }
            catch (NumberFormatException ex)
            {
                // Shown when the per-page maximum field does not parse as an integer.
                error(Baobab.message.getString("printDialogEPSTooSmall"));
            }
        }
        if (source==cancel)
            setVisible(false);
    }

    /**
     * Resets the dialog each time it opens: printer output is selected, and lengths and bootstraps
     * are ticked only when the tree has them. It then blocks until the dialog is hidden.
     */
    public void showUp()
    {
        tree=(ColoredTree)mi.getCurrentTree().clone();
        printOnPrinter.setSelected(true);

        printLengths.setSelected(TreeTools.hasAtLeastOneLength(tree));
        printBootstraps.setSelected(TreeTools.hasAtLeastOneBootstrap(tree));

        actualize();

        setVisible(true);
    }


    /**
     * Error box parented to this dialog, titled with the localized failure text.
     */
    public void error(String s)
    {
        JOptionPane.showMessageDialog(this, s, Baobab.message.getString("failure"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns true only for Yes; No or closing the box gives false, which stops the file from
     * being overwritten.
     */
    private boolean continu(String s)
    {
        boolean ok=false;
        // No or closing the box returns false.
        if (JOptionPane.showConfirmDialog(mi, s, Baobab.message.getString("warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)==JOptionPane.YES_OPTION)
            ok=true;

        return(ok);
    }
}
