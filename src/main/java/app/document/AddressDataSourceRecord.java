package app.document;

import app.document.ref.Ref;
import java.util.LinkedHashMap;

/**
 * One record of a mail-merge data source: its values by field name. AddressField reads it through
 * PlaceholderResolver (tryGetValue); nothing in the tree creates it yet (the merge context's record
 * list that hands it out is not in the tree).
 */
public class AddressDataSourceRecord implements ValueResolver {
    public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    /** True, with the value in holder, when the record has a value for name. */
    public boolean tryGetValue(String name, Ref holder) {
        if (name == null || !values.containsKey(name)) {
            return false;
        }
        holder.value = values.get(name);
        return holder.value != null;
    }

    @Override
    public int resolveValue(Object key, int fallback) {
        Object value = key == null ? null : values.get(key.toString());
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
