/*
 * Reads and writes sequence files in the Fasta, Mase, Clustal and Phylip formats without opening
 * the dialog, comparing "name=sequence" text built from each container. Small helpers write text
 * to temporary files and build a container of two aligned sequences of ten characters. Further
 * tests cover round trips for each writer, overwriting and appending in Mase, refused unaligned or
 * unwritable output, and errors for duplicate names, characters outside the alphabet and unknown
 * names.
 */
package bio.sequences.io;

import static org.junit.Assert.*;

import bio.sequences.DefaultAlphabet;
import bio.sequences.SequenceContainer;
import bio.sequences.SequenceNotAlignedException;
import bio.sequences.VectorSequenceContainer;
import bio.sequences.Sequence;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Sequence files read and written through bio.sequences.io, without the dialog.
 */
public class SequenceFormatsTest {

    static File file(String text) throws Exception {
        // TreeEditor.Gui.write returns the file it wrote, so the temporary file can be passed
        // straight to a reader.
        return TreeEditor.Gui.write(File.createTempFile("seq", ".txt"), text);
    }

    static String content(SequenceContainer sc) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Sequences are listed in the container's order, each as name=text with a space between
        // pairs.
        for (String n : sc.getSequencesNames()) sb.append(n).append('=').append(sc.toString(n)).append(' ');
        return sb.toString().trim();
    }

    static VectorSequenceContainer two() throws Exception {
        VectorSequenceContainer sc = new VectorSequenceContainer(new DefaultAlphabet());
        sc.addSequence(new Sequence("Homo", "ACGTACGTAC", sc.getAlphabet()), true);
        sc.addSequence(new Sequence("Pan", "ACGTTCGTAA", sc.getAlphabet()), true);
        return sc;
    }

    @Test
    public void readsEachFormat() throws Exception {
        DefaultAlphabet abc = new DefaultAlphabet();
        // The sequence lines under one name are joined, the blank line is skipped, the space after
        // '>' is dropped from the name, and the spaces inside "A C G" are dropped.
        assertEquals("Homo=ACGTAC Pan=ACG", content(new Fasta().read(file(">Homo\nACG\nTAC\n\n> Pan\nA C G\n"), abc)));
        // The ";;" line is a general comment, and each ";" line opens an entry made of a name line
        // and the sequence lines that follow, up to the next ";".
        assertEquals("Homo=ACGTAC Pan=ACG", content(new Mase().read(file(";;general\n;first\nHomo\nACG\nTAC\n;\nPan\nACG\n"), abc)));
        // Each block holds one part of every sequence, and parts with the same name are joined;
        // the star line below the names is not read as a sequence.
        assertEquals("Homo=ACGTAC Pan=ACGTTT", content(new Clustal().read(file(
                "CLUSTAL W\n\nHomo      ACG\nPan       ACG\n          ***\n\nHomo      TAC\nPan       TTT\n"), abc)));
        // The header gives 2 sequences of 6 characters, and Homo's text goes on over an indented
        // second line; the next call checks that the trailing blank line is not needed.
        assertEquals("Homo=ACGTAC Pan=ACGTTT", content(new Phylip(true, true).read(file(
                "2 6\nHomo  ACG\n      TAC\n\nPan  ACGTTT\n\n"), abc)));
        assertEquals("Homo=ACGTAC Pan=ACGTTT", content(new Phylip(true, true).read(file(
                "2 6\nHomo  ACG\n      TAC\n\nPan  ACGTTT\n"), abc)));
        // The blank line after the sequence is not part of the sequence.
        assertEquals("Homo=ACG", content(new Mase().read(file(";\nHomo\nACG\n\n"), abc)));
        bio.Vint codes = new bio.Vint();
        codes.add(1);
        codes.add(2);
        // Two copies of 7 go in at index 1, moving 2 to the end: [1, 7, 7, 2].
        codes.insert(1, 2, 7);
        assertEquals("[1, 7, 7, 2]", Arrays.toString(new int[] {codes.get(0), codes.get(1), codes.get(2), codes.get(3)}));
        // "I" in the header marks the interleaved layout: the first block holds the names and the
        // first three characters, and the second block's lines continue the sequences in the same
        // order.
        assertEquals("Homo=ACGTAC Pan=ACGTTT", content(new Phylip(true, false).read(file(
                "2 6 I\nHomo  ACG\nPan  ACG\n\nTAC\nTTT\n"), abc)));
        try {
            // The file ends after one line of the first block, and the reader throws IOException
            // with this exact message, spelling included.
            new Clustal().read(file("CLUSTAL W\n\nHomo ACG\n"), abc);
            fail();
        } catch (java.io.IOException e) {
            assertEquals("Clustal::read. Bad intput file.", e.getMessage());
        }
    }

    @Test
    public void writesEachFormatAndReadsItBack() throws Exception {
        // Each format is written with true, which overwrites, and read back; the format name in
        // each assertion tells which one failed.
        AbstractIOSequence[] formats = {new Fasta(4), new Mase(4), new Phylip(false, true, 4), new Phylip(true, true, 4),
            new Phylip(false, false, 4), new Phylip(true, false, 4)};
        for (AbstractIOSequence format : formats) {
            File f = File.createTempFile("seq", ".out");
            format.write(f, two(), true);
            assertEquals(format.getFormatName(), content(two()), content(format.read(f, new DefaultAlphabet())));
        }
    }

    @Test
    public void maseOverwritesOrAppendsAsAsked() throws Exception {
        File f = file(";\nOld\nTTT\n");
        new Mase().write(f, two(), true);
        assertEquals("Homo=ACGTACGTAC Pan=ACGTTCGTAA", content(new Mase().read(f, new DefaultAlphabet())));
        VectorSequenceContainer gorilla = new VectorSequenceContainer(new DefaultAlphabet());
        gorilla.addSequence(new Sequence("Gorilla", "AAAA", gorilla.getAlphabet()), true);
        // false appends, so Gorilla follows the two sequences written over the old file's content.
        new Mase().write(f, gorilla, false);
        assertEquals(Arrays.asList("Homo", "Pan", "Gorilla"),
                Arrays.asList(new Mase().read(f, new DefaultAlphabet()).getSequencesNames()));
    }

    @Test
    public void phylipRefusesUnalignedSequencesAndNothingElseWrites() throws Exception {
        VectorSequenceContainer sc = two();
        // The third sequence has 3 characters against 10, so the Phylip writer throws
        // SequenceNotAlignedException.
        sc.addSequence(new Sequence("Short", "ACG", sc.getAlphabet()), true);
        try {
            new Phylip(false, true).write(File.createTempFile("seq", ".phy"), sc, true);
            fail();
        } catch (SequenceNotAlignedException e) {
        }
        try {
            // The Clustal writer is expected to throw NoSuchMethodException.
            new Clustal().write(File.createTempFile("seq", ".aln"), sc, true);
            fail();
        } catch (NoSuchMethodException e) {
        }
    }

    @Test
    public void containerRefusesTakenNamesAndAlphabetRefusesBlanks() throws Exception {
        VectorSequenceContainer sc = two();
        try {
            // Pan is already in the container, so adding it again throws IllegalArgumentException.
            sc.addSequence(new Sequence("Pan", "A", sc.getAlphabet()), true);
            fail();
        } catch (IllegalArgumentException e) {
        }
        try {
            // The space is not accepted by the default alphabet, so building the sequence throws
            // BadCharException.
            new Sequence("x", "AC GT", sc.getAlphabet());
            fail();
        } catch (bio.sequences.BadCharException e) {
        }
        try {
            sc.getSequence("Gorilla");
            fail();
        } catch (bio.sequences.SequenceNotFoundException e) {
        }
    }
}
