package gnu.jtools.utils.attributes;

/** An exception which is thrown when an attribute is not found. */
public class AttributeNotFoundException extends Exception
{
	/**
	 * Kept apart from the detail message so handlers can read the missing name directly; it is
	 * stored exactly as passed.
	 */
	protected String attributeName;
	
	/**
	 * Constructs a new AttributeNotFoundException with no detail message.
	 *
	 * @param attr the attribute name.
	 */
	public AttributeNotFoundException(String attr)
	{
		super();
		attributeName=attr;
	}

	/**
	 * Constructs a new AttributeNotFoundException with the specified detail message.
	 *
	 * @param attr the attribute name
	 * @param message the detail message.
	 */
	public AttributeNotFoundException(String attr,String message)
	{
		super(message);
		attributeName=attr;
	}

	/**
	 * Constructs a new AttributeNotFoundException with the specified detail message and cause.
	 *
	 * @param attr the attribute name.
	 * @param message the detail message.
	 * @param cause the cause.
	 */
	public AttributeNotFoundException(String attr,String message,Throwable cause)
	{
		super(message,cause);
		attributeName=attr;
	}

	/**
	 * Constructs a new AttributeNotFoundException with the specified cause.
	 *
	 * @param attr the attribute name.
	 * @param cause the cause.
	 */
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
