package gnu.jtools.utils.storage;

import java.util.List;
import java.util.Map;

public interface ReverseMap<Key,Value> extends Map<Key,Value> {
	
	/**
	 * Get the value from its key.
	 * 
	 * @param key the key
	 * @return the value affected to the key
	 */
	Value getValue(Key key);
	
	/**
	 * Get the key from its value.
	 * 
	 * @param value the value
	 * @return the key of this value
	 */
	Key getKey(Value value);
	
	/**
	 * Returns every key mapped to the given value, since several keys may share one value.
	 */
	List<Key> getKeys(Value value);

}
