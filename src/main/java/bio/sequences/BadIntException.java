package bio.sequences;

import bio.BadIntegerException;

/**
 * A code that the alphabet does not hold.
 */
public class BadIntException extends BadIntegerException {

    public BadIntException(String msg, int bad) {
        super(msg, bad);
    }
}
