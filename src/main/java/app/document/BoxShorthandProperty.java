package app.document;

import app.parser.MatchState;

/**
 * Base class for the shorthands that set one longhand per side of a box (margin, padding and the
 * border width, style and colour): one to four values, given for top, right, bottom and left. One
 * value sets all four sides, two set top and bottom then right and left, three set top, right and
 * left, then bottom.
 */
public abstract class BoxShorthandProperty extends CssProperty {
    /** The longhand names in the order top, right, bottom, left. */
    public final String[] sideNames;
    public FontSpec[] subProperties;

    public BoxShorthandProperty(String name, boolean inherited, String top, String right, String bottom, String left) {
        super(name, inherited);
        this.sideNames = new String[]{top, right, bottom, left};
    }

    @Override
    public final FontSpec[] getSubProperties() {
        if (subProperties != null) {
            return subProperties;
        }
        subProperties = new FontSpec[sideNames.length];
        for (int i = 0; i < sideNames.length; i++) {
            subProperties[i] = new FontSpec(sideNames[i], false);
        }
        return subProperties;
    }

    @Override
    public final ComputedStyle buildRule(CssValueList values, boolean important, boolean strict) {
        FontSpec[] sides = getSubProperties();
        int count = values.getCount();
        if (count < 1 || count > 4) {
            return null;
        }
        // Every value must be one the side longhands take on its own.
        for (int i = 0; i < count; i++) {
            if (sides[0].font == null) {
                return null;
            }
            MatchState state = new MatchState();
            if (sides[0].font.apply(values, i, important, strict, state) == null || state.consumedCount != 1) {
                return null;
            }
        }
        int[] source = count == 1 ? new int[]{0, 0, 0, 0}
                : count == 2 ? new int[]{0, 1, 0, 1}
                : count == 3 ? new int[]{0, 1, 2, 1}
                : new int[]{0, 1, 2, 3};
        StyleProperty[] declared = new StyleProperty[4];
        for (int i = 0; i < 4; i++) {
            declared[i] = new NamedStream(sideNames[i], new BorderStyle(values.get(source[i])), important);
        }
        return new ComputedStyle(declared);
    }

    /** The four sides' values, top, right, bottom and left, when all four are declared. */
    @Override
    public final BorderStyle createValue(ComputedStyle s) {
        return joinDeclared(s, sideNames);
    }
}
