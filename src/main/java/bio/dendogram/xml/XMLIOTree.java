package bio.dendogram.xml;

import bio.dendogram.io.IOTree;

import gnu.jtools.utils.storage.ReverseMap;

/**
 * basic interface for both ITree and OTree interface.
 * 
 */

public interface XMLIOTree extends IOTree {

	/**
	 * Maps internal tag names to the tag names used in the file.
	 */
	public ReverseMap getTagDescription();
	public void setTagDescription( ReverseMap tagDescription );


}
