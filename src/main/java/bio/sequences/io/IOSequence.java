package bio.sequences.io;

/**
 * <p>Class describing all sequences I/O formats.</p>
 */

public interface IOSequence
{

    /**
     * Naming methods shared by all sequence readers and writers.
     */
    public String getFormatName();

    public String getFormatDescription();

}
