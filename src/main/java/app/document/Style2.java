package app.document;

import app.render.Color2;
import java.util.Iterator;

/**
 * The CSS declarations an HTML export writes for one element, set one property at a time with
 * typed values. A later declaration of a name replaces the earlier one.
 */
public final class Style2 implements Iterable<StyleProperty> {
    public final EventBus properties = new EventBus();

    private void set(String name, CssKeyword term) {
        properties.add(new NamedStream(name, term, (byte) 0));
    }

    /**
     * The value as written, such as a keyword ("bold", "none") or a list of them.
     */
    public final void setProperty(String name, String value) {
        set(name, new CssIdentifier(value));
    }

    /**
     * The value as a quoted CSS string, for text such as a font name or a number format.
     */
    public final void setString(String name, String value) {
        StringBuilder quoted = new StringBuilder(value.length() + 2).append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '\\') {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        set(name, new CssKeyword(CssKeyword.STRING, quoted.append('\'').toString()));
    }

    /**
     * A length in the given unit (Length's codes: 1 in, 2 cm, 3 mm, 4 pt, 5 pc, 6 px).
     */
    public final void setLength(String name, double value, int unit) {
        set(name, new Length(value, unit));
    }

    public final void setNumber(String name, double value) {
        set(name, new CssKeyword(CssKeyword.NUMBER, value));
    }

    public final void setPercent(String name, double value) {
        set(name, new CssPercentage(value));
    }

    public final void setColor(String name, Color2 color) {
        set(name, new CssColor(color));
    }

    /**
     * The font-family list, as the font resolver writes it.
     */
    public final void setFontFamily(String families) {
        setProperty("font-family", families);
    }

    public final void setTextDecoration(CssValueList decorations) {
        properties.add(new NamedStream("text-decoration", new BorderStyle(decorations)));
    }

    /**
     * The border shorthand from its style, width and colour; a null part is left out.
     */
    public final void setBorder(CssKeyword style, CssKeyword width, CssKeyword color) {
        CssValueList terms = new CssValueList();
        for (CssKeyword term : new CssKeyword[] {style, width, color}) {
            if (term != null) {
                terms.add(term);
            }
        }
        properties.add(new NamedStream("border", new BorderStyle(terms)));
    }

    public final void setMargin(CssKeyword top, CssKeyword right, CssKeyword bottom, CssKeyword left) {
        set("margin-top", top);
        set("margin-right", right);
        set("margin-bottom", bottom);
        set("margin-left", left);
    }

    /**
     * The four margins in points.
     */
    public final void setMarginValues(double left, double bottom, double right, double top) {
        setLength("margin-top", top, 4);
        setLength("margin-right", right, 4);
        setLength("margin-bottom", bottom, 4);
        setLength("margin-left", left, 4);
    }

    /**
     * A function value such as rotate(180deg).
     */
    public final void setFunction(String name, String function, CssValueList arguments) {
        set(name, new CssFunction(function, arguments));
    }

    public final StyleProperty getProperty(String name) {
        return properties.findProperty(name);
    }

    /**
     * The declared value; a property not declared has its initial value.
     */
    public final BorderStyle getPropertyValue(String name) {
        StyleProperty property = properties.findProperty(name);
        return property != null ? property.target : new BorderStyle(CssKeyword.INITIAL);
    }

    /**
     * Takes over every declaration of the other style, replacing those of the same name.
     */
    public final void merge(Style2 other) {
        for (StyleProperty property : other) {
            properties.add(property);
        }
    }

    public final ComputedStyle toComputed() {
        return properties.build();
    }

    /**
     * The declarations as the text of a style attribute: "name:value" separated by "; ".
     */
    public final String toCssString() {
        StringBuilder sb = new StringBuilder();
        for (StyleProperty property : properties) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(property.getName()).append(':');
            boolean first = true;
            for (CssKeyword term : property.target.terms) {
                // A separator such as the comma of a font list follows its term directly.
                if (!first && term.type != CssKeyword.SEPARATOR) {
                    sb.append(' ');
                }
                term.writeTo(sb);
                first = false;
            }
        }
        return sb.toString();
    }

    @Override
    public final Iterator<StyleProperty> iterator() {
        return properties.iterator();
    }
}
