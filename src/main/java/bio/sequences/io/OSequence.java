/*
 * Declares how a sequence format writes a SequenceContainer to a file.
 */
package bio.sequences.io;

import bio.sequences.SequenceContainer;

import java.io.File;

public interface OSequence extends IOSequence {

    void write(File file, SequenceContainer sc, boolean overwrite) throws Exception;

}
