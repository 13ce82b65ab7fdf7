package app.document;

import app.document.render.RuleTable;

/**
 * Which spacing a line may give up between two neighbouring characters when LineBreaker2 compresses
 * East Asian punctuation, by their CharClassifier classes (1 opening brackets, 2 closing brackets, 5
 * middle dots, 6 full stops, 7 commas, 24 the items measured past a quarter of the font size per
 * character; 29 stands for the line start and 30 for the step past the break). Brackets and
 * punctuation are set in a full-width cell, half of it space: that half (a quarter on each side of a
 * middle dot) is what a rule lets go. table holds the rules for class pairs that have their own
 * entry (a closing bracket or punctuation followed by an opening bracket, and the like); other pairs
 * take the rule of the previous or the current character. Rule types and priorities are the
 * project's own choice, after the usual order of East Asian line adjustment: the space between two
 * brackets first, then after closing brackets and commas, then before opening brackets, then after
 * full stops, then round middle dots.
 */
public final class SpacingRules {
    /** Class 29 stands for the line start, which has no character before it. */
    private static final int LINE_START = 29;

    public static RuleTable table = new RuleTable();

    static {
        put(2, 1, 3, 1);
        put(7, 1, 3, 1);
        put(6, 1, 3, 1);
        put(1, 1, 5, 2);
        put(2, 2, 3, 2);
        put(2, 7, 3, 2);
        put(2, 6, 3, 2);
    }

    private SpacingRules() {
    }

    private static SpacingRule rule(int type, int priority) {
        SpacingRule rule = new SpacingRule();
        rule.type = type;
        rule.priority = priority;
        return rule;
    }

    private static void put(int previousClass, int currentClass, int type, int priority) {
        table.entries.put(new PairKey(previousClass, currentClass), rule(type, priority));
    }

    /**
     * The rule for the pair, or null when the pair gives up no space. In strict setting full stops
     * and middle dots keep their space; in outline compression only pairs with their own table entry
     * give any up (both the project's own choice).
     */
    public static SpacingRule find(int previousClass, int currentClass, boolean strict, boolean outlineCompress) {
        Object own = table.entries.get(new PairKey(previousClass, currentClass));
        if (own != null) {
            return (SpacingRule) own;
        }
        if (outlineCompress) {
            return null;
        }
        switch (previousClass) {
            case 2:
            case 7:
                return rule(3, 3);
            case 6:
                return strict ? null : rule(3, 5);
            case 5:
                return strict ? null : rule(4, 6);
            case 24:
                // The amount after class 24 is measured from the item itself; the type is not read.
                return rule(7, 6);
            default:
                break;
        }
        if (currentClass == 1 && previousClass != LINE_START) {
            return rule(5, 4);
        }
        if (currentClass == 5 && !strict) {
            return rule(6, 6);
        }
        return null;
    }
}
