package bio.sequences;

import java.util.List;

/**
 * Named sequences on one alphabet, with general comments.
 */
public interface SequenceContainer {

    public Alphabet getAlphabet();

    public int getNumberOfSequences();

    public String[] getSequencesNames();

    public Sequence getSequence(String name) throws SequenceNotFoundException;

    /**
     * The residues of the sequence of that name.
     */
    public String toString(String name) throws SequenceNotFoundException;

    public List getComments(String name) throws SequenceNotFoundException;

    public List getGeneralComments();

    public void setGeneralComments(List comments);
}
