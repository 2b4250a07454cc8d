/*
 * File chooser that also picks a tree format, then reads or writes trees through the matching
 * Newick, Nexus, XML or Pagel handler. The format string from the chooser selects the handler. XML
 * and Pagel output take their tag mapping from a shared TreeXMLParserPanel, which an optional
 * modal ParserDialog lets the user edit before reading or writing. Opening and saving offer
 * different format lists, and the last format set is remembered and reapplied each time either
 * dialog is shown.
 */
package bio.dendogram.GUI;

import bio.dendogram.Tree;
import bio.dendogram.TreeTools;
import bio.dendogram.io.ITree;
import bio.dendogram.io.NewickFormat;
import bio.dendogram.io.NexusFormat;
import bio.dendogram.xml.PagelFormat;
import bio.dendogram.xml.XMLTreeFormat;
import bio.dendogram.xml.XTree;
import bio.dendogram.xml.XTreeTools;

import gnu.jtools.utils.file.format.FormatAndFileChooser;
import gnu.jtools.utils.xmltools.ParserOptionPanel;
import gnu.jtools.utils.xmltools.XMLTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class TreeIODialog extends FormatAndFileChooser {

    private boolean readOrWrite;
    private NewickFormat newickIO;
    private NexusFormat nexusIO;
    private XMLTreeFormat xmlIO;
    private PagelFormat pagelIO;
    private TreeXMLParserPanel parserPanel;
    private ParserDialog parserDialog;
    private ActionListener writeListener;
    private String selectedFormat;
    /**
     * Set to true only inside the ParserDialog constructor, so the data-loss prompt in writeTree
     * appears only when a parser dialog was requested.
     */
    private boolean warnAboutDataLoss;
    /**
     * These names must match the strings compared in readTree and writeTree, and each array lines
     * up by index with its filter array below.
     */
    public static final String[] WRITABLE_FORMATS_AVAILABLE = {"Newick", "XML", "Pagel"};
    public static final String[] READABLE_FORMATS_AVAILABLE = {"Newick", "Nexus", "XML"};
    public static final FileFilter[] WRITABLE_FILTERS_AVAILABLE = {NewickFormat.NEWICK_FILTER, XMLTools.XML_FILTER, PagelFormat.PAGEL_FILTER};
    public static final FileFilter[] READABLE_FILTERS_AVAILABLE = {NewickFormat.NEWICK_FILTER, NexusFormat.NEXUS_FILTER, XMLTools.XML_FILTER};

    public TreeIODialog(Frame f, boolean readOrWrite, boolean parserDialog) {
        parserPanel = new TreeXMLParserPanel(readOrWrite);
        newickIO = new NewickFormat();
        nexusIO = new NexusFormat();
        xmlIO = new XMLTreeFormat();
        pagelIO = new PagelFormat();
        // Building the ParserDialog also assigns writeListener and warnAboutDataLoss on this
        // object; without it, both keep their defaults of null and false.
        if (parserDialog) {
            this.parserDialog = new ParserDialog(f, parserPanel);
        }
        // After the parser dialog, which makes writeListener for setReadOrWrite to register.
        setReadOrWrite(readOrWrite);
    }

    public void setReadOrWrite(boolean readOrWrite) {
        this.readOrWrite = readOrWrite;
        parserPanel.setReadOrWrite(this.readOrWrite);
        if (readOrWrite) {
            // The contains check stops the listener from being registered twice when the mode is
            // set more than once. In read mode the listener is attached, so a chooser action with
            // XML selected loads the tag names found in the chosen file into the parser panel.
            // Switching to write mode detaches it.
            if (!Arrays.asList(super.getActionListeners()).contains(writeListener)) {
                super.addActionListener(writeListener);
            }
        } else {
            if (Arrays.asList(super.getActionListeners()).contains(writeListener)) {
                super.removeActionListener(writeListener);
            }
        }
    }

    public Tree[] readTree() throws Exception {
        String format = super.getSelectedFormat();
        File inputFile = getSelectedFile();
        ITree io = null;
        if (format.equals("Newick")) {
            io = newickIO;
        } else if (format.equals("Nexus")) {
            io = nexusIO;
        } else if (format.equals("XML")) {
            // showDialog returns 1 only when the user closes the parser window instead of pressing
            // Ok; returning null then tells the caller that nothing was read.
            if (parserDialog != null) {
                // 1 means the parser dialog was closed by the window
                if (parserDialog.showDialog() == 1) {
                    return null;
                }
            }
            io = xmlIO;
            // The tag description is read after the dialog closes, so any edits the user made
            // there reach the parser.
            xmlIO.setTagDescription(parserPanel.getTagDescription());
        }
        return io.readTree(inputFile);
    }

    /**
     * The overloads below all lead into the three-argument forms, filling in the chooser's
     * selected file and format where they are not given.
     */
    public boolean writeTree(Tree tree) throws Exception {
        String format = super.getSelectedFormat();
        return writeTree(tree, getSelectedFile(), format);
    }

    public void writeTree(Tree[] trees) throws Exception {
        String format = super.getSelectedFormat();
        writeTree(trees, getSelectedFile(), format);
    }
    
    public boolean writeTree(Tree tree, File file) throws Exception{
        return writeTree(tree, file, super.getSelectedFormat());
    }
    
     public void writeTree(Tree[] trees, File file) throws Exception{
         writeTree(trees, file, super.getSelectedFormat());
     }

    public boolean writeTree(Tree tree, String outputFormat) throws Exception {
        return writeTree(tree, getSelectedFile(), outputFormat);
    }

    public void writeTree(Tree[] trees, String outputFormat) throws Exception {
        writeTree(trees, getSelectedFile(), outputFormat);
    }

    /**
     * Returns false only when the user declines the data-loss warning, which is asked just for
     * XTree input going to a non-XML format; otherwise it returns true.
     */
    public boolean writeTree(Tree tree, File outputFile, String outputFormat) throws Exception {
        if (!outputFormat.equals("XML")) {
            if(XTree.class.isAssignableFrom(tree.getClass())){
                if(warnAboutDataLoss && XTreeTools.treeHasNonStandardAttributes((XTree) tree)){
                    if (JOptionPane.showConfirmDialog(this, "The tree contains non standard attributes that will not be saved in the selected format.\n Do you want to proceed?", "WARNING!!!", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                        return false;
                    }
                }
            }

        }
        if (outputFormat.equals("Newick")) {
            Tree t = tree;
            if (!TreeTools.checkLeavesNames(tree, "()")) {
                if (JOptionPane.showConfirmDialog(this, "Leave names must not contain parentheses when exporting to newick.\n Do you want to remove them in file?", "WARNING!!!", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    // The names are corrected on a clone so the caller's tree keeps its
                    // parentheses; if the user answers no, the original names are written as they
                    // are.
                    t = (Tree) tree.clone();
                    TreeTools.correctNames(t, "()");
                }
            }
            newickIO.writeTree(t, outputFile);
        } else if (outputFormat.equals("XML")) {
            try {
                // The cast fails for a plain Tree; the exception is swallowed, and the panel keeps
                // whatever tags it already had.
                parserPanel.setAvailableTags(XTreeTools.getAvailableTags((XTree) tree, false));
            } catch (ClassCastException e) {                
            }
            if (parserDialog != null) {
                parserDialog.setVisible(true);
            }
            xmlIO.setTagDescription(parserPanel.getTagDescription());
            xmlIO.writeTree(tree, outputFile);
        } else if (outputFormat.equals("Pagel")) {
            try {
                // The cast is evaluated before the dialog opens, so a plain Tree jumps straight to
                // the catch below and is written without a tag mapping and without any dialog
                // being shown.
                parserPanel.setAvailableTags(XTreeTools.getAvailableTags((XTree) tree, false));
                if (parserDialog != null) {
                    parserDialog.setVisible(true);
                }
                pagelIO.setTagDescription(parserPanel.getTagDescription());
                pagelIO.writeTree((XTree)tree, outputFile);
            } catch (ClassCastException e) {
                pagelIO.writeTree(tree, outputFile);
            }
        }
        return true;
    }

    /**
     * Unlike the single-tree form, this writes with no warning and no parser dialog, using
     * whatever tag description the panel holds now. Newick is tested by its own if, while XML and
     * Pagel share an else-if chain.
     */
    public void writeTree(Tree[] trees, File outputFile, String outputFormat) throws Exception {
        if (outputFormat.equals("Newick")) {
            newickIO.writeTree(trees, outputFile);
        }
        if (outputFormat.equals("XML")) {
            xmlIO.setTagDescription(parserPanel.getTagDescription());
            xmlIO.writeTree(trees, outputFile);
        } else if (outputFormat.equals("Pagel")) {
            pagelIO.setTagDescription(parserPanel.getTagDescription());
            pagelIO.writeTree(trees, outputFile);
        }
    }

    /**
     * Remembers the format so that showOpenDialog and showSaveDialog can select it again after
     * putting in their own format lists.
     */
    @Override
    public void setSelectedFormat(String selectedFormat) throws IllegalArgumentException {
        this.selectedFormat = selectedFormat;
        super.setSelectedFormat(selectedFormat);
    }

    @Override
    public int showOpenDialog(Component component) {
        this.setFormatsAvailable(READABLE_FORMATS_AVAILABLE, READABLE_FILTERS_AVAILABLE);
        if (selectedFormat != null) {
            setSelectedFormat(selectedFormat);
        }
        return super.showOpenDialog(component);
    }

    @Override
    public int showSaveDialog(Component component) {
        this.setFormatsAvailable(WRITABLE_FORMATS_AVAILABLE, WRITABLE_FILTERS_AVAILABLE);
        if (selectedFormat != null) {
            this.setSelectedFormat(selectedFormat);
        }
        return super.showSaveDialog(component);
    }

    public ParserOptionPanel getParserOptionPanel() {
        return parserPanel;
    }

    /**
     * Modal editor for the shared parser panel; showDialog reports whether it was confirmed with
     * Ok (0) or closed from the window (1).
     */
    protected class ParserDialog extends JDialog {

        protected int status;

        public ParserDialog(Frame frame, final TreeXMLParserPanel parserPanel) {
            super(frame, "XML Parser panel", true);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(new JScrollPane(parserPanel), BorderLayout.CENTER);
            JToolBar tb = new JToolBar("Control");
            tb.add(new AbstractAction("Ok") {

                public void actionPerformed(ActionEvent ae) {
                    // Refers to the outer parserDialog field, which is assigned once this
                    // constructor returns, before any click can happen.
                    parserDialog.setVisible(false);
                }
            });
            getContentPane().add(tb, BorderLayout.SOUTH);
            pack();
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent we) {
                    // closing the window counts as cancelling
                    status = 1;
                }
            });
            // The listener reads the outer chooser's selected format and file at the moment the
            // chooser fires, not when the listener is created.
            writeListener = new ActionListener() {

                public void actionPerformed(ActionEvent ae) {
                    if (getSelectedFormat().equals("XML")) {
                        try {
                            parserPanel. setAvailableTags((XMLTreeFormat.getAvailableTags(getSelectedFile())));
                        } catch (IOException ioe) {
                        }
                    }
                }
            };
            warnAboutDataLoss=true;
        }

        /**
         * status is reset before showing so that a close from an earlier showing does not carry
         * into this one. setVisible blocks until the modal dialog is hidden, and only then is
         * status read.
         */
        public int showDialog() {
            status = 0;
            parserPanel.resetTranslationTable();
            setVisible(true);
            return status;
        }
    }
}
