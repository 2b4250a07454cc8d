/*
 * Reads and writes FASTA. A '>' line starts a record, the text lines after it are joined with
 * their blanks removed, and the record is stored when the next header or the end of the file is
 * reached. The writer puts out a header and then the wrapped text for each sequence.
 */
package bio.sequences.io;

import bio.sequences.Sequence;
import bio.sequences.SequenceContainer;
import bio.sequences.VectorSequenceContainer;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.TextTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Class implementing Fasta sequence format.</p>
 */

public class Fasta
    extends AbstractIOSequence
{

    /**
     * Directories are accepted so a file chooser can browse them. The extension match is
     * case-sensitive, and a file with no extension is rejected.
     */
    public static FileFilter FASTA_FILTER = new FileFilter()
    {
        public boolean accept(File file)
        {
            if (file.isDirectory())
                return true;
            String ext = FileTools.getExtension(file);
            if (ext != null)
            {
                if (ext.equals("fasta") || ext.equals("fas"))
                    return true;
                else
                    return false;
            }
            return false;
        }

        public String getDescription()
        {
            return "Fasta files (*.fasta, *.fas)";
        }
    };

    public Fasta(int charsByLine)
    {
        super(charsByLine);
    }

    public Fasta()
    {
        super();
    }

    /**
     * Parse a fasta file.
     * @param file A file in fasta format.
     */
    public void read(File file, VectorSequenceContainer sequences)
        throws Exception
    {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        Sequence s;
        String line = "";
        String name = null;
        String seq = "";
        while ( (line = reader.readLine()) != null)
        {
            if (!TextTools.isVoid(line))
            {
                // Lines for which isVoid holds were skipped above, so a first character exists
                // here.
                if (line.charAt(0) == '>')
                {
                    // The last record is stored only if it has both a name and text, so a header
                    // with no lines under it is dropped.
                    if (name != null && !seq.equals(""))
                    {
                        sequences.addSequence(new Sequence(name, seq, sequences.getAlphabet()), true);
                    }
                    // The name is the whole rest of the header with leading blanks removed: ">
                    // seq1 desc" gives "seq1 desc".
                    name = TextTools.removeFirstBlanks(line.substring(1));
                    seq = "";
                }
                else
                {
                    // Text before the first header is joined while name is still null; the first
                    // header then clears it without storing it.
                    seq = seq + TextTools.removeBlanks(line);
                }
            }
        }
        // Stores the last record, which no later header triggers.
        if (name != null && seq != "")
        {
            sequences.addSequence(new Sequence(name, seq, sequences.getAlphabet()), true);
        }
        reader.close();
    }

    /**
     * Write a sequence container as a multifasta file.
     */
    public void write(File file, SequenceContainer sequences, boolean verbose)
        throws Exception
    {
        // The second FileWriter argument is append: false for verbose overwrites the file, true
        // for non-verbose adds to it.
        PrintWriter out = new PrintWriter(new FileWriter(file, !verbose));
        try
        {
            String[] seqNames = sequences.getSequencesNames();
            for (int i = 0; i < seqNames.length; i++)
            {
                out.println(">" + seqNames[i]);
                // Breaks the sequence text into lines by _charsByLine and prints each on its own
                // line.
                String[] data = TextTools.split(sequences.toString(seqNames[i]), _charsByLine);
                for (int j = 0; j < data.length; j++)
                    out.println(data[j]);
            }
        }
        catch (Exception e)
        {
            // The error is printed and out is closed below, so the file keeps what was written
            // before it.
            e.printStackTrace();
        }
        out.close();
    }

    public String getFormatName()
    {
        return "FASTA file";
    }

    public String getFormatDescription()
    {
        return "Sequence name (preceded by >) in one line, sequence content, no comments";
    }
}
