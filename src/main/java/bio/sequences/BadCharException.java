package bio.sequences;

/**
 * A character that the alphabet does not hold.
 */
public class BadCharException extends Exception {

    protected char badChar;

    public BadCharException(String msg, char bad) {
        super(msg);
        badChar = bad;
    }
}
