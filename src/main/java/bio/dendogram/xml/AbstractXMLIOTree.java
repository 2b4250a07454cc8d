package bio.dendogram.xml;

import gnu.jtools.utils.storage.ReverseMap;

/**
 * Holds the tag description that maps internal tag names to the tag names used in files;
 * subclasses read it for every read and write.
 */
public abstract class AbstractXMLIOTree implements XMLIOTree {

	/**
	 * Stores the results of the corellation of two different kinds of tag:
	 *  - internal tags (encapsulating non-arbitrary names)
	 *  - external tags (encapsulating user-defined arbitrary names)
	 *
	 * Example:
	 *    - "Bootstrap value"
	 *  or: - "BootstrappValue"
	 *
	 * For:
	 *
	 *   <NODE>
	 *      <NODE>
	 *          <NODE>
	 *              <BLENGTH> 0.237262 </BLENGTH>
	 *              <BOOTSTRAPP_VALUE> 62 </BOOTSTRAPP_VALUE>
	 *              <LABEL> Species name </LABEL>
	 *          </NODE>
	 *          ...more nodes
	 *      </NODE>
	 *      ...more nodes
	 *  </NODE>
	 *
	 * The asociated data structure is organized as it follows:
	 *
	 *   external (user defined tag)    internal (standarized tag)
	 *		BLENGTH						"Branch length"
	 *		BOOTSTRAPP_VALUE			"Bootstrap value"
	 *		LABEL						"Node name"
	 */
	protected ReverseMap tagDescription;


	public ReverseMap getTagDescription() {
		return tagDescription;
	}

	/**
	 * The map is stored as given, so later changes made through the caller's reference are seen
	 * here.
	 */
	public void setTagDescription(ReverseMap tagDescription) {
		this.tagDescription = tagDescription;
	}

}
