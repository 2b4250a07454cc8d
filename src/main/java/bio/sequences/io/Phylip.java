/*
 * Reads and writes aligned sequences in Phylip layout, in one of four modes fixed at construction:
 * extended or 10-column names, and sequential or interleaved blocks. read opens the file and hands
 * it to readSequential or readInterleaved, which both split name lines with splitNameAndSequence
 * and append the blank-free text of later lines. write first checks that the container is
 * non-empty and aligned, then writeSequential or writeInterleaved pads names with getSizedNames
 * and cuts each sequence into chunks of _charsByLine characters, laid out the way the matching
 * reader expects.
 */
package bio.sequences.io;

import bio.sequences.Sequence;
import bio.sequences.SequenceContainer;
import bio.sequences.SequenceContainerTools;
import bio.sequences.SequenceNotAlignedException;
import bio.sequences.SequenceNotFoundException;
import bio.sequences.VectorSequenceContainer;

import gnu.jtools.utils.file.FileTools;
import gnu.jtools.utils.string.TextTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

public class Phylip extends AbstractIOSequence {

    /**
     * _extended picks names of any length ended by two spaces over 10-column names; _sequential
     * picks one sequence after another over interleaved blocks.
     */
    protected boolean _extended;
    protected boolean _sequential;

    public Phylip(boolean extended, boolean sequential, int charsByLine) {
        super(charsByLine);
        _extended = extended;
        _sequential = sequential;
    }

    public Phylip(boolean extended, boolean sequential) {
        super();
        _extended = extended;
        _sequential = sequential;
    }


    /**
     * In extended mode the line must contain two consecutive spaces. Otherwise the name is columns
     * 0-9, the sequence starts at column 10, where getSizedNames puts it, and blanks inside it are
     * not removed.
     */
    private String[] splitNameAndSequence(String sequenceline) {
        String[] nameAndSequence = new String[2];
        if(_extended) {
            int index = sequenceline.indexOf("  ");
            // In "seqA  ACGT" the index is 4, so the name comes from "seqA" and the sequence from
            // "ACGT"; with no double space, index is -1 and substring throws.
            nameAndSequence[0] = TextTools.removeFirstAndLastBlanks(sequenceline.substring(0,index));
            nameAndSequence[1] = TextTools.removeFirstBlanks(sequenceline.substring(index+2));
        }
        else {
            // A line shorter than 10 characters makes substring throw.
            nameAndSequence[0] = TextTools.removeFirstAndLastBlanks(sequenceline.substring(0,10));
            nameAndSequence[1] = sequenceline.substring(10);
        }
        return(nameAndSequence);
    }


    /**
     * The first line, the header, is skipped. A sequence continues, with blanks removed, until a
     * void line or the end of the file, so sequences must be separated by blank lines.
     */
    private void readSequential(BufferedReader br, VectorSequenceContainer vsc) throws Exception {
        // The header is read and dropped; its counts are not used in sequential mode.
        String line = br.readLine();
        line = FileTools.getNextLine(br);
        while(line != null) {
            String[] nameAndSequence = splitNameAndSequence(line);
            String name = nameAndSequence[0], sequence = nameAndSequence[1];
            // Only continuation lines go through removeBlanks; the first line's sequence part
            // keeps its inner blanks.
            while(!TextTools.isVoid(line)) {
                line = br.readLine();
                // The end of the file also ends the last sequence.
                if(line != null) sequence += TextTools.removeBlanks(line);
            }
            vsc.addSequence(new Sequence(name,sequence,vsc.getAlphabet()),true);
            line = FileTools.getNextLine(br);
        }
    }


    /**
     * The first header token caps the first block, whose named lines are read until that count, a
     * void line or the end of the file. Each later block needs one unnamed line per sequence,
     * appended in order. Example, extended mode: header "2 12", lines "a  ACGTAC" and "b  ACGTTT",
     * a blank line, then "GGTTAA" and "CCAATT" give a = ACGTACGGTTAA and b = ACGTTTCCAATT.
     */
    private void readInterleaved(BufferedReader br, VectorSequenceContainer vsc) throws Exception {
        String line = br.readLine();
        // parseInt throws if the header's first token is not an integer.
        int numberOfSequences = Integer.parseInt((new StringTokenizer(line)).nextToken());
        line = FileTools.getNextLine(br);
        List names = new ArrayList(), sequences = new ArrayList();

        for(int i = 0 ; i < numberOfSequences ; i++) {
            if(line == null) break;
            if(TextTools.isVoid(line)) break;
            String[] nameAndSequence = splitNameAndSequence(line);
            names.add(nameAndSequence[0]);
            sequences.add(nameAndSequence[1]);
            line = br.readLine();
        }

        // The line held after the first block is overwritten here, so a separator line is
        // expected; without one, the next block's first line would be lost.
        line = FileTools.getNextLine(br);

        while(line != null) {
            for(int i = 0 ; i < names.size() ; i++) {
                // A void line before every sequence got its line means the block is short.
                if(TextTools.isVoid(line)) throw new IOException("Phylip::readInterleaved. Bad file,there are not the same number of sequence in each block.");
                sequences.set(i,(String)sequences.get(i)+TextTools.removeBlanks(line));
                line = br.readLine();
            }
            // As after the first block, the line following each block is replaced, so every block
            // needs a separator.
            line = FileTools.getNextLine(br);
        }

        for(int i = 0 ; i < names.size() ; i++)
            vsc.addSequence(new Sequence((String)names.get(i),(String)sequences.get(i),vsc.getAlphabet()),true);
    }

