package bio.dendogram.xml;

import bio.dendogram.io.ITree;

/** 
 * Interface for a xtree, imported from a XML file.  
 * 
 */

public interface XMLITree extends XMLIOTree, ITree {

}
