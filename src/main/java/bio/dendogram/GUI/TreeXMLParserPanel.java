package bio.dendogram.GUI;

import gnu.jtools.utils.xmltools.ParserOptionPanel;

/**
 * Definition of Panel for the configuration of the XML parser for trees.
 * 
 */
public class TreeXMLParserPanel extends ParserOptionPanel {

    public TreeXMLParserPanel(boolean readOrWrite) {
        super(readOrWrite);
        // Default rows in this order; the tag Name serves both tree names and node names.
        ttm.addRow("Trees", "Trees", false);
        ttm.addRow("Tree block", "Tree", false);
        ttm.addRow("Tree name", "Name", false);
        ttm.addRow("Node", "Node", false);
        ttm.addRow("Node name", "Name", false);
        ttm.addRow("Branch length", "Length", false);
        ttm.addRow("Bootstrap value", "Bootstrap", false);
    }
}
