package bio.sequences;

import bio.Vint;

import java.util.ArrayList;
import java.util.List;

/**
 * A named sequence of characters of an alphabet, stored as their codes, with comments.
 */
public class Sequence implements Cloneable {

    protected String name;
    protected Vint content;
    protected List comments;
    protected Alphabet alphabet;

    public Sequence(String name, String chain, Alphabet abc) throws BadCharException {
        this(name, chain, new ArrayList(), abc);
    }

    public Sequence(String name, String chain, List comments, Alphabet abc) throws BadCharException {
        this(name, new String[] {chain}, comments, abc);
    }

    public Sequence(String name, String[] chainArray, Alphabet abc) throws BadCharException {
        this(name, chainArray, new ArrayList(), abc);
    }

    /**
     * The pieces of chain are put end to end.
     */
    public Sequence(String name, String[] chain, List comments, Alphabet abc) throws BadCharException {
        this.name = name;
        this.comments = new ArrayList(comments);
        alphabet = abc;
        content = new Vint();
        for (int i = 0; i < chain.length; i++) append(chain[i]);
    }

    public Sequence(String name, Vint annotations, Alphabet abc) throws BadIntException {
        this(name, annotations, new ArrayList(), abc);
    }

    public Sequence(String name, Vint annotations, List comments, Alphabet abc) throws BadIntException {
        this.name = name;
        this.comments = new ArrayList(comments);
        alphabet = abc;
        for (int i = 0; i < annotations.size(); i++) abc.intToChar(annotations.get(i));
        content = new Vint(annotations);
    }

    public Sequence(Sequence seq) {
        name = seq.name;
        comments = new ArrayList(seq.comments);
        alphabet = seq.alphabet;
        content = new Vint(seq.content);
    }

    /**
     * Adds the characters of chain at the end; nothing is added when one of them is not in the
     * alphabet.
     */
    public void append(String chain) throws BadCharException {
        Vint codes = new Vint(chain.length());
        for (int i = 0; i < chain.length(); i++) codes.add(alphabet.charToInt(chain.charAt(i)));
        for (int i = 0; i < codes.size(); i++) content.add(codes.get(i));
    }

    public String getName() {
        return name;
    }

    public List getComments() {
        return comments;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    public int size() {
        return content.size();
    }

    public Object clone() {
        return new Sequence(this);
    }

    /**
     * The residues alone.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(content.size());
        try {
            for (int i = 0; i < content.size(); i++) sb.append(alphabet.intToChar(content.get(i)));
        }
        catch (BadIntException e) {
            // every code was checked against the alphabet when it was stored
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
