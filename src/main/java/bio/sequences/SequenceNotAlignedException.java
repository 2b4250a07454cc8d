package bio.sequences;

/**
 * Sequences of unequal length where an alignment is needed.
 */
public class SequenceNotAlignedException extends Exception {

    protected SequenceContainer sequences;

    public SequenceNotAlignedException(String msg, SequenceContainer sequences) {
        super(msg);
        this.sequences = sequences;
    }
}
