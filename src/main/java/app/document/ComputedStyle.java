package app.document;

import app.render.Color2;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A set of CSS declarations by property name, as a rule, an element's style or a computed style
 * holds them, with typed reads of each property's value.
 */
public class ComputedStyle implements Iterable<StyleProperty> {
    /** A style with no declarations. */
    public static final ComputedStyle EMPTY = new ComputedStyle();
    public static final ComputedStyle DEFAULT = EMPTY;
    public static final ComputedStyle INITIAL = EMPTY;

    public final Declarations declarations = new Declarations();
    /** The same declarations; some readers use this name. */
    public final Declarations properties = declarations;

    public ComputedStyle(StyleProperty... declared) {
        for (StyleProperty property : declared) {
            declarations.put(property);
        }
    }

    /** Nothing is loaded lazily; the shared styles above are built with the class. */
    public static void initialize() {
    }

    public final int getCount() {
        return declarations.map.size();
    }

    public final StyleProperty find(String name) {
        return declarations.get(name);
    }

    @Override
    public final Iterator<StyleProperty> iterator() {
        return declarations.map.values().iterator();
    }

    /** The current term of a property's value, or null when the property is not declared. */
    private CssKeyword term(String name) {
        StyleProperty property = declarations.get(name);
        return property == null || property.target == null ? null : property.target.value();
    }

    /** The value of a property as CSS text, or null when it is not declared. */
    public final String getValue(String name) {
        CssKeyword term = term(name);
        return term == null ? null : term.toString();
    }

    public final String getString(String name) {
        return getValue(name);
    }

    public final String getRaw(String name) {
        return getValue(name);
    }

    public final String getProperty(String name) {
        return getValue(name);
    }

    /** The number of a numeric value, a length in points; 0 when not declared or not numeric. */
    public final double getNumber(String name) {
        CssKeyword term = term(name);
        if (term instanceof Length) {
            return ((Length) term).toPoints();
        }
        return term == null || Double.isNaN(term.getValue()) ? 0.0 : term.getValue();
    }

    /** A length value in points; NaN when the value is not a length or a number. */
    public final double getLength(String name) {
        CssKeyword term = term(name);
        if (term instanceof Length) {
            return ((Length) term).toPoints();
        }
        return term != null && term.type == CssKeyword.NUMBER ? term.getValue() : Double.NaN;
    }

    /** A percentage value (50 for 50%); NaN when the value is not a percentage. */
    public final double getPercent(String name) {
        CssKeyword term = term(name);
        return term instanceof CssPercentage ? ((CssPercentage) term).value : Double.NaN;
    }

    public final double getPercentage(String name) {
        return getPercent(name);
    }

    /**
     * The font-family family to draw with: the first of the comma-separated families (a string,
     * or names run together as in Times New Roman) that the font factory finds; null when none is
     * declared or found.
     */
    public final String resolveFontFamily(FontFactory fonts) {
        StyleProperty property = declarations.get("font-family");
        if (property == null || property.target == null) {
            return null;
        }
        StringBuilder family = new StringBuilder();
        for (int i = 0; i <= property.target.terms.size(); i++) {
            CssKeyword term = i < property.target.terms.size() ? property.target.terms.get(i) : null;
            if (term == null || term.isEqualTo(CssKeyword.COMMA)) {
                String name = family.toString();
                if (fonts.findFont(name, 0) != null) {
                    return name;
                }
                family.setLength(0);
            } else if (term.getText() != null) {
                if (family.length() > 0) {
                    family.append(' ');
                }
                family.append(term.getText());
            }
        }
        return null;
    }

    /** The URL of a url(...) value; null when the value is not a URL. */
    public final String getUrl(String name) {
        CssKeyword term = term(name);
        return term instanceof CssUrl ? ((CssUrl) term).url : null;
    }

    /** A color value; null when the value is not a color. */
    public final Color2 getColor(String name) {
        CssKeyword term = term(name);
        return term instanceof CssColor ? ((CssColor) term).color : null;
    }

    /** The declarations by name; a later declaration of a name replaces the earlier one. */
    public static final class Declarations {
        public final LinkedHashMap<String, StyleProperty> map = new LinkedHashMap<>();

        public final void put(StyleProperty property) {
            map.put(property.getName(), property);
        }

        public final StyleProperty get(String name) {
            return map.get(name);
        }

        public final StyleProperty find(String name) {
            return map.get(name);
        }

        public final StyleProperty lookup(String name) {
            return map.get(name);
        }

        public final StyleProperty getProperty(String name) {
            return map.get(name);
        }

        public final StyleProperty getValue(String name) {
            return map.get(name);
        }
    }
}
