/*
 * Stores Attribute entries in a HashSet and exposes that set as the map's entry set, so
 * AbstractMap's inherited lookups such as get scan it by key. Each put first removes any attribute
 * with the same name, which keeps names unique, and returns the replaced Attribute rather than its
 * old value.
 */
package gnu.jtools.utils.attributes;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** This class represents a Map whose entries are attributes keyed by their names. */
public class AttributesMap extends AbstractMap
{
	/** The set of attributes. */
	protected Set attributes=new HashSet();

	public AttributesMap(){}
	
	/** Copies the attributes of another map, cloning each one. */
	public AttributesMap(AttributesMap m)
	{
		// Each attribute is cloned, so renaming one in the copy leaves the source untouched,
		// though values stay shared.
		Iterator i=m.entrySet().iterator();
		while(i.hasNext())
			attributes.add(((Attribute)i.next()).clone());
	}
	
	public Set entrySet()
	{
		// The live set is returned, so removing through it changes the map.
		return attributes;
	}
	
	public Attribute getAttribute(String name)
	{
		Iterator it=attributes.iterator();
		while(it.hasNext())
		{
			Attribute a=(Attribute)it.next();
			
			if(a.getName().equals(name))
				return a;
		}
		return null;
	}

	public Object put(Object key,Object value) throws IllegalArgumentException
	{
		// Keys must be exactly of class String; other classes throw IllegalArgumentException, and
		// a null key fails at getClass.
		if(key.getClass()!=String.class)
			throw new IllegalArgumentException();
		Attribute a=getAttribute((String)key);
		if(a!=null)
			attributes.remove(a);
			
		// The new attribute gets default flags and type Object, so replacing one drops the old
		// restrictions.
		attributes.add(new Attribute((String)key,value));
		
		return a;
	}

	public Object put(String key,Object value) throws IllegalArgumentException
	{
		Attribute a=getAttribute(key);
		if(a!=null)
			attributes.remove(a);
			
		attributes.add(new Attribute(key,value));
		
		return a;
	}

	public Object put(String key,Object value,boolean isNameEd,boolean isValueEd) throws IllegalArgumentException
	{
		Attribute a=getAttribute(key);
		if(a!=null)
			attributes.remove(a);
			
		attributes.add(new Attribute(key,value,isNameEd,isValueEd));
		
		return a;
	}

	public Attribute put(Attribute at)
	{
		Attribute a=getAttribute(at.getName());
		if(a!=null)
			attributes.remove(a);
			
		attributes.add(at);
		
		return a;
	}
	
	public Attribute remove(Attribute at)
	{
		Iterator it=entrySet().iterator();
		while(it.hasNext())
		{
			Attribute a=(Attribute)it.next();
			
			if(a.getName().equals(at.getName()))
			{
				// Returning right after the removal means the iterator is never advanced over the
				// modified set.
				attributes.remove(a);
				return a;
			}
		}
		return null;
	}
	
	public Attribute remove(String at)
	{
		Iterator it=entrySet().iterator();
		while(it.hasNext())
		{
			Attribute a=(Attribute)it.next();
			
			if(a.getName().equals(at))
			{
				attributes.remove(a);
				return a;
			}
		}
		return null;
	}
	
	public String[] getNames()
	{
		List l=new ArrayList();
		Iterator i=attributes.iterator();
		
		while(i.hasNext())
			l.add(((Attribute)i.next()).getName());
		
		// Names come out in HashSet iteration order, not insertion order.
		return (String[])l.toArray(new String[]{});
	}
}
