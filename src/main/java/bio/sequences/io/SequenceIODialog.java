/*
 * Lets the user pick a file and a format, then reads or writes a SequenceContainer in that format.
 * showOpenDialog and showSaveDialog load the readable or writable format names with their matching
 * filters before showing the chooser. readSequenceFile and writeSequenceFile then match the
 * selected format name against those names to pick one of the reader/writer objects built in the
 * constructor. Four Phylip objects cover extended or 10-column names crossed with sequential or
 * interleaved layout, and the constructor can also wrap the XML parser option panel in a modal
 * dialog.
 */
package bio.sequences.io;

import bio.sequences.Alphabet;
import bio.sequences.SequenceContainer;
import bio.sequences.SequenceNotAlignedException;
import bio.sequences.xml.XMLParserPanel;

import gnu.jtools.utils.file.format.FormatAndFileChooser;
import gnu.jtools.utils.xmltools.ParserOptionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class SequenceIODialog extends FormatAndFileChooser {

    /**
     * Given to every reader, so read sequences are built on this alphabet.
     */
    protected Alphabet alphabet;
    protected Fasta fasta;
    protected Mase mase;
    /**
     * Each Phylip object is fixed to one mode, matching one of the four Phylip format names.
     */
    protected Phylip phylip, phylipExtended, phylipInterleaved, phylipExtendedInterleaved;
    protected Clustal clustal;
    private XMLParserPanel parserPanel;
    private JDialog parserDialog;
    private boolean readOrWrite;

    /**
     * Messages come from the bio.sequences.io.bundle resource bundle in the en_US locale, whatever
     * the system locale.
     */
    private ResourceBundle message = ResourceBundle.getBundle("bio.sequences.io.bundle",new Locale("en","US"));

    /**
     * Defines formats available.
     */
    public static final String[] WRITABLE_FORMATS_AVAILABLE = {
        "Mase",
        "Phylip",
        "Phylip (extended)",
        "Phylip (interleaved)",
        "Phylip (extended, interleaved)",
        "Fasta"
    };

    /**
     * readSequenceFile matches these names exactly, case included; the list differs from the
     * writable one only by Clustal, which can be read but not written.
     */
    public static final String[] READABLE_FORMATS_AVAILABLE = {
        "Mase",
        "Phylip",
        "Phylip (extended)",
        "Phylip (interleaved)",
        "Phylip (extended, interleaved)",
        "Clustal",
        "Fasta"
    };

    /**
     * Associates FileFilter to formats.
     */
    public static final FileFilter[] WRITABLE_FILTERS_AVAILABLE = {
        Mase.MASE_FILTER,
        Phylip.PHYLIP_FILTER,
        Phylip.PHYLIP_FILTER,
        Phylip.PHYLIP_FILTER,
        Phylip.PHYLIP_FILTER,
        Fasta.FASTA_FILTER
    };

    /**
     * Entry i filters files for entry i of READABLE_FORMATS_AVAILABLE, the same pairing as for the
     * writable lists; all four Phylip formats share one filter.
     */
    public static final FileFilter[] READABLE_FILTERS_AVAILABLE = {
        Mase.MASE_FILTER,
        Phylip.PHYLIP_FILTER,
        Phylip.PHYLIP_FILTER,
        Phylip.PHYLIP_FILTER,
        Phylip.PHYLIP_FILTER,
        Clustal.CLUSTALX_FILTER,
        Fasta.FASTA_FILTER
    };


    /**
     * The panel is created before setReadOrWrite, which passes the flag on to it. Plain "Phylip"
     * is the sequential mode with 10-column names, and with dialog false parserDialog stays null.
     */
    public SequenceIODialog(Frame parent, boolean saveOrRead, boolean dialog, Alphabet alphabet) {
        super();
        parserPanel = new XMLParserPanel(saveOrRead);
        this.alphabet = alphabet;
        fasta = new Fasta();
        mase = new Mase();
        phylip = new Phylip(false,true);
        phylipExtended = new Phylip(true,true);
        phylipInterleaved = new Phylip(false,false);
        phylipExtendedInterleaved = new Phylip(true,false);
        clustal = new Clustal();
        setReadOrWrite(saveOrRead);
        if(dialog) {
            // The dialog is modal, and its Ok button only hides it, so the panel keeps its
            // settings for the next showing.
            parserDialog = new JDialog(parent,"XML Parser panel",true);
            parserDialog.getContentPane().setLayout(new BorderLayout());
            parserDialog.getContentPane().add(new JScrollPane(parserPanel),"Center");
            JToolBar bar = new JToolBar("Control");
            bar.add(new AbstractAction("Ok") {
                public void actionPerformed(ActionEvent event) {
                    parserDialog.setVisible(false);
                }
            });
            parserDialog.getContentPane().add(bar,"South");
            parserDialog.pack();
        }
    }

    public void setReadOrWrite(boolean readOrWrite) {
      this.readOrWrite=readOrWrite;
      parserPanel.setReadOrWrite(readOrWrite);
    }

    /**
     * A format with no branch returns null; any exception from a reader has its stack trace
     * printed and is replaced by an IOException with a fixed message.
     */
    public SequenceContainer readSequenceFile() throws IOException {
        String format = super.getSelectedFormat();
        File file = getSelectedFile();
        try {
            if(format.equals("Mase")) return(mase.read(file,alphabet));
            else if(format.equals("Fasta")) return(fasta.read(file,alphabet));
            else if(format.equals("Phylip")) return(phylip.read(file,alphabet));
            else if(format.equals("Phylip (extended)")) return(phylipExtended.read(file,alphabet));
            else if(format.equals("Phylip (interleaved)")) return(phylipInterleaved.read(file,alphabet));
            else if(format.equals("Phylip (extended, interleaved)")) return(phylipExtendedInterleaved.read(file,alphabet));
            else if(format.equals("Clustal")) return(clustal.read(file,alphabet));
            else return(null);
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new IOException("Error while opening sequence file.");
        }
    }

    /**
     * These overloads take a missing file or format from the chooser's current selection.
     */
    public void writeSequenceFile(SequenceContainer sc) throws IOException {
        writeSequenceFile(sc,getSelectedFile(),super.getSelectedFormat());
    }

    public void writeSequenceFile(SequenceContainer sc, File file) throws IOException {
        writeSequenceFile(sc,file,super.getSelectedFormat());
    }

    public void writeSequenceFile(SequenceContainer sc, String format) throws IOException {
        writeSequenceFile(sc,getSelectedFile(),format);
    }

    public void writeSequenceFile(SequenceContainer sc, File file, String format) throws IOException {
        // An answer of -1 returns without writing anything.
        int answer = super.showExistingFileDialog(file);
        if(answer == -1) return;
        // An answer of 2 means the sequences are appended to the existing file.
        boolean append = (answer == 2);
        try {
            // The format names differ, so at most one of these separate ifs matches; a name with
            // no branch, such as Clustal, returns without writing and without error.
            if(format.equals("Mase")) mase.write(file,sc,!append);
            if(format.equals("Phylip")) phylip.write(file,sc,!append);
            if(format.equals("Phylip (extended)")) phylipExtended.write(file,sc,!append);
            if(format.equals("Phylip (interleaved)")) phylipInterleaved.write(file,sc,!append);
            if(format.equals("Phylip (extended, interleaved)")) phylipExtendedInterleaved.write(file,sc,!append);
            if(format.equals("Fasta")) fasta.write(file,sc,!append);
        }
        catch(SequenceNotAlignedException e) {
            // Unaligned sequences are shown in an error box and not rethrown, so the caller sees a
            // normal return; this catch sits before the general one so that it takes these
            // exceptions.
            JOptionPane.showMessageDialog(this,message.getString("Error.SequencesNotAligned"),message.getString("ErrorTitle"),JOptionPane.ERROR_MESSAGE);
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new IOException("Error while writing file "+file.getAbsolutePath());
        }
    }

    public int showOpenDialog(Component parent) {
        // Loading the readable list here is what makes Clustal selectable when opening.
        setFormatsAvailable(READABLE_FORMATS_AVAILABLE,READABLE_FILTERS_AVAILABLE);
        return(super.showOpenDialog(parent));
    }

    public int showSaveDialog(Component parent) {
        // The writable list leaves out Clustal, which writeSequenceFile has no branch for.
        setFormatsAvailable(WRITABLE_FORMATS_AVAILABLE,WRITABLE_FILTERS_AVAILABLE);
        return(super.showSaveDialog(parent));
    }

    /**
     * Returns the same panel that setReadOrWrite updates and that the optional dialog shows.
     */
    public ParserOptionPanel getParserOptionPanel() {
        return(parserPanel);
    }

}
