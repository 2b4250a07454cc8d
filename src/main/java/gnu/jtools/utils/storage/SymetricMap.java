package gnu.jtools.utils.storage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class SymetricMap extends AbstractReverseMap<Object,Object>
{

	public static class Entry implements Map.Entry
	{
		
		protected Object key;
		protected Object value;
		
		public Entry(Object key, Object value) {
			this.key = key;
			this.value = value;
		}	
		
		public Object getKey() {
			return key;
		}
	
		public Object getValue() {
			return value;
		}
		
		public Object setKey(Object key) {
			Object oldKey = this.key; 
			this.key = key;
			return oldKey;
		}
		
		public Object setValue(Object value) {
			Object oldValue = this.value; 
			this.value = value;
			return oldValue;
		}

		@Override
		public boolean equals(Object obj) {
			try {
				SymetricMap.Entry entry = (SymetricMap.Entry) obj;
				// key and value must be non-null here, otherwise this throws NullPointerException.
				// A non-Entry argument fails the cast and yields false.
				if (key.equals(entry.getKey()) && value.equals(entry.getValue())) {
					return true;
				}
				if (key.equals(entry.getValue()) && value.equals(entry.getKey())) {
					return true;
				}
			}
			catch (ClassCastException e) {
				return false;
			}
			return false;
		}

		/**
		 * Symmetric like equals, so that (a, b) and (b, a) fall together in the entry set.
		 */
		@Override
		public int hashCode() {
			return java.util.Objects.hashCode(key) + java.util.Objects.hashCode(value);
		}
		
	}
	

	/**
	 * A set which represents the relationship (i.e edges)
	 * between nodes.
	 */
	protected Set entrySet;  
	
	/**
	 * Constructs an empty <code>SymmetricMap</code>. The relation set
	 * is created but it is empty.
	 */
	public SymetricMap()
	{
		entrySet = new HashSet();
	}

	public SymetricMap(Map entries) {
		this();
		for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public Set entrySet() {
		// Returns the backing set itself, so changes made through it change this map.
		return entrySet;
	}
	
	/**
	 * @param entry the entry to add
	 * @return null if the entry has been added, otherwise the given entry. 
	 */
    public Object put(SymetricMap.Entry entry) {
    	if (!entrySet.contains(entry)) {
    		entrySet.add(entry);
    		return null;
    	}
        return entry;
    }
    
    /**
     * @param source node who is in a relation with <code>target</code> node.
     * @param target node who is in a relation with <code>source</code> node.
     * @return null if the relation has been added, otherwise the created entry.
     */
	@Override
	public Object put(Object source, Object target) {
		// No existing pair is replaced, unlike Map.put. A source already linked to another target
		// gains a second relation.
		SymetricMap.Entry entry = new SymetricMap.Entry(source,target);
    	if (!entrySet.contains(entry)) {
    		entrySet.add(entry);
    		return null;
    	}
        return entry;
	}

	/**
	 * Returns the value associated to the <code>key</code>
	 * parameter.
	 * 
	 * @param key the value associated to the returned element.
	 * @return the value in relation with <code>key</code>
	 * or null if no relation exists.
	 */
    @Override
	public Object get(Object key) {
		// Matches key on either side of each pair and returns the opposite side of the first
		// match. With several relations, the one found depends on HashSet iteration order. A null
		// key matches a pair holding null on either side.
		Entry entry;
		Iterator entries = entrySet().iterator();
		if ( key == null ) {
			while (entries.hasNext()) {
				entry = (SymetricMap.Entry) entries.next();
				if (entry.getKey() == null) return entry.getValue();
				if (entry.getValue() == null) return entry.getKey();
			}			
		}
		else {
			while (entries.hasNext()) {
				entry = (Entry) entries.next();
				if (key.equals(entry.getKey())) return entry.getValue();
				if (key.equals(entry.getValue())) return entry.getKey();
			}
		}
		return null; 
	}

    @Override
	public String toString() {
    	// Pairs print in set iteration order, one per line, with tabs between the labels and the
    	// values.
    	String ch = "";
    	Entry entry;
		for (Iterator it = entrySet.iterator() ; it.hasNext() ; ) {
			entry = (SymetricMap.Entry) it.next();
			ch += "Key:\t"+entry.getKey()+"\tValue:\t"+entry.getValue()+"\n";
		}
		return ch;			
	}
	
}
