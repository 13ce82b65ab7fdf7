/*
 * Registers data points once per owner key, keeping both a lookup map and insertion order.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.HashMap;

public final class KeyedRegistry {
    public HashMap<LengthSpec, DataPoint> byKey = new HashMap<>();
    public ArrayList<DataPoint> ordered = new ArrayList<>();

    public final void register(DataPoint info) {
        // A later point with an owner key already present is ignored, so the first registration
        // wins in both collections.
        if (!this.byKey.containsKey(info.ownerKey)) {
            MathUtil.putValue(this.byKey, info.ownerKey, info);
            MathUtil.addItem(this.ordered, info);
        }
    }
}
