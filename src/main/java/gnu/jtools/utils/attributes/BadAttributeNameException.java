package gnu.jtools.utils.attributes;

///<summary>An exception for a bad attribute name.</summary>
public class BadAttributeNameException extends Exception
{
	/**
	 * Kept apart from the detail message so handlers can read the rejected name directly; it is
	 * stored exactly as passed.
	 */
	protected String attributeName;
	
	///<summary>Constructs a new BadAttributeNameException with no detail message.</summary>
	///
	///<param name="attr">the attribute name.</param>
	public BadAttributeNameException(String attr)
	{
		super();
		attributeName=attr;
	}

	///<summary>Constructs a new BadAttributeNameException with the specified detail message.</summary>
	///
	///<param name="attr">the attribute name</param>
	///<param name="message">the detail message.</param>
	public BadAttributeNameException(String attr,String message)
	{
		super(message);
		attributeName=attr;
	}

	///<summary>Constructs a new BadAttributeNameException with the specified detail message and cause.</summary>
	///
	///<param name="attr">the attribute name.</param>
	///<param name="message">the detail message.</param>
	///<param name="cause">the cause.</param>
	public BadAttributeNameException(String attr,String message,Throwable cause)
	{
		super(message,cause);
		attributeName=attr;
	}

	///<summary>Constructs a new BadAttributeNameException with the specified cause.</summary>
	///
	///<param name="attr">the attribute name.</param>
	///<param name="cause">the cause.</param>
	public BadAttributeNameException(String attr,Throwable cause)
	{
		super(cause);
		attributeName=attr;
	}
	
	/**
	 * Returns the name given to the constructor, which may differ from anything in the message.
	 */
	public String getAttributeName()
	{
		return attributeName;
	}
}
