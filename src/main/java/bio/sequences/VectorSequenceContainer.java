/*
 * Keeps sequences in a list in insertion order and finds them by name with a linear scan that
 * returns the first match. The list constructor adds each sequence with name checking. General
 * comments are a separate list that is stored and returned by reference.
 */
package bio.sequences;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequences kept in the order they were added.
 */
public class VectorSequenceContainer implements SequenceContainer {

    protected Alphabet alphabet;
    protected List sequences = new ArrayList();
    protected List generalComments = new ArrayList();

    public VectorSequenceContainer(Alphabet alphabet) {
        this.alphabet = alphabet;
    }

    public VectorSequenceContainer(List sequences, Alphabet alphabet) {
        this(alphabet);
        // Each sequence goes through addSequence with checkName set, so a repeated name in the
        // given list throws IllegalArgumentException and the constructor fails.
        for (int i = 0; i < sequences.size(); i++) addSequence((Sequence) sequences.get(i), true);
    }

    /**
     * Adds the sequence at the end; with checkName, a name already there is refused with
     * IllegalArgumentException.
     */
    public void addSequence(Sequence sequence, boolean checkName) {
        // With checkName false, duplicates are kept, and indexOf, getSequence and the comment
        // lookups then reach only the first of them.
        if (checkName && indexOf(sequence.getName()) > -1)
            throw new IllegalArgumentException("Sequence name already in container: " + sequence.getName());
        sequences.add(sequence);
    }

    /**
     * Compares names with equals, so lookups cost time in proportion to the number of sequences
     * held.
     */
    private int indexOf(String name) {
        for (int i = 0; i < sequences.size(); i++)
            if (((Sequence) sequences.get(i)).getName().equals(name)) return i;
        return -1;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    public int getNumberOfSequences() {
        return sequences.size();
    }

    public String[] getSequencesNames() {
        String[] names = new String[sequences.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((Sequence) sequences.get(i)).getName();
        return names;
    }

    public Sequence getSequence(String name) throws SequenceNotFoundException {
        int i = indexOf(name);
        if (i < 0) throw new SequenceNotFoundException("Sequence not found: " + name);
        return (Sequence) sequences.get(i);
    }

    public String toString(String name) throws SequenceNotFoundException {
        return getSequence(name).toString();
    }

    public List getComments(String name) throws SequenceNotFoundException {
        return getSequence(name).getComments();
    }

    public List getGeneralComments() {
        return generalComments;
    }

    public void setGeneralComments(List comments) {
        // Stores the given list itself, so later changes made through the caller's reference show
        // up in getGeneralComments.
        generalComments = comments;
    }
}
