package bio.sequences.xml;

import gnu.jtools.utils.xmltools.ParserOptionPanel;

/**
 * <p>
 * A panel which displays a details of the result of a XML parser. Useful under
 * debugging with the ReadPanelTools package of <b>jtools</b>.
 * 
 * <p>
 * To use this panel with a XML parser, it must be placed in the ParserPanels
 * vector of the ParserDialog object.
 * 
 * <p>
 * You can create you own class ParserPanel for a specific parser.
 * 
 */
public class XMLParserPanel extends ParserOptionPanel {

  /**
   * Instantiate a new XMLPArserPanel.
   * 
   * @param showAttributes
   *          A boolean which indicates wether the additional attributes should
   *          be shown.
   */
  public XMLParserPanel(boolean showAttributes)
  {
    super(showAttributes);
    // The first-column strings are the same literals as the XSequence constants SEQUENCES_BLOCK,
    // SEQUENCE, SEQUENCE_NAME, SEQUENCE_CHAIN and SEQUENCE_COMMENTS, so renaming only one side
    // breaks the match.
    ttm.addRow("SequencesBloc", "Sequence_file", false);
    ttm.addRow("Sequence", "Sequence", false);
    ttm.addRow("Sequence name", "Name", false);
    ttm.addRow("Sequence chain", "Core", false);
    ttm.addRow("Sequence comments", "Comments", false);
  }

}
