package bio.sequences;

/**
 * Alphabet of every character but blanks; a character's code is its char value.
 */
public class DefaultAlphabet implements Alphabet {

    public int charToInt(char c) throws BadCharException {
        if (Character.isWhitespace(c) || Character.isISOControl(c))
            throw new BadCharException("Character not in alphabet: '" + c + "'", c);
        return c;
    }

    public char intToChar(int i) throws BadIntException {
        if (i < 0 || i > Character.MAX_VALUE || Character.isWhitespace((char) i) || Character.isISOControl((char) i))
            throw new BadIntException("Code not in alphabet: " + i, i);
        return (char) i;
    }
}
