/*
 * Reads each sequence's length once through getLengths and answers two questions from those
 * lengths: the greatest length, and whether all lengths are equal.
 */
package bio.sequences;

/**
 * Questions on the lengths of a container's sequences.
 */
public class SequenceContainerTools {

    private static int[] getLengths(SequenceContainer sc) {
        String[] names = sc.getSequencesNames();
        int[] lengths = new int[names.length];
        try {
            for (int i = 0; i < names.length; i++) lengths[i] = sc.getSequence(names[i]).size();
        }
        catch (SequenceNotFoundException e) {
            // the names come from the container itself
            throw new IllegalStateException(e);
        }
        return lengths;
    }

    public static int getMaximumSequenceLength(SequenceContainer sc) {
        int max = 0;
        int[] lengths = getLengths(sc);
        // An empty container gives 0.
        for (int i = 0; i < lengths.length; i++) max = Math.max(max, lengths[i]);
        return max;
    }

    public static boolean sequencesHaveTheSameLength(SequenceContainer sc) {
        int[] lengths = getLengths(sc);
        // An empty container or one with a single sequence gives true.
        for (int i = 1; i < lengths.length; i++) if (lengths[i] != lengths[0]) return false;
        return true;
    }
}
