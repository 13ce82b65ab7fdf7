package app.render;

import java.util.HashMap;

/** The graphics-state resources of a page, shared between equal opacity pairs. */
public class StateCache {
    public final HashMap<Long, TransparencyState> states = new HashMap<>();

    /** The key of a fill and stroke opacity pair. */
    public static long key(float fillOpacity, float strokeOpacity) {
        return ((long) Float.floatToIntBits(strokeOpacity) << 32) | (Float.floatToIntBits(fillOpacity) & 0xFFFFFFFFL);
    }

    public final TransparencyState get(float fillOpacity, float strokeOpacity) {
        return states.get(key(fillOpacity, strokeOpacity));
    }

    public final void put(TransparencyState state) {
        states.put(key(state.fillOpacity, state.strokeOpacity), state);
    }
}
