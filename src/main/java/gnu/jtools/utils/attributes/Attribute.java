/*
 * Holds one named value as a Map.Entry keyed by its name, plus a flag for whether the name may be
 * edited, one for the value, and a type that setValue checks new values against. Constructors that
 * omit the flags make both editable, and those that omit the type use Object. The flags are only
 * read here; AttributesEditor's table model checks them before it writes.
 */
package gnu.jtools.utils.attributes;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Objects;

/** This class represents a map entry whose key is the attribute name and whose value may be any object. */
public class Attribute implements Map.Entry
{
	private String name;
	private Object value;
	
	private boolean isNameEditable;
	private boolean isValueEditable;
	/** The type a new value must be assignable to. */
	private Class type;
	
	public Attribute(String name,Object value)
	{
		this.name=name;
		this.value=value;
		this.isNameEditable=true;
		this.isValueEditable=true;
		this.type=Object.class;
	}
	
	public Attribute(String name,Object value,boolean isNameEd,boolean isValueEd)
	{
		this.name=name;
		this.value=value;
		this.isNameEditable=isNameEd;
		this.isValueEditable=isValueEd;
		this.type=Object.class;
	}
	
	public Attribute(String name,Object value,boolean isNameEd,boolean isValueEd,Class cls)
	{
		this.name=name;
		this.value=value;
		this.isNameEditable=isNameEd;
		this.isValueEditable=isValueEd;
		this.type=cls;
	}
	
	public Attribute(String name,Object value,Class cls)
	{
		this.name=name;
		this.value=value;
		this.isNameEditable=true;
		this.isValueEditable=true;
		this.type=cls;
	}
	
	public Object clone()
	{
		// The name string is copied but the value object is shared, so changing a mutable value
		// shows through both attributes.
		return new Attribute(new String(name),value,isNameEditable,isValueEditable,type);
	}
	
	/** Clones this attribute, copying the value through its copy constructor. */
	public Object deepClone() throws NoSuchMethodException,InstantiationException,IllegalAccessException,InvocationTargetException
	{
		// Looks up a public constructor whose single parameter is exactly the value's runtime
		// class, such as String(String) for a String value; a value without one throws
		// NoSuchMethodException, and a null value fails here.
		Class[] p={value.getClass()};
		Object[] a={value};
		return new Attribute(new String(name),value.getClass().getConstructor(p).newInstance(a),isNameEditable,isValueEditable,type);
	}
	
	public Object getKey()
	{
		return name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Class getType()
	{
		return type;
	}
	
	public Object getValue()
	{
		return value;
	}
	
	public Object setValue(Object value) throws ClassCastException
	{
		// The check uses the runtime class, so with type Number an Integer is accepted and a
		// String throws ClassCastException; a null value cannot pass because getClass is called on
		// it.
		if(!type.isAssignableFrom(value.getClass()))
			throw new ClassCastException();
		Object o=this.value;
		this.value=value;
		return o;
	}
	
	public Object setName(String name)
	{
		String o=this.name;
		this.name=name;
		return o;
	}

	public boolean equals(Object o)
	{
		// Equality looks only at name and value; the editable flags and type are ignored.
		if(o==null||o.getClass()!=getClass())
			return false;
		return (name.equals(((Attribute)o).getKey())&&Objects.equals(value,((Attribute)o).getValue()));
	}

	public boolean isNameEditable()
	{
		return isNameEditable;
	}

	public boolean isValueEditable()
	{
		return isValueEditable;
	}

	public void setNameEditable(boolean b)
	{
		isNameEditable=b;
	}

	public void setValueEditable(boolean b)
	{
		isValueEditable=b;
	}

}