    public void read(File file, VectorSequenceContainer vsc) throws Exception {
        BufferedReader br = new BufferedReader(new FileReader(file));
        if(_sequential) readSequential(br,vsc);
        else readInterleaved(br,vsc);
        br.close();
    }


    /**
     * In extended mode each name is sized to the longest length plus 2, so names a and abcd both
     * get width 6, leaving at least the two spaces splitNameAndSequence looks for. Otherwise the
     * width is 10, and the warning prints on each such call whatever the names' lengths.
     */
    private String[] getSizedNames(String[] names) {
        String[] sizedNames = new String[names.length];
        if(_extended) {
            int max = 0;
            for(int i = 0 ; i < names.length ; i++) if(names[i].length() > max) max = names[i].length();
            for(int i = 0 ; i < names.length ; i++) sizedNames[i] = TextTools.resizeRight(names[i],max+2,' ');
        }
        else {
            for(int i = 0 ; i < names.length ; i++) sizedNames[i] = TextTools.resizeRight(names[i],10,' ');
            System.out.println("Warning: names have been truncated to 10 characters. They may be ambiguous sequence names then.");
        }
        return(sizedNames);
    }

    private void writeSequential(PrintWriter pf, SequenceContainer sc, int charsByLine) {
        try {
            // The position count comes from the first sequence; write has already checked that all
            // lengths match.
            int numberOfPositions = sc.getSequence((sc.getSequencesNames())[0]).size();
            pf.println(sc.getNumberOfSequences()+" "+numberOfPositions);
        }
        catch(SequenceNotFoundException e) {
            System.out.println("This should never happen!!!");
            e.printStackTrace();
        }
        String[] names = sc.getSequencesNames(), sizedNames = getSizedNames(names);
        for(int i = 0 ; i < names.length ; i++) {
            try {
                String[] bs = TextTools.split(sc.toString(names[i]),charsByLine);
                pf.println(sizedNames[i]+bs[0]);
                // Continuation lines are indented by the name width, and the blank line after each
                // sequence is what ends it in readSequential.
                for(int j = 1 ; j < bs.length ; j++) pf.println(TextTools.rep(' ',sizedNames[i].length())+bs[j]);
                pf.println();
            }
            catch(SequenceNotFoundException e) {
                System.out.println("This should never happen!!!");
                e.printStackTrace();
            }
        }
    }


    private void writeInterleaved(PrintWriter pf, SequenceContainer sc, int charsByLine) {
        try {
            int numberOfPositions = sc.getSequence((sc.getSequencesNames())[0]).size();
            pf.println(sc.getNumberOfSequences()+" "+numberOfPositions+" I");
        }
        catch(SequenceNotFoundException e) {
            System.out.println("This should never happen!!!");
            e.printStackTrace();
        }
        String[] names = sc.getSequencesNames(), sizedNames = getSizedNames(names);
        String[][] bs = new String[sc.getNumberOfSequences()][];
        try {
            for(int i = 0 ; i < names.length ; i++) bs[i] = TextTools.split(sc.toString(names[i]),charsByLine);
        }
        catch(SequenceNotFoundException e) {
            System.out.println("This should never happen!!!");
            e.printStackTrace();
        }

        // Only the first block carries names, and the blank line after each block fills the line
        // readInterleaved overwrites.
        for(int i = 0 ; i < sizedNames.length ; i++) pf.println(sizedNames[i]+bs[i][0]);
        pf.println();

        // bs[0].length gives the block count for every sequence, since equal lengths split into
        // equal numbers of chunks.
        for(int i = 1 ; i < bs[0].length ; i++) {
            for(int j = 0 ; j < sc.getNumberOfSequences() ; j++) pf.println(bs[j][i]);
            pf.println();
        }
    }


    public void write(File file, SequenceContainer sc, boolean overwrite) throws Exception {
        // Both checks run before the file is opened, so a rejected container leaves the file
        // untouched.
        if(sc.getNumberOfSequences() == 0) throw new Exception("Phylip::write. SequenceContainer appear to contain no sequence.");
        if(!SequenceContainerTools.sequencesHaveTheSameLength(sc)) throw new SequenceNotAlignedException("Phylip::write. Sequences have to e of same length.",null);
        // FileWriter's second argument means append, so overwrite false adds to the end of an
        // existing file.
        PrintWriter pf = new PrintWriter(new FileWriter(file,!overwrite));
        if(_sequential) writeSequential(pf,sc,_charsByLine);
        else writeInterleaved(pf,sc,_charsByLine);
        pf.close();
    }

    public String getFormatName() {
        // For example, extended and interleaved give "Phylip file, extended,interleaved".
        return("Phylip file, "+(_extended?"extended,":"")+(_sequential?"sequential":"interleaved"));
    }

    public String getFormatDescription() {
        return("Phylip file format, sequential and interleaved. PAML extension also supported.");
    }

    /**
     * Directories pass so the chooser can browse; other files need the extension phylip or phy.
     */
    public static FileFilter PHYLIP_FILTER = new FileFilter() {
          public boolean accept(File f) {
              if(f.isDirectory()) return(true);
              String ext = FileTools.getExtension(f);
              if(ext != null) {
                  if(ext.equals("phylip") || ext.equals("phy")) return(true);
                  else return(false);
              }
              else return(false);
          }
          public String getDescription() {
              return("Phylip files (*.phylip, *.phy)");
          }
    };

}
