package bio.sequences;

/**
 * No sequence of that name in the container.
 */
public class SequenceNotFoundException extends Exception {

    public SequenceNotFoundException(String msg) {
        super(msg);
    }
}
