package gnu.jtools.utils.attributes;

///<summary>An exception which is thrown when an attribute is not found.</summary>
public class AttributeNotFoundException extends Exception
{
	/**
	 * Kept apart from the detail message so handlers can read the missing name directly; it is
	 * stored exactly as passed.
	 */
	protected String attributeName;
	
	///<summary>Constructs a new AttributeNotFoundException with no detail message.</summary>
	///
	///<param name="attr">the attribute name.</param>
	public AttributeNotFoundException(String attr)
	{
		super();
		attributeName=attr;
	}

	///<summary>Constructs a new AttributeNotFoundException with the specified detail message.</summary>
	///
	///<param name="attr">the attribute name</param>
	///<param name="message">the detail message.</param>
	public AttributeNotFoundException(String attr,String message)
	{
		super(message);
		attributeName=attr;
	}

	///<summary>Constructs a new AttributeNotFoundException with the specified detail message and cause.</summary>
	///
	///<param name="attr">the attribute name.</param>
	///<param name="message">the detail message.</param>
	///<param name="cause">the cause.</param>
	public AttributeNotFoundException(String attr,String message,Throwable cause)
	{
		super(message,cause);
		attributeName=attr;
	}

	///<summary>Constructs a new AttributeNotFoundException with the specified cause.</summary>
	///
	///<param name="attr">the attribute name.</param>
	///<param name="cause">the cause.</param>
	public AttributeNotFoundException(String attr,Throwable cause)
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
