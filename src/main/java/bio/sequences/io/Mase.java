/*
 * Reads and writes Mase files. Lines starting with ";;" are general comments. A ";" line holds a
 * comment for the next sequence and marks the next plain line as its name. Plain lines after the
 * name are joined into the sequence. Each record is stored when the next ";" line comes or at the
 * end of the file. The writer puts out the general comments, then for each sequence its comments
 * (or a bare ";"), its name and its wrapped text.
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Class implementing Mase sequence format.</p>
 */

public class Mase
    extends AbstractIOSequence
{

    /**
     * Same filter logic as the other formats, matching "mase" or "mas" case-sensitively.
     */
    public static FileFilter MASE_FILTER = new FileFilter()
    {
        public boolean accept(File file)
        {
            if (file.isDirectory())
                return true;
            String ext = FileTools.getExtension(file);
            if (ext != null)
            {
                if (ext.equals("mase") || ext.equals("mas"))
                    return true;
                else
                    return false;
            }
            return false;
        }

        public String getDescription()
        {
            return "Mase files (*.mase, *.mas)";
        }
    };

    public Mase(int charsByLine)
    {
        super(charsByLine);
    }

    public Mase()
    {
        super();
    }

    /**
     * Parse a mase file.
     */
    public void read(File file, VectorSequenceContainer sequences)
        throws Exception
    {
        BufferedReader reader = new BufferedReader(new FileReader(file));

        List comments = new ArrayList();
        List sequenceComments = new ArrayList();
        String line = "";
        String name = "";
        String seq = "";
        // Set by every ";" line, so after several comment lines only the first plain line becomes
        // the name.
        boolean isANameLine = false;

        // New general comments are added to those already in the container and set back at the
        // end.
        List generalComments = sequences.getGeneralComments();
        line = reader.readLine();
        while (line != null)
        {
            if (line.startsWith(";"))
            {
                // The length check keeps a lone ";" line from reaching charAt(1).
                if (line.length() > 1 && line.charAt(1) == ';')
                {
                    //This comment is general (no sequence, no tag)
                    line = line.substring(2);
                    // ";;Made here" is stored as "Made here", and an empty rest is skipped.
                    if (!TextTools.isVoid(line))
                        generalComments.add(line);
                }

                else
                {
                    //Save last seq read in sequences and reset buffers
                    if (! (name.equals("")) && ! (seq.equals("")))
                    {
                        // Only the first ";" after a full record stores it; the next ";" lines
                        // find the name empty and just add comments.
                        sequences.addSequence(new Sequence(name, seq, sequenceComments,
                                                           sequences.getAlphabet()), true);
                        name = "";
                        seq = "";
                        sequenceComments.clear();
                    }
                    //a Comment for next sequence to read
                    line = line.substring(1);
                    if (!TextTools.isVoid(line))
                        sequenceComments.add(line);
                    // Even a bare ";" with no comment text marks the next plain line as a name.
                    isANameLine = true;
                }
            }
            else
            {
                if (isANameLine)
                {
                    // The whole line is the name, spaces included.
                    name = line;
                    isANameLine = false;
                }
                else
                    seq = seq + line;
            }
            line = reader.readLine();
        }
        //Last seq and name readed
        if (name != "" && seq != "")
        {
            // Stores the last record, which no later ";" line triggers.
            sequences.addSequence(new Sequence(name, seq, sequenceComments, sequences.getAlphabet()), true);
        }
        sequences.setGeneralComments(generalComments);
        reader.close();
    }

    /**
     * Write a sequence container as a mase file.
     */
    public void write(File file, SequenceContainer sequences, boolean verbose)
        throws Exception
    {
        // As in the FASTA writer, verbose false appends and verbose true overwrites.
        PrintWriter out = new PrintWriter(new FileWriter(file, !verbose));
        //First print general comments
        List generalComments = sequences.getGeneralComments();
        for (int i = 0; i < generalComments.size(); i++)
            out.println(";;" + generalComments.get(i));

        String[] data = null;
        List comments = null;
        String chain = null;
        String[] seqNames = sequences.getSequencesNames();

        for (int i = 0; i < seqNames.length; i++)
        {
            comments = sequences.getComments(seqNames[i]);
            // A sequence with no comments still gets a lone ";", because the reader needs one to
            // take the next line as a name.
            if (comments != null && comments.size() != 0)
            {
                for (int j = 0; j < comments.size(); j++)
                    out.println(";" + comments.get(j));
            }
            else
                out.println(";");
            out.println(seqNames[i]);
            chain = sequences.toString(seqNames[i]);
            // Wraps at _charsByLine: 250 characters at width 100 give lines of 100, 100 and 50,
            // and the loop ends once chain is void.
            while (!TextTools.isVoid(chain))
            {
                if (chain.length() > _charsByLine)
                {
                    out.println(new String(chain.substring(0, _charsByLine)));
                    chain = chain.substring(_charsByLine);
                }
                else
                {
                    out.println(chain);
                    chain = "";
                }
            }
        }
        out.close();
    }

    public String getFormatName()
    {
        return "MASE file";
    }

    public String getFormatDescription()
    {
        return "Optional file comments (preceeded by ;;), sequence comments (preceeded by ;), sequence name, sequence";
    }

}
