/*
 * Base for the sequence file formats; it holds the line width that writers wrap at. The
 * one-argument read builds an empty container with the given alphabet and fills it through the
 * two-argument read. Subclasses override that read and write, and the defaults throw
 * NoSuchMethodException.
 */
package bio.sequences.io;

import bio.sequences.Alphabet;
import bio.sequences.SequenceContainer;
import bio.sequences.VectorSequenceContainer;

import java.io.File;

/**
 * <p>Class describing all sequences I/O formats.</p>
 */

public abstract class AbstractIOSequence
    implements ISequence,
    OSequence
{
    /**
     * Number of characters per output line, used by the writers when they wrap sequence text.
     */
    protected int _charsByLine;

    public AbstractIOSequence(int charsByLine)
    {
        _charsByLine = charsByLine;
    }

    public AbstractIOSequence()
    {
        _charsByLine = 100;
    }

    public VectorSequenceContainer read(File file, Alphabet alphabet)
        throws Exception
    {
        VectorSequenceContainer sequences = new VectorSequenceContainer(alphabet);
        // Calls the subclass's override, so a format that only writes still throws here.
        read(file, sequences);
        return sequences;
    }

    public void read(File file, VectorSequenceContainer sequences)
        throws Exception
    {
        throw new NoSuchMethodException("Method read() is not supported for this format.");
    }

    public void write(File file, SequenceContainer sequences, boolean verbose)
        throws Exception
    {
        throw new NoSuchMethodException("Method write() is not supported for this format.");
    }
}
