package app.render;

import java.util.LinkedHashMap;

/**
 * The named rules an ExpressionParser may refer to (MathUtil.createExpressionParser), kept in the
 * order they are added; a later rule of the same name replaces the earlier one.
 */
public final class RuleSet {
    private final LinkedHashMap<String, String> rules = new LinkedHashMap<>();

    public void put(String name, String rule) {
        rules.put(name, rule);
    }

    /** The rule of that name, or null. */
    public String get(String name) {
        return rules.get(name);
    }

    public int size() {
        return rules.size();
    }
}
