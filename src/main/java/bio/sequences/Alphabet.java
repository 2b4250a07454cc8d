package bio.sequences;

/**
 * The characters a sequence may hold, each coded by an int.
 */
public interface Alphabet {

    /**
     * The code of a character; BadCharException for a character outside the alphabet.
     */
    public int charToInt(char c) throws BadCharException;

    /**
     * The character of a code; BadIntException for a code outside the alphabet.
     */
    public char intToChar(int i) throws BadIntException;
}
