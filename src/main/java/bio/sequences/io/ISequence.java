package bio.sequences.io;

import bio.sequences.Alphabet;
import bio.sequences.VectorSequenceContainer;

import java.io.File;

/**
 * <p>Base interface for reading sequences in file.</p>
 * <p>Each class describing a sequence file format should
 * implement this interface or a derived one.</p>
 */

public interface ISequence
    extends IOSequence
{

    /**
     * To read a sequence file and create a new vector container.
     */
    public VectorSequenceContainer read(File file, Alphabet alphabet)
        throws Exception;

    /**
     * To read a sequence file and add it into the current sequence container.
     */
    public void read(File file, VectorSequenceContainer sequences)
        throws Exception;

}
