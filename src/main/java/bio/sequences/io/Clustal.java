package bio.sequences.io;

import bio.sequences.Alphabet;
import bio.sequences.Sequence;
import bio.sequences.VectorSequenceContainer;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.TextTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Class implementing clustal sequence format.</p>
 */

public class Clustal
    extends AbstractIOSequence
{

    public static FileFilter CLUSTALX_FILTER = new FileFilter()
    {
        public boolean accept(File file)
        {
            // Directories are accepted so the file chooser can still navigate into them.
            if (file.isDirectory())
                return true;
            String ext = FileTools.getExtension(file);
            if (ext != null)
            {
                if (ext.equals("clustal") || ext.equals("aln"))
                    return true;
                else
                    return false;
            }
            return false;
        }

        public String getDescription()
        {
            return "Clustal files (*.clustal, *.aln)";
        }
    };

    public Clustal(int charsByLine)
    {
        super(charsByLine);
    }

    public Clustal()
    {
        super();
    }

    /**
     * Parse a clustal file.
     * @param file CLUSTAL format file.
     */
    public void read(File file, VectorSequenceContainer sequences)
        throws Exception
    {

        BufferedReader reader = new BufferedReader(new FileReader(file));
        Alphabet alphabet = sequences.getAlphabet();
        List seqReads = new ArrayList();
        String line = "";
        List comments = new ArrayList(1); // Comments OUT side of sequences declaration

        // Reading header information & general comments
        String line1 = FileTools.getNextLine(reader);
        // The first line is the header; it is stored as the container's general comment.
        comments.add(line1);
        line1 = FileTools.getNextLine(reader);
        // The sequence text starts right after the last run of six spaces and all lines share that
        // column; for "seq1      ACGT" the offset is 10 and the name is "seq1". A shorter name loses
        // the blanks that pad it to that column.
        int sequenceOffset = line1.lastIndexOf("      ");
        if (sequenceOffset == -1)
            throw new IOException("Clustal::read. Bad intput file.");
        sequenceOffset += 6;

        int numberOfSequences = 0;
        int i;
        i = 1;
        // The first block fixes the number and order of sequences; it ends at a blank line or at a
        // line whose name part is blank.
        do
        {
            Sequence s = new Sequence(TextTools.removeLastBlanks(line1.substring(0, sequenceOffset - 6)), line1.substring(sequenceOffset),
                                      alphabet);
            seqReads.add(s);
            numberOfSequences++;
            line1 = reader.readLine();
            //line1 is null only when the file has no main comment and only one line after 1st one
            //line1 is void only when the file  has a main comment
        }
        while (line1 != null && !TextTools.isVoid(line1) && !TextTools.isVoid(line1.substring(0, sequenceOffset - 6)));

        line1 = FileTools.getNextLine(reader);
        // Every following block must list the same sequences in the same order, one line each; a
        // blank line inside a block is rejected.
        while (line1 != null)
        {
            for (i = 0; i < numberOfSequences; i++)
            {
                if (TextTools.isVoid(line1))
                    throw new IOException("Clustal::read. Bad intput file.");
                ((Sequence) (seqReads.get(i))).append(line1.substring(sequenceOffset));
                line1 = reader.readLine();
            }
            // The line read right after a block's last sequence is dropped here before the next
            // block starts.
            line1 = FileTools.getNextLine(reader);
        }
        // Sequences are added only once the whole file has parsed, so a failing file adds none.
        for (i = 0; i < numberOfSequences; i++)
            sequences.addSequence((Sequence) (seqReads.get(i)), true);
        sequences.setGeneralComments(comments);
    }

    public String getFormatName()
    {
        return "Clustal";
    }

    public String getFormatDescription()
    {
        return "The Clustal alignment tool output format.";
    }
}
