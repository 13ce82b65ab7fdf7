package app.document.render;

import app.document.PairKey;
import java.util.HashMap;

/**
 * Spacing rules between two character classes, keyed by the pair (previous class, current class).
 */
public class RuleTable {
    public final HashMap<PairKey, Object> entries = new HashMap<>();
}
