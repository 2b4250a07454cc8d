package gnu.jtools.utils.storage;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A map that also finds keys from their values, through its entry set.
 */
public abstract class AbstractReverseMap<Key, Value> extends AbstractMap<Key, Value> implements ReverseMap<Key, Value> {

    public Value getValue(Key key) {
        return get(key);
    }

    /**
     * The key of the first entry holding this value, or null.
     */
    public Key getKey(Value value) {
        List<Key> keys = getKeys(value);
        return keys.isEmpty() ? null : keys.get(0);
    }

    public List<Key> getKeys(Value value) {
        List<Key> keys = new ArrayList<Key>();
        for (Iterator<Map.Entry<Key, Value>> it = entrySet().iterator(); it.hasNext();) {
            Map.Entry<Key, Value> e = it.next();
            if (value == null ? e.getValue() == null : value.equals(e.getValue())) keys.add(e.getKey());
        }
        return keys;
    }
}
